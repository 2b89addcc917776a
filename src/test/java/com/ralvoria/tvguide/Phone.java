/*
 * Drives the app from the console under Robolectric by starting the launcher screen, then, for
 * each input line, pressing back or selecting the options-menu item with that exact title on the
 * top screen. After each action it opens the in-package screens the app started, prints the other
 * intents and any new toast, and pops the top screen once it is finishing. The run stops when no
 * screen is left or input ends.
 */
package com.ralvoria.tvguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.PopupMenu;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the phone. It launches the manifest's launcher activity, then reads
 * options-menu titles one a line, and "back" for the back key, and prints what the app does.
 * Run as: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	/**
	 * Stack of live screens with the newest on top: open pushes each started in-package screen,
	 * and the loop pops it once it is finishing, so input goes to the top screen.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private Application app;

	public static void main(String[] args) {
		// Running the class through JUnitCore lets the Robolectric runner set up the Android
		// environment before run starts.
		Result result = new JUnitCore().run(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves threads running that would keep Maven waiting.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!screens.isEmpty() && (line = input.readLine()) != null) {
			Activity screen = screens.peek().get();
			// Counting toasts before the action lets only a toast raised by this action be
			// printed.
			int toasts = ShadowToast.shownToastCount();
			if (line.trim().equals("back")) {
				screen.onBackPressed();
			} else {
				MenuItem item = menuItem(screen, line.trim());
				if (item == null) {
					System.out.println("No menu item is titled \"" + line.trim() + "\"");
					// An unknown title skips the intent, toast and finishing checks for this line.
					continue;
				}
				screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
			}
			// Drains every queued started intent: one whose component is in this package becomes a
			// new screen, and anything else is printed with its data, or its component when it has
			// no data.
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
				ComponentName component = intent.getComponent();
				if (component != null && component.getPackageName().equals(app.getPackageName())) {
					open(intent);
				} else {
					System.out.println("Handed on: " + intent.getAction() + " "
							+ (intent.getData() != null ? intent.getData() : component.flattenToShortString()));
				}
			}
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (screen.isFinishing()) {
				// The finishing screen is taken through pause, stop and destroy before the message
				// names the screen now on top.
				screens.pop().pause().stop().destroy();
				System.out.println("Closed " + screen.getClass().getSimpleName()
						+ (screens.isEmpty() ? "; the app has ended" : "; back on "
								+ screens.peek().get().getClass().getSimpleName()));
			}
		}
	}

	/** Starts the screen that the intent names and lets its WebView report the page loaded. */
	private void open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		screens.push(controller);
		Activity screen = controller.get();
		WebView webView = screen.findViewById(R.id.webView);
		// Reporting 100 percent lets the screen set its loaded title, which is printed with the
		// loaded URL.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		System.out.println("Screen " + type.getSimpleName() + ": " + screen.getTitle() + " "
				+ shadowOf(webView).getLastLoadedUrl());
	}

	private static MenuItem menuItem(Activity screen, String title) {
		// The PopupMenu only supplies an empty Menu for the screen to fill, and the first item
		// whose title matches exactly is returned.
		Menu menu = new PopupMenu(screen, null).getMenu();
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				return menu.getItem(i);
			}
		}
		return null;
	}
}
