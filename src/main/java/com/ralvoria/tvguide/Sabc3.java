/*
 * An activity that shows one TV channel's listing page in a WebView, with a menu for moving to the
 * other channel screens or opening related apps. onCreate sets up the window progress bar, the
 * WebView and its clients, and loads the page; the chrome client then reports load progress
 * through the title and progress bar. Menu choices either start other activities of this app or
 * launch another installed app by package name, falling back to its store page. Back presses go
 * through a two-press confirmation that uses lastBackPressTime and toast together.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.Field;

public class Sabc3 extends Activity implements OnClickListener {
	
	
	/**
	 * Starting at 0 makes the first back press always show the hint, since the current time minus
	 * 2000 ms is far above zero.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Kept so a confirming second back press can cancel the hint still on screen.
	 */
	private Toast toast;
	
	WebView webView;

	public void onClick(View v) {
		
	}	
		
	@SuppressLint("SetJavaScriptEnabled")
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, or the framework throws.
			getWindow().requestFeature(Window.FEATURE_PROGRESS); 
			setContentView(R.layout.activity_webview);
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
			webView = findViewById(R.id.webView);
			WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setLoadWithOverviewMode(true); 
	        webSettings.setBuiltInZoomControls(true);
	       
	        webSettings.setUseWideViewPort(true);
	       
	      
	        // With a plain WebViewClient, links clicked in the page load inside this WebView
	        // instead of being handed to an external browser.
	        webView.setWebViewClient(new WebViewClient()); 
	        webView.loadUrl("http://iolmobile.co.za/#!/tvchannel/SABC3");
	        final Activity sabc3 = this;
	        webView.setWebChromeClient(new WebChromeClient() 
	        { 
	        	public void onProgressChanged(WebView view, int progress) 
	        	{
	        	sabc3.setTitle("Loading.....");
	        	// WebView reports progress as 0 to 100, while the window progress bar runs 0 to
	        	// 10000, so 50 becomes 5000, which is half full.
	        	sabc3.setProgress(progress * 100); 
	        	// The title shows the loading text on every update until the page reaches 100,
	        	// when the channel name replaces it.
	        	if(progress == 100) 
	        		sabc3.setTitle("SABC3"); 
	        	} 
	        }); 
	        
	        
	        webView.setDownloadListener(new DownloadListener()
	        {
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					// Downloads are not fetched here; the URL is passed as a view intent so
					// another app can handle it.
					Uri uri = Uri.parse(url);
					Intent i = new Intent(Intent.ACTION_VIEW,uri);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						// No app views this URL's scheme, such as blob or data, so nothing opens.
					}
					
				}
	        });
	            	  
	            // Runs after the content view is set, so the menu key setting is changed before
	            // the options menu is first built.
	            getOverflowMenu();
		}
	
	// Forces the overflow menu button to show even on devices with a hardware menu key
	private void	getOverflowMenu() {

		     try {
		        ViewConfiguration config = ViewConfiguration.get(this);
		        // Reflection on a private field of ViewConfiguration; any failure, such as the
		        // field not existing, lands in the catch and only logs.
		        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		        if(menuKeyField != null) {
		            menuKeyField.setAccessible(true);
		            menuKeyField.setBoolean(config, false);
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}

	
	public void showToast(String msg)
	{ 
		Toast shortToast = Toast.makeText(Sabc3.this, msg, Toast.LENGTH_SHORT);
		shortToast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add, menu);
		return true;

	}
	
	public boolean onOptionsItemSelected (MenuItem item){
		switch (item.getItemId())
		{
		case R.id.sa3:	
			// Starts a fresh instance of this same activity on top of the current one.
			Intent sabc3Intent = new Intent(Sabc3.this, Sabc3.class);
 	   startActivity(sabc3Intent);
			showToast("SABC3 clicked.");
			return true; 
			
		case R.id.all:	
			Intent allIntent = new Intent(Sabc3.this, All.class);
	 	   startActivity(allIntent);
				showToast("All Stations clicked.");		
				return true;
				
		case R.id.item1:	
			Intent sabc1Intent = new Intent(Sabc3.this, Sabc1.class);
	 	   startActivity(sabc1Intent);
				showToast("SABC1 clicked.");
			
				return true; 
				
		case R.id.item2:	
			Intent sabc2Intent = new Intent(Sabc3.this, Sabc2.class);
	 	   startActivity(sabc2Intent);
				showToast("SABC2 clicked.");
				return true; 
		case R.id.sa4:	
			Intent etvIntent = new Intent(Sabc3.this, Etv.class);
	 	   startActivity(etvIntent);
				showToast("eTV clicked.");

				return true; 
		case R.id.sa5:	
			Intent mnetIntent = new Intent(Sabc3.this, Mnet.class);
	 	   startActivity(mnetIntent);
				showToast("M-Net clicked.");

				return true; 
		case R.id.sa6:	
			Intent dstvIntent = new Intent(Sabc3.this, Dstv.class);
	 	   startActivity(dstvIntent);
				showToast("DStv clicked.");

				return true; 
				
				
		case R.id.news:
 		
			PackageManager manager0 = getPackageManager();
			try {
				String packageName = "com.aroutesouthafricannewsstand";
				Intent launchIntent = manager0.getLaunchIntentForPackage(packageName);
				// A null launch intent means the app is not installed or has no launcher entry, so
				// it is turned into NameNotFoundException to share the store-page fallback below.
				if(launchIntent ==null)
				{
					throw new NameNotFoundException();
				}
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(launchIntent);
			} catch (NameNotFoundException e) {

				
				// Opened with a view intent, so whatever app handles this store address shows the
				// listing.
				Uri u0 = Uri.parse("https://play.google.com/store/apps/details?id=com.aroutesouthafricannewsstand");
				 Intent intent0 = new Intent(Intent.ACTION_VIEW, u0);
				 startActivity(intent0);
			}
			 
			showToast("News clicked"); 
			return true;
			
			
			// my apps ***************
		case R.id.cellc:
	 		
			// Same launch-or-store pattern as the news item, with another package; this case and
			// the three after it show no toast.
			PackageManager manager1 = getPackageManager();
			try {
				String packageName = "com.ralvoria.atbcc";
				Intent launchIntent = manager1.getLaunchIntentForPackage(packageName);
				if(launchIntent ==null)
				{
					throw new NameNotFoundException();
				}
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(launchIntent);
			} catch (NameNotFoundException e) {

				
				Uri u1 = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbcc");
				 Intent intent1 = new Intent(Intent.ACTION_VIEW, u1);
				 startActivity(intent1);
			}
			 
	
			return true;
			
		case R.id.mtnsa:
	 		
			PackageManager manager2 = getPackageManager();
			try {
				String packageName = "com.ralvoria.atbmtnsa";
				Intent launchIntent = manager2.getLaunchIntentForPackage(packageName);
				if(launchIntent ==null)
				{
					throw new NameNotFoundException();
				}
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(launchIntent);
			} catch (NameNotFoundException e) {

				
				Uri u2 = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbmtnsa");
				 Intent intent2 = new Intent(Intent.ACTION_VIEW, u2);
				 startActivity(intent2);
			}
				return true;
				
		case R.id.tksa:
		 		
			PackageManager manager3 = getPackageManager();
			try {
				String packageName = "com.ralvoria.atbtk";
				Intent launchIntent = manager3.getLaunchIntentForPackage(packageName);
				if(launchIntent ==null)
				{
					throw new NameNotFoundException();
				}
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(launchIntent);
			} catch (NameNotFoundException e) {

				
				Uri u3 = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbtk");
				 Intent intent3 = new Intent(Intent.ACTION_VIEW, u3);
				 startActivity(intent3);
			}
				return true;
				
				
		case R.id.vodac:
	 		
			PackageManager manager4 = getPackageManager();
			try {
				String packageName = "com.ralvoria.atbvcsa";
				Intent launchIntent = manager4.getLaunchIntentForPackage(packageName);
				if(launchIntent ==null)
				{
					throw new NameNotFoundException();
				}
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(launchIntent);
			} catch (NameNotFoundException e) {

				
				Uri u4 = Uri.parse("https://play.google.com/store/apps/details?id=com.ralvoria.atbvcsa");
				 Intent intent4 = new Intent(Intent.ACTION_VIEW, u4);
				 startActivity(intent4);
			}

   		return true;					
		
		case R.id.exit:	
				   showToast("Exiting.");
			// Calls the superclass directly, so this menu exit skips the two-press confirmation in
			// onBackPressed.
			super.onBackPressed();
			return true; 
			default:
			// Unknown items go to the framework's default handling, which reports them as not
			// consumed.
			return super.onOptionsItemSelected(item); 
			
		}
	}	
	
	@Override
	public void onBackPressed() {
	// A press counts as the first of a pair when more than 2000 ms have passed since the last
	// recorded press; e.g. last at 10000, a press at 11500 exits, one at 12500 shows the hint
	// again.
	if (this.lastBackPressTime < System.currentTimeMillis() - 2000) {
	     toast = Toast.makeText(this, "Press again to Close", 2000);
	     toast.show();
	     // Time is recorded only on a hint press, so the two-second window is measured from the
	     // press that showed it.
	     this.lastBackPressTime = System.currentTimeMillis();
	  } else {
		  if (toast != null) toast.cancel();
	     super.onBackPressed();
	  }
	}

}
