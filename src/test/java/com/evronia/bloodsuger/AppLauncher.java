package com.evronia.bloodsuger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.RadioGroup;

import com.evronia.bloodsuger.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * The app's start, as the launcher does it: CheckActivity on a 720x1280 screen, then each
 * activity it starts. Not a test (surefire's patterns skip it); the README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		online();
		Activity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null
				|| (next = tapIntro(activity)) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			System.out.println("started " + activity.getClass().getSimpleName());
		}
		shadowOf(Looper.getMainLooper()).idle();
		waitForReports();
		RadioGroup tabs = activity.findViewById(R.id.main_radio);
		int tab = tabs.indexOfChild(activity.findViewById(tabs.getCheckedRadioButtonId()));
		System.out.println("arrived at " + activity.getClass().getSimpleName() + ", tab " + tab
				+ " (" + ((android.widget.RadioButton) tabs.getChildAt(tab)).getText()
				+ "), account " + Utils.UseName + " #" + Utils.UseID);
	}

	/** On a first launch the intro screen waits for its button, as a person would tap it. */
	private static Intent tapIntro(Activity activity) {
		if (!(activity instanceof ShowImgActivity)) {
			return null;
		}
		System.out.println("tapped " + activity.getString(R.string.ok) + " on the intro");
		activity.findViewById(R.id.bs_mainshowBtn).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The device is online, so the usage report is sent. */
	static void online() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Waits for the AsyncTasks already queued: the serial executor runs this one after them. */
	static void waitForReports() throws Exception {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute().get(20, TimeUnit.SECONDS);
	}
}
