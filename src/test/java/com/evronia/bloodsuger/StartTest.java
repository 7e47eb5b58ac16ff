/*
 * Robolectric tests walk the start-up path: CheckActivity checks the screen and either starts
 * ShowImgActivity and finishes or shows a dialog, ShowImgActivity stores the check box choice
 * through Utils and opens BloodsugermainActivity, and the main screen, opened with Screens.main,
 * swaps fragments per tab and handles the info buttons and the back key. Robolectric only records
 * the activities a screen starts, so a test reads the next started intent and, where it needs the
 * next screen, builds that screen itself from the intent.
 */
package com.evronia.bloodsuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evronia.bloodsuger.Fragment.HistoryFragment;
import com.evronia.bloodsuger.Fragment.RecordFragment;
import com.evronia.bloodsuger.Fragment.SettingFragment;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * At xhdpi one dp is two pixels, so 360 by 640 dp is 720 by 1280 pixels, one of the four sizes
 * CheckActivity accepts; a test that needs another screen overrides this qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void supportedScreenOpensTheIntroAndFinishes() {
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		assertEquals(ShowImgActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * At mdpi one dp is one pixel, so this screen is 320 by 470 pixels, outside the accepted four,
	 * and the activity stays open until the dialog's button is pressed.
	 */
	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void otherScreenNamesTheFourResolutionsAndItsButtonFinishes() {
		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前程序仅支持1280x800,1280x720,800x480,854x480四种分辨率",
				shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settling runs anything the click posted to the main looper before finishing is checked.
		Screens.settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void introButtonOpensTheMainScreenAndTheBoxStoresTheChoice() {
		ShowImgActivity activity = Robolectric.buildActivity(ShowImgActivity.class).setup().get();
		CheckBox box = activity.findViewById(R.id.bs_mainshowCheck);
		// The box opens checked when nothing has been stored, and each change is written at once:
		// checked stores 2, unchecked stores 1.
		assertTrue(box.isChecked());
		assertEquals(2, Utils.getCheckInfo(activity));
		box.setChecked(false);
		assertEquals(1, Utils.getCheckInfo(activity));
		box.setChecked(true);
		assertEquals(2, Utils.getCheckInfo(activity));

		activity.findViewById(R.id.bs_mainshowBtn).performClick();
		assertEquals(BloodsugermainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void introIsSkippedWhenTwoIsStoredAndShownUncheckedForOne() {
		ShowImgActivity first = Robolectric.buildActivity(ShowImgActivity.class).setup().get();
		// The value set through the first activity is read by the next ShowImgActivity created,
		// which with 2 goes straight to the main screen and finishes without showing the intro.
		Utils.setCheckInfo(first, 2);
		ShowImgActivity skipped = Robolectric.buildActivity(ShowImgActivity.class).setup().get();
		assertEquals(BloodsugermainActivity.class.getName(),
				shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
		assertTrue(skipped.isFinishing());

		Utils.setCheckInfo(first, 1);
		ShowImgActivity shown = Robolectric.buildActivity(ShowImgActivity.class).setup().get();
		assertFalse(shown.isFinishing());
		assertFalse(((CheckBox) shown.findViewById(R.id.bs_mainshowCheck)).isChecked());
		assertEquals(1, Utils.getCheckInfo(shown));
	}

	@Test
	public void mainScreenCreatesTheAccountOnceAndOpensOnTheRecordTab() {
		BloodsugermainActivity activity = Screens.main();
		// Opening the main screen a second time must not add a second account, so the count below
		// stays 1.
		Screens.main();
		assertEquals(1, new CoreDBManager(activity).queryAllAccount().size());
		assertEquals("ACME", Utils.UseName);
		// Utils.UseName and Utils.UseID are static, and after opening they match the one stored
		// account.
		assertEquals(new CoreDBManager(activity).queryAllAccount().get(0).id, Utils.UseID);
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof RecordFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_timeBg).getVisibility());
	}

	@Test
	public void tabsSwapTheFragmentAndRestyleTheTabBar() {
		BloodsugermainActivity activity = Screens.main();
		Screens.tab(activity, 1);
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof HistoryFragment);
		// The time band is hidden on the history tab and shown again on the record tab; the
		// selected tab's text turns white and the others black.
		assertEquals(View.GONE, activity.findViewById(R.id.main_timeBg).getVisibility());
		assertEquals(Color.WHITE, ((RadioButton) activity.findViewById(R.id.radio_button1)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((RadioButton) activity.findViewById(R.id.radio_button0)).getCurrentTextColor());

		Screens.tab(activity, 2);
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof SettingFragment);

		Screens.tab(activity, 0);
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof RecordFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_timeBg).getVisibility());
	}

	@Test
	public void infoButtonsShowTheTipAndOpenTheInformationPage() {
		BloodsugermainActivity activity = Screens.main();
		activity.findViewById(R.id.blood_maininfo).performClick();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.bloodRecTip),
				((TextView) tip.findViewById(R.id.dialogText)).getText().toString());

		activity.findViewById(R.id.blood_webinfo).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The intent recorded for the info button is used to build InfoActivity, which must run
		// full screen and load the information page into its WebView.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		assertTrue((info.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("http://www.bloodsugar.example/information.html",
				shadowOf((WebView) info.findViewById(R.id.wvInfo)).getLastLoadedUrl());
	}

	@Test
	public void backKeyAsksBeforeQuittingAndCancelOnlyClosesTheDialog() {
		BloodsugermainActivity activity = Screens.main();
		// A true return means the activity took the back key itself and asked, rather than leaving
		// it to the default handling.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.quit_message), shadowOf(quit).getMessage().toString());
		// The negative button only dismisses the dialog; the activity keeps running.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.settle();
		assertFalse(quit.isShowing());
		assertFalse(activity.isFinishing());
	}
}
