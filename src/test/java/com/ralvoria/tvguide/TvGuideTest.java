/*
 * Checks the Sabc1, Sabc2 and Sabc3 screens under Robolectric for the page each WebView loads, the
 * title while loading and once loaded, the screen and toast each channel menu item gives, and the
 * sister-app items with and without those apps installed. It also covers the download hand-off,
 * the exit item and the two-press back rule. Helpers open a set-up screen, select menu items by
 * id, report WebView progress and take started intents from the application's queue one at a time.
 */
package com.ralvoria.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {

	/**
	 * SCREENS and PAGES are index-aligned, so the screen at index s must load PAGES[s].
	 */
	private static final List<Class<? extends Activity>> SCREENS = List.of(Sabc1.class, Sabc2.class, Sabc3.class);
	private static final String[] PAGES = {"https://iolmobile.co.za/#!/tvchannel/SABC1",
			"https://iolmobile.co.za/#!/tvchannel/SABC2", "http://iolmobile.co.za/#!/tvchannel/SABC3"};
	/**
	 * APPS[k] is the package expected for menu item APP_ITEMS[k], with News first at k = 0.
	 */
	private static final String[] APPS = {"com.aroutesouthafricannewsstand", "com.ralvoria.atbcc",
			"com.ralvoria.atbmtnsa", "com.ralvoria.atbvcsa", "com.ralvoria.atbtk"};
	private static final int[] APP_ITEMS = {R.id.news, R.id.cellc, R.id.mtnsa, R.id.vodac, R.id.tksa};

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup takes the screen through create, start and resume, so its WebView has already been
	 * told to load its page when this returns.
	 */
	private static Activity open(Class<? extends Activity> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static WebView webView(Activity screen) {
		return screen.findViewById(R.id.webView);
	}

	/** The title once the WebView reports the given progress, as the phone's WebView would. */
	private static String titleAt(Activity screen, int progress) {
		shadowOf(webView(screen)).getWebChromeClient().onProgressChanged(webView(screen), progress);
		return screen.getTitle().toString();
	}

	/**
	 * findItem picks the item by id from a freshly filled menu, so the lookup does not depend on
	 * titles.
	 */
	private static void select(Activity screen, int id) {
		Menu menu = new PopupMenu(screen, null).getMenu();
		screen.onCreateOptionsMenu(menu);
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	/**
	 * Each call removes the oldest started intent and returns null once none is left, so tests
	 * read intents in the order they were started.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherOpensSabc1PageWithLoadingTitleAndProgressBar() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		assertEquals(PAGES[0], shadowOf(webView(screen)).getLastLoadedUrl());
		// The bar is the window's own horizontal progress bar, found through the platform's system
		// id rather than the app's resources.
		ProgressBar bar = screen.getWindow().getDecorView()
				.findViewById(Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
		assertEquals("Loading.....", titleAt(screen, 45));
		// The test expects window progress on a scale to 10000, so 45 percent reads back as 45 ×
		// 100 = 4500 and 100 percent as 10000.
		assertEquals(4500, bar.getProgress());
		assertEquals("SABC1", titleAt(screen, 100));
		assertEquals(10000, bar.getProgress());
	}

	@Test
	public void eachScreenLoadsItsPageAndItsMenuOpensEveryScreenWithItsToast() {
		// items, targets and toasts are index-aligned, so selecting R.id.sa5 at i = 5 must start
		// Mnet and show "M-Net clicked.".
		int[] items = {R.id.all, R.id.item1, R.id.item2, R.id.sa3, R.id.sa4, R.id.sa5, R.id.sa6};
		List<Class<?>> targets = List.of(All.class, Sabc1.class, Sabc2.class, Sabc3.class, Etv.class, Mnet.class, Dstv.class);
		String[] toasts = {"All Stations", "SABC1", "SABC2", "SABC3", "eTV", "M-Net", "DStv"};
		for (int s = 0; s < SCREENS.size(); s++) {
			Activity screen = open(SCREENS.get(s), null);
			assertEquals(PAGES[s], shadowOf(webView(screen)).getLastLoadedUrl());
			// Loaded titles follow the index, so s = 2, the Sabc3 screen, expects "SABC3".
			assertEquals("SABC" + (s + 1), titleAt(screen, 100));
			for (int i = 0; i < items.length; i++) {
				select(screen, items[i]);
				assertEquals(targets.get(i).getName(), nextStarted().getComponent().getClassName());
				assertEquals(toasts[i] + " clicked.", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void sisterAppLaunchesWhenInstalledAndOpensItsStorePageWhenNot() throws Exception {
		// In the first pass no sister package is installed, so each app item must fall back to a
		// view intent for that package's Play Store page.
		for (Class<? extends Activity> type : SCREENS) {
			Activity screen = open(type, null);
			for (int k = 0; k < APPS.length; k++) {
				int toasts = ShadowToast.shownToastCount();
				select(screen, APP_ITEMS[k]);
				Intent intent = nextStarted();
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + APPS[k]), intent.getData());
				// Only News shows a toast.
				assertEquals(k == 0 ? 1 : 0, ShadowToast.shownToastCount() - toasts);
			}
		}
		// Registers each sister package with an activity that answers MAIN in the LAUNCHER
		// category, so the second pass expects each item to launch into its package instead.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		for (String sister : APPS) {
			PackageInfo info = new PackageInfo();
			info.packageName = sister;
			packages.installPackage(info);
			ComponentName main = new ComponentName(sister, sister + ".Main");
			packages.addActivityIfNotPresent(main);
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			packages.addIntentFilterForActivity(main, launcher);
		}
		for (Class<? extends Activity> type : SCREENS) {
			Activity screen = open(type, null);
			for (int k = 0; k < APPS.length; k++) {
				int toasts = ShadowToast.shownToastCount();
				select(screen, APP_ITEMS[k]);
				Intent intent = nextStarted();
				assertEquals(APPS[k], intent.getComponent().getPackageName());
				assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
				assertEquals(k == 0 ? 1 : 0, ShadowToast.shownToastCount() - toasts);
			}
		}
	}

	@Test
	public void downloadUrlIsHandedOnAsView() {
		String url = "https://example.org/guide.pdf";
		for (Class<? extends Activity> type : SCREENS) {
			Activity screen = open(type, null);
			// The WebView's download listener must hand the URL to another app as a view intent.
			shadowOf(webView(screen)).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 10);
			Intent intent = nextStarted();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(url), intent.getData());
			// A scheme that no app views starts nothing, and the screen stays.
			shadowOf(app).checkActivities(true);
			// With activity checking on, starting an intent that nothing resolves throws, so this
			// call exercises the screen's handling of a URL no app accepts. Checking is switched
			// off again before the next screen.
			shadowOf(webView(screen)).getDownloadListener().onDownloadStart("data:text/plain,guide", "agent", "", "text/plain", 5);
			shadowOf(app).checkActivities(false);
			assertEquals(null, nextStarted());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void exitFinishesAtOnceWithItsToast() {
		for (Class<? extends Activity> type : SCREENS) {
			Activity screen = open(type, null);
			select(screen, R.id.exit);
			assertTrue(screen.isFinishing());
			assertEquals("Exiting.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backPromptsFirstAndExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
		// All three screens are opened before any press, so one sleep ages the first press of
		// each.
		List<Activity> screens = List.of(open(Sabc1.class, null), open(Sabc2.class, null), open(Sabc3.class, null));
		for (Activity screen : screens) {
			screen.onBackPressed();
			assertFalse(screen.isFinishing());
			assertEquals("Press again to Close", ShadowToast.getTextOfLatestToast());
		}
		// Sleeping 2100 ms, just past the two-second window, makes the next press count as a first
		// press again, so only the press right after it finishes the screen.
		Thread.sleep(2100);
		for (Activity screen : screens) {
			screen.onBackPressed();
			assertFalse(screen.isFinishing());
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void channelScreenFromTheMenuLoadsItsPageAndTitle() throws Exception {
		// Selecting M-Net from Sabc2 and then opening the very intent it started checks that the
		// Mnet subclass brings its own page and title to the inherited screen.
		select(open(Sabc2.class, null), R.id.sa5);
		Intent intent = nextStarted();
		Activity screen = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		assertEquals("https://iolmobile.co.za/#!/tvchannel/MNET", shadowOf(webView(screen)).getLastLoadedUrl());
		assertEquals("M-Net", titleAt(screen, 100));
	}
}
