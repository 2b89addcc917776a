/*
 * Displays the SABC2 guide page in a WebView, with the URL and the finished-loading title written
 * directly into onCreate. Load progress drives the window progress bar, and downloads are passed
 * to other apps as view intents. The options menu switches between channel screens or opens
 * companion apps, using their Play Store listings when they are not installed. A Back press closes
 * the screen only when it comes within two seconds of the previous prompt.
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
public class Sabc2 extends Activity implements OnClickListener {

	WebView webView;
	/**
	 * Holds the most recent "Press again" toast so the confirming press can cancel it.
	 */
	private Toast toast;
	/**
	 * Time in milliseconds of the last prompt; starting at 0 guarantees that the first press
	 * prompts.
	 */
	private long lastBackPressTime = 0;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, or the call throws.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			setContentView(R.layout.activity_webview);
			// Captured by the anonymous chrome client to update this activity's title and
			// progress.
			final Activity sabc = this;
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS,Window.PROGRESS_VISIBILITY_ON);
			
			webView = findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setUseWideViewPort(true);
			
			// Without a WebViewClient, followed links would open in an external browser rather
			// than in this view.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl("https://iolmobile.co.za/#!/tvchannel/SABC2");
		    webView.setWebChromeClient(new WebChromeClient(){
		    	public void onProgressChanged(WebView view,int progress)
		    	{
		    		// Resetting on each update keeps "Loading....." showing until progress reaches
		    		// 100.
		    		sabc.setTitle("Loading.....");
		    		// Scales the 0 to 100 page progress to the window bar's 0 to 10000 range, so
		    		// 30 percent becomes 3000.
		    		sabc.setProgress(progress * 100);
		    		if(progress == 100)
		    		{
		    			sabc.setTitle("SABC2");
		    			
		    			
		    		}
		    		
		    		
		    	}  	
		    });
		    webView.setDownloadListener(new DownloadListener()
			{
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) 
				{
					// File downloads leave the WebView as an ACTION_VIEW intent carrying the
					// download URL.
					Uri source=Uri.parse(url);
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
		 * Sets ViewConfiguration's sHasPermanentMenuKey field to false through reflection so the
		 * overflow menu appears in the action bar. Any failure, such as the field not existing,
		 * throws and is only printed, and the menu keeps its default behaviour.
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
			// Builds the same channel menu used by the other screens; true makes it visible.
			menuInflater.inflate(R.menu.add, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			int itemId = item.getItemId();
			
			// Channel items start the matching activity, this one included, then toast its name
			// and return true.
			switch(itemId) {
				case R.id.all:
					Intent allIntent = new Intent(Sabc2.this, All.class);
					startActivity(allIntent);
					showToast("All Stations clicked.");
					return true;
				case R.id.item1:
					Intent sabc1Intent = new Intent(Sabc2.this, Sabc1.class);
					startActivity(sabc1Intent);
					showToast("SABC1 clicked.");
					return true;
				case R.id.item2:
					Intent sabc2Intent = new Intent(Sabc2.this, Sabc2.class);
					startActivity(sabc2Intent);
					showToast("SABC2 clicked.");
					return true;
				case R.id.sa3:
					Intent sabc3Intent = new Intent(Sabc2.this, Sabc3.class);
					startActivity(sabc3Intent);
					showToast("SABC3 clicked.");
					return true;
				case R.id.sa4:
					Intent etvIntent = new Intent(Sabc2.this, Etv.class);
					startActivity(etvIntent);
					showToast("eTV clicked.");
					return true;
				case R.id.sa5:
					Intent mnetIntent = new Intent(Sabc2.this, Mnet.class);
					startActivity(mnetIntent);
					showToast("M-Net clicked.");
					return true;
				case R.id.sa6:
					Intent dstvIntent = new Intent(Sabc2.this, Dstv.class);
					startActivity(dstvIntent);
					showToast("DStv clicked.");
					return true;
				// App items ask PackageManager for a launch intent; null means absent or not
				// launchable, and the thrown NameNotFoundException falls through to opening the
				// Play Store page.
				case R.id.news:
			        PackageManager mans = Sabc2.this.getPackageManager();
					try {

					    Intent launchIntent = mans.getLaunchIntentForPackage("com.aroutesouthafricannewsstand");
					    if (launchIntent != null) {
					        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        startActivity(launchIntent);
					    } else {
					        throw new NameNotFoundException();
					    }
					} catch (NameNotFoundException e1) {
					    // Store URL for the same package that the launch attempt used.
					    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.aroutesouthafricannewsstand");
					    Intent i = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(i);
					}	
					// A toast follows only for News; the other app entries skip it.
					showToast("News clicked");
					return true;
				case R.id.cellc:
			        PackageManager manc = Sabc2.this.getPackageManager();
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
			        PackageManager manm = Sabc2.this.getPackageManager();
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
			        PackageManager man = Sabc2.this.getPackageManager();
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
			        PackageManager manim = Sabc2.this.getPackageManager();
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
				// Goes straight to Activity's back handling, so Exit closes without the two-press
				// prompt.
				case R.id.exit:
					showToast("Exiting.");
					super.onBackPressed();
					return true;	
			}	
			// Unmatched ids fall back to Activity's default handling.
			return super.onOptionsItemSelected(item);	
		}

		/**
		 * Present only to satisfy OnClickListener; the body is empty.
		 */
		@Override
		public void onClick(View v) {
		}	
		
		@Override
		public void onBackPressed(){
			
		// A prompt older than 2000 ms means this press only prompts again. Example: with a prompt
		// at 5000 ms, a press at 6000 closes, since 5000 is not below 4000, while a press at 7500
		// shows a fresh prompt.
		if(lastBackPressTime < System.currentTimeMillis() - 2000){
			
		        toast = Toast.makeText(this, "Press again to Close", 2000);
		        toast.show();
		        lastBackPressTime = System.currentTimeMillis();
			        
			        
			        
		    } else {
		        if(toast != null){
		            // Removes the visible prompt before closing, since a toast can outlive its
		            // activity.
		            toast.cancel();
		        }
		        super.onBackPressed();
		    }
		
		}	
}
