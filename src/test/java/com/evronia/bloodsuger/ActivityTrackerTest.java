/*
 * Checks under Robolectric how opening the main screen is recorded as an open and reported to a
 * local StatsServer. Each test starts offline, with both tracker singletons cleared and the
 * standard HTTP proxy properties pointing at a server on a free port. AppLauncher.online turns the
 * network on, and AppLauncher.waitForReports lets queued AsyncTasks finish. Only after that do the
 * asserts read the server's OPENS list and the activity's preferences. The activity_open string
 * set and the last_report_time long show whether a report went out or was held back.
 */
package com.evronia.bloodsuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

	private HttpServer server;
	/**
	 * Size of the static StatsServer.OPENS list when the test began. Every count below is taken
	 * relative to it rather than from zero.
	 */
	private int sent;

	@Before
	public void statsStandInBehindTheProxySetting() throws Exception {
		forgetTrackers();
		offline();
		// Port 0 lets the system choose a free port. The two properties then send HTTP connections
		// that honour the standard proxy settings to this server.
		server = StatsServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		sent = StatsServer.OPENS.size();
	}

	@After
	public void stop() throws Exception {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Cleared again on the way out, so a later test does not meet a tracker bound to this
		// test's activity or a network left online.
		forgetTrackers();
		offline();
	}

	/** The network state set by online() outlives a test. */
	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void mainScreenOpenIsReportedAndTheStoredOpensEmptied() throws Exception {
		// Online, one open of the main screen should reach the server as text shaped like
		// yyyy-MM-dd HH:mm. The stored opens should then be emptied and a report time above zero
		// recorded.
		AppLauncher.online();
		Activity activity = Screens.main();
		AppLauncher.waitForReports();
		assertEquals(sent + 1, StatsServer.OPENS.size());
		assertTrue(StatsServer.OPENS.get(sent).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// formatDateAndTime is checked on a fixed local evening, so the expected text does not
		// depend on the clock.
		assertEquals("2026-12-17 21:05", ActivityTracker.formatDateAndTime(evening()));
		assertEquals(0, opens(activity).size());
		assertTrue(prefs(activity).getLong("last_report_time", 0) > 0);
	}

	@Test
	public void failedOfflineOrRecentReportsKeepTheOpens() throws Exception {
		AppLauncher.online();
		// With the server stopped the report fails. The open stays in activity_open and
		// last_report_time still reads 0.
		server.stop(0);
		Activity activity = Screens.main();
		AppLauncher.waitForReports();
		assertEquals(1, opens(activity).size());
		assertEquals(0, prefs(activity).getLong("last_report_time", 0));
		// Drops the tracker so the next Screens.main builds a new one with the stored open still
		// pending.
		forgetTrackers();

		// Restarts on the port the proxy property still names, so requests reach the new server.
		server = StatsServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
		// A report time one minute old counts as recent, so even online with the server up nothing
		// new arrives.
		prefs(activity).edit().putLong("last_report_time", System.currentTimeMillis() - 60000).commit();
		activity = Screens.main();
		AppLauncher.waitForReports();
		assertEquals(sent, StatsServer.OPENS.size());
	}

	@Test
	public void offlineNothingIsSent() throws Exception {
		// online() is not called, so the active network set to null in setUp stays. Nothing
		// reaches the server and the single open remains stored.
		Activity activity = Screens.main();
		AppLauncher.waitForReports();
		assertEquals(sent, StatsServer.OPENS.size());
		assertEquals(1, opens(activity).size());
	}

	@Test
	public void api8TrackerSendsEachOpenAtOnce() throws Exception {
		AppLauncher.online();
		Activity activity = Screens.main();
		AppLauncher.waitForReports();
		// The Api8 tracker sends a second open directly. Only the first ten characters, the date,
		// are compared, because the minute may change between the send and the check.
		ActivityTrackerApi8.getInstance(activity).recordActivityOpen();
		AppLauncher.waitForReports();
		assertEquals(sent + 2, StatsServer.OPENS.size());
		assertEquals(ActivityTrackerApi8.formatDateAndTime(new java.util.Date()).substring(0, 10),
				StatsServer.OPENS.get(sent + 1).substring(0, 10));
		assertEquals("2026-12-17 21:05", ActivityTrackerApi8.formatDateAndTime(evening()));
	}

	private static java.util.Date evening() {
		return new java.util.GregorianCalendar(2026, java.util.Calendar.DECEMBER, 17, 21, 5).getTime();
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getPreferences(Activity.MODE_PRIVATE);
	}

	private static Set<String> opens(Activity activity) {
		// getStringSet returns the null default when nothing was ever stored under activity_open.
		return prefs(activity).getStringSet("activity_open", null);
	}

	/** The trackers are singletons holding the activity of an earlier test. */
	private static void forgetTrackers() throws Exception {
		// Both classes keep their instance in a static field named tracker. That is why setting it
		// through reflection with a null target works.
		for (Class<?> c : new Class<?>[] { ActivityTracker.class, ActivityTrackerApi8.class }) {
			java.lang.reflect.Field tracker = c.getDeclaredField("tracker");
			tracker.setAccessible(true);
			tracker.set(null, null);
		}
	}
}
