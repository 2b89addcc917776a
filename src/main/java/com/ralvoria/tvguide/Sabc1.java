/*
 * Shows one TV channel's guide page in a full-screen WebView. The window progress bar tracks each
 * load, and the title switches to the channel name when loading finishes. onCreate builds and
 * configures the view, loads pageUrl and titles the window with channelTitle, so those two fields
 * decide which channel this screen shows. The options menu opens other channel screens or launches
 * companion apps, and falls back to their Play Store pages when an app is absent. Back needs two
 * presses within two seconds to close, tracked through toast and lastBackPressTime.
 */
package com.ralvoria.tvguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressLint("SetJavaScriptEnabled")
public class Sabc1 extends Activity implements OnClickListener{

	
	WebView webView;
	/**
	 * The last "Press again" prompt, kept so the closing press can cancel it before the activity
	 * ends.
	 */
	private Toast toast;
	/**
	 * Wall-clock milliseconds of the last prompt; 0 means there has been none yet, so the first
	 * Back press always prompts.
	 */
	private long lastBackPressTime = 0;
	// The guide page and channel title; Etv, Mnet, Dstv and All set their own in their constructors.
	String pageUrl = "https://iolmobile.co.za/#!/tvchannel/SABC1";
	String channelTitle = "SABC1";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			// The progress feature is requested before setContentView, because requesting a window
			// feature after content is set throws.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			setContentView(R.layout.activity_webview);
			// Final alias so the anonymous chrome client can set this activity's title and
			// progress.
			final Activity sabc = this;
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS,Window.PROGRESS_VISIBILITY_ON);
			
			webView = findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setUseWideViewPort(true);
			// A plain WebViewClient keeps followed links loading inside this WebView instead of
			// handing them to a browser.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(pageUrl);
		    webView.setWebChromeClient(new WebChromeClient(){
		    	public void onProgressChanged(WebView view,int progress)
		    	{
		    		// Every update resets the title, so "Loading....." stays until the final
		    		// report of 100 replaces it.
		    		sabc.setTitle("Loading.....");
		    		// WebView reports 0 to 100 while the window bar takes 0 to 10000, so 45
		    		// percent becomes 4500 and 100 fills the bar.
		    		sabc.setProgress(progress * 100);
		    		if(progress == 100)
		    		{
		    			sabc.setTitle(channelTitle);
		    			
		    			
		    		}
		    		
		    		
		    	}  	
		    });
		    webView.setDownloadListener(new DownloadListener()
			{
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) 
				{
					// The WebView can't save files itself, so the URL goes out as an ACTION_VIEW
					// intent for whatever app handles it.
					Uri source= Uri.parse(url);
				    Intent i=new Intent(Intent.ACTION_VIEW,source);
				    //Hand the download URL to an external app
				    try {
				        startActivity(i);
				    } catch (ActivityNotFoundException e) {
				        // No app views this URL's scheme, such as blob or data, so nothing opens.
				    }
					
				}
						
			});
		    
		    getOverflowMenu();
		}
		
		/**
		 * Uses reflection to set ViewConfiguration's sHasPermanentMenuKey to false for this
		 * context, so menu items show as an action-bar overflow even on devices with a hardware
		 * Menu key. A missing or inaccessible field throws, and the exception is only printed,
		 * which leaves the default behaviour in place.
		 */
		private void getOverflowMenu() {

		    try {
		       ViewConfiguration config = ViewConfiguration.get(this);
		       Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		       if(menuKeyField != null) {
		           menuKeyField.setAccessible(true);
		           menuKeyField.setBoolean(config, false);
		       }
		    } catch (Exception e) {
		       e.printStackTrace();
		    }
		}
		
		public void showToast(String msg){
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater menuInflater = getMenuInflater();
			// Inflates the shared channel menu; returning true lets it be displayed.
			menuInflater.inflate(R.menu.add, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			int itemId = item.getItemId();
			
			// Each channel entry starts that screen, this one included, and toasts its name;
			// returning true marks the item as handled.
			switch(itemId) {
				case R.id.all:
					Intent allIntent = new Intent(Sabc1.this, All.class);
					startActivity(allIntent);
					showToast("All Stations clicked.");
					return true;
				case R.id.item1:
					Intent sabc1Intent = new Intent(Sabc1.this, Sabc1.class);
					startActivity(sabc1Intent);
					showToast("SABC1 clicked.");
					return true;
				case R.id.item2:
					Intent sabc2Intent = new Intent(Sabc1.this, Sabc2.class);
					startActivity(sabc2Intent);
					showToast("SABC2 clicked.");
					return true;
				case R.id.sa3:
					Intent sabc3Intent = new Intent(Sabc1.this, Sabc3.class);
					startActivity(sabc3Intent);
					showToast("SABC3 clicked.");
					return true;
				case R.id.sa4:
					Intent etvIntent = new Intent(Sabc1.this, Etv.class);
					startActivity(etvIntent);
					showToast("eTV clicked.");
					return true;
				case R.id.sa5:
					Intent mnetIntent = new Intent(Sabc1.this, Mnet.class);
					startActivity(mnetIntent);
					showToast("M-Net clicked.");
					return true;
				case R.id.sa6:
					Intent dstvIntent = new Intent(Sabc1.this, Dstv.class);
					startActivity(dstvIntent);
					showToast("DStv clicked.");
					return true;
				// Companion-app entries try the installed app first. A null launch intent means
				// the package is not installed or has no launcher activity, and throwing
				// NameNotFoundException sends that case into the same Play Store fallback.
				case R.id.news:
			        PackageManager mans = Sabc1.this.getPackageManager();
					try {

					    Intent launchIntent = mans.getLaunchIntentForPackage("com.aroutesouthafricannewsstand");
					    if (launchIntent != null) {
					        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        startActivity(launchIntent);
					    } else {
					        throw new NameNotFoundException();
					    }
					} catch (NameNotFoundException e1) {
					    // Opens the store listing for the same package id that the launch attempt
					    // used.
					    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.aroutesouthafricannewsstand");
					    Intent i = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(i);
					}	
					// Only the News entry shows a toast; the app entries below do not.
					showToast("News clicked");
					return true;
				case R.id.cellc:
			        PackageManager manc = Sabc1.this.getPackageManager();
					try {

					    Intent launchIntent = manc.getLaunchIntentForPackage("com.ralvoria.atbcc");
					    if (launchIntent != null) {
					        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        startActivity(launchIntent);
					    } else {
					        throw new NameNotFoundException();
					    }
					} catch (NameNotFoundException e1) {
					    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbcc");
					    Intent i = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(i);
					}	
					return true;
				case R.id.mtnsa:
			        PackageManager manm = Sabc1.this.getPackageManager();
					try {

					    Intent launchIntent = manm.getLaunchIntentForPackage("com.ralvoria.atbmtnsa");
					    if (launchIntent != null) {
					        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        startActivity(launchIntent);
					    } else {
					        throw new NameNotFoundException();
					    }
					} catch (NameNotFoundException e1) {
					    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbmtnsa");
					    Intent i = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(i);
					}
					return true;
				case R.id.vodac:
			        PackageManager man = Sabc1.this.getPackageManager();
					try {

					    Intent launchIntent = man.getLaunchIntentForPackage("com.ralvoria.atbvcsa");
					    if (launchIntent != null) {
					        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        startActivity(launchIntent);
					    } else {
					        throw new NameNotFoundException();
					    }
					} catch (NameNotFoundException e1) {
					    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbvcsa");
					    Intent i = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(i);
					}
					return true;
				case R.id.tksa:
			        PackageManager manim = Sabc1.this.getPackageManager();
					try {

					    Intent launchIntent = manim.getLaunchIntentForPackage("com.ralvoria.atbtk");
					    if (launchIntent != null) {
					        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        startActivity(launchIntent);
					    } else {
					        throw new NameNotFoundException();
					    }
					} catch (NameNotFoundException e1) {
					    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbtk");
					    Intent i = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(i);
					}
					return true;
				// Calls Activity's own back handling directly, which skips the two-press check in
				// this class's onBackPressed.
				case R.id.exit:
					showToast("Exiting.");
					super.onBackPressed();
					return true;	
			}	
			// Ids not matched above go to Activity's default handling.
			return super.onOptionsItemSelected(item);	
		}

		/**
		 * Required by OnClickListener; the body does nothing.
		 */
		@Override
		public void onClick(View v) {
		}	
		
		@Override
		public void onBackPressed(){
			
		// Prompts when the last prompt is more than 2000 ms old. Example: after a prompt at 10000
		// ms, a press at 11500 closes the screen, since 10000 is not below 9500, while a press at
		// 12500 prompts again.
		if(lastBackPressTime < System.currentTimeMillis() - 2000){
			
		        toast = Toast.makeText(this, "Press again to Close", 2000);
		        toast.show();
		        lastBackPressTime = System.currentTimeMillis();
			        
			        
			        
		    } else {
		        if(toast != null){
		            // Cancels the lingering prompt so it doesn't stay on screen after the activity
		            // closes.
		            toast.cancel();
		        }
		        super.onBackPressed();
		    }
		
		}	
}
