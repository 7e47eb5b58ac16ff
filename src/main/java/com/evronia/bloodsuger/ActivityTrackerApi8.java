/*
 * Reports each app open to the same stats endpoint at once, with no stored log. recordActivityOpen
 * formats the current minute on a background AsyncTask and, when a network is connected, sends it
 * through reportActivityOpen. An open made offline, or whose request fails, is never sent later.
 */
package com.evronia.bloodsuger;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.web.client.RestTemplate;

public class ActivityTrackerApi8 {

	private static final String REPORT_OPEN_URL = "http://www.bloodsugar.example/ws/rest/Stats/cellphone?stats=";
	private static volatile ActivityTrackerApi8 tracker = null; 
	private Activity app = null;
	
	public static ActivityTrackerApi8 getInstance(Activity app) {
		if(null == tracker) {
			// The lock is ActivityTracker.class, so building either tracker synchronizes on the
			// same monitor.
			synchronized(ActivityTracker.class) {
				if(null == tracker) {
					tracker = new ActivityTrackerApi8(app); 
				}
			}
		}
		return tracker;
	}
	
	public void recordActivityOpen() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				String dateAndTime = formatDateAndTime(Calendar.getInstance().getTime());
				if(isNetworkAvailable(app)) {
					reportActivityOpen(dateAndTime);
				}
				return null;
			}
			
		}.execute();
	}
	
	private ActivityTrackerApi8(Activity app) {
		this.app = app;
	}
	
	/**
	 * The single timestamp is URL-encoded as the whole stats value; the response body is discarded
	 * and any exception ignored, on the calling thread.
	 */
	public void reportActivityOpen(String dataTime) {		
		String out = REPORT_OPEN_URL + Uri.encode(dataTime);
		
		RestTemplate rt = new RestTemplate();
		try {
			rt.getForObject(out, String.class);
		} catch (Exception e) {			
		}		
	}
	public static String formatDateAndTime(Date date) {    
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm");    
        return ff.format(date);    
   } 
    
    /**
     * True only when there is an active network and it reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) 
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
     }
}
