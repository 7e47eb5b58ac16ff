/*
 * Keeps a log of app-open times and sends it to a stats web service at most about once a day.
 * recordActivityOpen adds the current minute to a string set in the activity's private preferences
 * on a background thread. It then calls reportActivityOpen when more than a day has passed since
 * the last successful report and a network is connected. A successful GET clears the set and
 * stamps the report time through eraseRecord, so opens logged offline or between reports go out
 * together later.
 */
package com.evronia.bloodsuger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.springframework.web.client.RestTemplate;

public class ActivityTracker {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product fits in an int, so it cannot
	 * overflow before widening to long.
	 */
	private static final long REPORT_INTERVAL = 24 * 60 * 60 * 1000;

	/**
	 * Millis of the last successful report; when absent it reads as 0, so the very first open
	 * reports as soon as a network is up.
	 */
	private static final String LAST_REPORT_TIME_TAG = "last_report_time";
	
	private static final String ACTIVITY_OPEN_TAG = "activity_open"; 

	private static final String REPORT_OPEN_URL = "http://www.bloodsugar.example/ws/rest/Stats/cellphone?stats=";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built tracker to
	 * other threads.
	 */
	private static volatile ActivityTracker tracker = null; 
	private Activity app = null;
	
	/**
	 * Only the first call builds the tracker, so the Activity passed then serves for preferences
	 * and connectivity from then on; later arguments are ignored.
	 */
	public static ActivityTracker getInstance(Activity app) {
		if(null == tracker) {
			synchronized(ActivityTracker.class) {
				if(null == tracker) {
					tracker = new ActivityTracker(app); 
				}
			}
		}
		return tracker;
	}
	
	public void recordActivityOpen() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				SharedPreferences sp = app.getPreferences(Activity.MODE_PRIVATE);
				// copy: the set returned by SharedPreferences must not be modified
				Set<String> set = new HashSet<String>(sp.getStringSet(ACTIVITY_OPEN_TAG, new HashSet<String>()));
				long lastReportTime = sp.getLong(LAST_REPORT_TIME_TAG, 0);
				
				String dateAndTime = formatDateAndTime(Calendar.getInstance().getTime());
				// Entries are kept to the minute, so several opens within one minute collapse into
				// a single set entry.
				set.add(dateAndTime);	
				
				SharedPreferences.Editor editor = sp.edit();
				editor.putStringSet(ACTIVITY_OPEN_TAG, set);
				editor.apply();
				
				// The set is saved before this check, so the current open is kept even when no
				// report goes out now.
				if(System.currentTimeMillis() - lastReportTime > REPORT_INTERVAL && isNetworkAvailable(app)) {
					reportActivityOpen(set);
				}
				return null;
			}
			
		}.execute();
	}
	
	private ActivityTracker(Activity app) {
		this.app = app;
	}
	
	/**
	 * Joins entries as "a;b;" (trailing separator, set iteration order) and URL-encodes the whole
	 * string as the query value. The request runs on the calling thread. Any exception leaves the
	 * set and last-report time untouched, so the next qualifying open retries with everything.
	 */
	public void reportActivityOpen(Set<String> set) {
		StringBuilder sb = new StringBuilder();
		for ( String s : set) {
			sb.append(s).append(";");
		}
		
		String out = REPORT_OPEN_URL + Uri.encode(sb.toString());
		
		RestTemplate rt = new RestTemplate();
		boolean result = false;
		try {
			rt.getForObject(out, String.class);
			result = true;
		} catch (Exception e) {
			// do nothing for network error
		}
		if(result) {
			eraseRecord();
		}
	}
	
	protected void eraseRecord() {
		SharedPreferences sp = app.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putStringSet(ACTIVITY_OPEN_TAG, new HashSet<String>());
		editor.putLong(LAST_REPORT_TIME_TAG, System.currentTimeMillis());
		editor.apply();
	}

    /**
     * A new formatter is built per call, so concurrent callers never share one SimpleDateFormat,
     * which is not thread-safe.
     */
    public static String formatDateAndTime(Date date) {    
          SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm");    
          return ff.format(date);    
     } 
    
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) 
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
     }
}
