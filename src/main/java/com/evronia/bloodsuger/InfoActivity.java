/*
 * Shows a remote information page full screen in a WebView with JavaScript on.
 */
package com.evronia.bloodsuger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class InfoActivity extends Activity {
	private static final String URL_IPAGE_NORMAL ="http://www.bloodsugar.example/information.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws; keep
		// this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.bs_info);

		WebView infoView = ((WebView) findViewById(R.id.wvInfo));
		
		String url ;
		float density = getResources().getDisplayMetrics().density;
		// Both branches pick the same URL, so the page shown does not depend on screen density.
		if (density > 1.5) {
			url = URL_IPAGE_NORMAL;
		} else {
			url =URL_IPAGE_NORMAL;
		}
		
		// JavaScript is enabled before loadUrl so the page's scripts run on its first load.
		infoView.getSettings().setJavaScriptEnabled(true);
		infoView.loadUrl(url);
	}
	

}
