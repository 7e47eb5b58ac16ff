/*
 * Exercises the record tab of the main screen. It types through the on-screen keypad (a GridView,
 * via Screens.type) and presses its Enter key, the time and meal switches, the tag labels and the
 * save button. Each test checks toasts, which field has focus and its text, the static flags in
 * Utils, and the readings CoreDBManager holds for Utils.UseName. setUp clears isFeed and Content
 * and calls CleanString before opening the screen, because those Utils fields are static. The
 * mg/dL test stores a changed SettingInfo and reopens the screen so the new unit is read.
 */
package com.evronia.bloodsuger.Fragment;

import static com.evronia.bloodsuger.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evronia.bloodsuger.BloodsugermainActivity;
import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.Screens;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.data.DailyEvaluation;
import com.evronia.bloodsuger.utils.SettingInfo;
import com.evronia.bloodsuger.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordFragmentTest {

	private BloodsugermainActivity activity;
	private GridView keyboard;
	private EditText hour, min, value, note;

	@Before
	public void openRecordScreen() {
		// Static Utils state is reset here rather than left as an earlier test set it.
		Utils.isFeed = false;
		Utils.CleanString();
		Utils.Content = null;
		activity = Screens.main();
		keyboard = activity.findViewById(R.id.keyboard);
		hour = activity.findViewById(R.id.bloodsugerRecordTimeHour);
		min = activity.findViewById(R.id.bloodsugerRecordTimeMin);
		value = activity.findViewById(R.id.bloodsugerRecordSugerVal);
		note = activity.findViewById(R.id.bloodsugerRemark);
	}

	@Test
	public void savedReadingIsStoredForTheCurrentUserInBothUnits() {
		hour.requestFocus();
		hour.setText("");
		// 21 typed into the hour and confirmed becomes 9 with Utils.isTime set, as 15 becomes 3 in
		// the Enter test. The reading is still saved at 21:05.
		type(keyboard, "21");
		enter();
		min.setText("");
		type(keyboard, "05");
		enter();
		((LinearLayout) activity.findViewById(R.id.foodLin)).getChildAt(0).performClick();
		assertTrue(Utils.isFeed);
		activity.findViewById(R.id.sportRemark).performClick();
		note.setText("walk");
		value.requestFocus();
		type(keyboard, "5.6");
		activity.findViewById(R.id.bloodsugerSave).performClick();

		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		List<DailyEvaluation> saved = readings();
		assertEquals(1, saved.size());
		DailyEvaluation e = saved.get(0);
		// 5.6 mmol/L times 18 is 100.8, stored rounded as 101 beside data10 5.6.
		assertEquals(101, e.bloodsuger);
		assertEquals(5.6f, e.data10, 0.0001f);
		assertEquals(2, e.food);
		assertEquals("mmol/L", e.unit);
		assertEquals("1", e.sporttip);
		// Only the sport tag was chosen, so the feed mark stays empty.
		assertEquals("", e.feed);
		assertEquals("walk", e.data11);
		assertEquals((int) Utils.UseID, e.userId);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(e.time);
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The reading is dated today at the typed time.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		// A successful save empties the value and the note and clears the sport mark.
		assertEquals("", value.getText().toString());
		assertEquals("", note.getText().toString());
		assertEquals("", Utils.SportMark);
	}

	@Test
	public void mgPerDlReadingIsStoredWithItsMmolValue() {
		// The unit is changed in stored settings, then the screen is reopened so its unit label
		// and range read mg/dL.
		SettingInfo mg = Utils.getSharedPreferences(activity);
		mg.Unit = "mg/dL";
		Utils.setSharedPreferences(activity, mg);
		activity = Screens.main();
		keyboard = activity.findViewById(R.id.keyboard);
		value = activity.findViewById(R.id.bloodsugerRecordSugerVal);
		assertEquals("mg/dL", ((TextView) activity.findViewById(R.id.blood_unit)).getText().toString());
		type(keyboard, "126");
		activity.findViewById(R.id.bloodsugerSave).performClick();
		DailyEvaluation e = readings().get(0);
		// 126 mg/dL divided by 18 is 7.0 mmol/L for data10. The meal switch was not touched, so
		// food is 1.
		assertEquals(126, e.bloodsuger);
		assertEquals(7.0f, e.data10, 0.0001f);
		assertEquals(1, e.food);

		// 631 is refused with a toast naming the 70 to 140 range, and the stored count stays at
		// one.
		type(keyboard, "631");
		activity.findViewById(R.id.bloodsugerSave).performClick();
		assertEquals("输入值超出范围，范围标准为70至 140", ShadowToast.getTextOfLatestToast());
		assertEquals(1, readings().size());
	}

	@Test
	public void saveRefusesAnEmptyValueAnUntaggedNoteAndAValueOverTheLimit() {
		// Save checks in this order: an empty value, then a note with no tag chosen, then a value
		// over the limit.
		activity.findViewById(R.id.bloodsugerSave).performClick();
		assertEquals("请填写血糖值", ShadowToast.getTextOfLatestToast());

		type(keyboard, "6");
		note.setText("no tag");
		activity.findViewById(R.id.bloodsugerSave).performClick();
		assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

		note.setText("");
		// 36 mmol/L is refused with the mmol/L range in the toast. The value field is emptied and
		// nothing is stored.
		value.setText("36");
		activity.findViewById(R.id.bloodsugerSave).performClick();
		assertEquals("输入值超出范围，范围标准为3.9 至 7.8", ShadowToast.getTextOfLatestToast());
		assertEquals("", value.getText().toString());
		assertEquals(0, readings().size());
	}

	@Test
	public void keypadTypesDigitsOnePointAndDeletes() {
		// A second leading zero is dropped, and a leading point gets a 0 before it. A second point
		// is dropped with a toast, d deletes one character, and a long press on the item at
		// position 11 clears the field.
		type(keyboard, "00");
		assertEquals("0", value.getText().toString());
		value.setText("");
		type(keyboard, ".");
		assertEquals("0.", value.getText().toString());
		value.setText("");
		type(keyboard, "12.5.");
		assertEquals("12.5", value.getText().toString());
		assertEquals("不能重复输入小数点哦", ShadowToast.getTextOfLatestToast());
		type(keyboard, "d");
		assertEquals("12.", value.getText().toString());
		keyboard.getOnItemLongClickListener().onItemLongClick(keyboard, keyboard.getChildAt(11), 11, 11);
		assertEquals("", value.getText().toString());

		// A key view handed back for another position still types its own key.
		ViewGroup six = (ViewGroup) keyboard.getAdapter().getView(5, keyboard.getChildAt(0), keyboard);
		// Position 5 types 6 even though the view passed in for reuse belonged to position 0.
		six.getChildAt(0).performClick();
		assertEquals("6", value.getText().toString());
	}

	@Test
	public void enterChecksTheHourThenTheMinutesThenTheValue() {
		// Enter checks one field at a time. Hour 15 becomes 3 with afternoon set and focus moves
		// to minutes. Minutes 75 are refused and cleared, while 30 moves on. Value 40 is cleared,
		// 6.2 moves focus to the note, hour 25 is refused, and 8 clears the afternoon flag.
		hour.requestFocus();
		hour.setText("15");
		enter();
		assertTrue(Utils.isTime);
		assertEquals("3", hour.getText().toString());
		assertTrue(min.isFocused());

		min.setText("75");
		enter();
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", min.getText().toString());
		min.setText("30");
		enter();
		assertTrue(value.isFocused());

		value.setText("40");
		enter();
		assertEquals("", value.getText().toString());
		value.setText("6.2");
		enter();
		assertTrue(note.isFocused());

		hour.requestFocus();
		hour.setText("25");
		enter();
		assertEquals("", hour.getText().toString());
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
		hour.setText("8");
		enter();
		assertFalse(Utils.isTime);
	}

	@Test
	public void saveTakesTheTimeAsTypedAndStopsAtARefusedHour() {
		// Hour 4 is confirmed with Enter, then 7 is typed without Enter. The save stores 7, so it
		// reads the field as typed.
		type(keyboard, "5.6");
		hour.requestFocus();
		hour.setText("");
		type(keyboard, "4");
		enter();
		hour.requestFocus();
		hour.setText("");
		type(keyboard, "7");
		activity.findViewById(R.id.bloodsugerSave).performClick();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(readings().get(0).time);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));

		// Hour 25 at save shows 输入错误 and stores nothing. Unlike a refused value, the value 6 is
		// left in place.
		hour.setText("25");
		value.requestFocus();
		type(keyboard, "6");
		activity.findViewById(R.id.bloodsugerSave).performClick();
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals(1, readings().size());
		assertEquals("6", value.getText().toString());
	}

	@Test
	public void hourWithAPointIsRefusedWhenItLosesFocus() {
		hour.requestFocus();
		// Leaving the hour field with 5. in it refuses and empties it when focus moves away.
		hour.setText("5.");
		value.requestFocus();
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", hour.getText().toString());
	}

	@Test
	public void switchesSetMealAndAfternoonAndSwapTheirImages() {
		LinearLayout timeLin = activity.findViewById(R.id.timeLin);
		// isTime is read first because its starting value is not fixed here. The am image follows
		// the new state: bs_am_on when the tap leaves afternoon, bs_am_off otherwise.
		boolean pm = Utils.isTime;
		timeLin.getChildAt(0).performClick();
		assertEquals(!pm, Utils.isTime);
		assertEquals(pm ? R.drawable.bs_am_on : R.drawable.bs_am_off,
				shadowOf(activity.findViewById(R.id.blood_am_img).getBackground()).getCreatedFromResId());
		((LinearLayout) activity.findViewById(R.id.foodLin)).getChildAt(0).performClick();
		assertTrue(Utils.isFeed);
		assertEquals(R.drawable.bs_aftermeal_on, shadowOf(
				activity.findViewById(R.id.bloodsuger_aftermeal_img).getBackground()).getCreatedFromResId());
		((LinearLayout) activity.findViewById(R.id.foodLin)).getChildAt(0).performClick();
		assertFalse(Utils.isFeed);
	}

	@Test
	public void tagsToggleAndTheNoteIsCountedAndCleared() {
		TextView sport = activity.findViewById(R.id.sportRemark);
		// Each tag toggles its mark between "1" and "".
		sport.performClick();
		assertEquals("1", Utils.SportMark);
		sport.performClick();
		assertEquals("", Utils.SportMark);
		activity.findViewById(R.id.feedRemark).performClick();
		assertEquals("1", Utils.FeedMark);

		// With DiseaseMark preset to cold, tapping the disease tag leaves the note reading cold.
		Utils.DiseaseMark = "cold";
		activity.findViewById(R.id.diseaseRemark).performClick();
		assertEquals("cold", note.getText().toString());

		StringBuilder longNote = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			longNote.append('x');
		}
		// A 150-character note is cut to 140, which the counter and Utils.Content both show.
		note.setText(longNote);
		assertEquals("140", ((TextView) activity.findViewById(R.id.bloodsugerWordnum)).getText().toString());
		assertEquals(140, Utils.Content.length());

		// Clearing asks for confirmation first. Confirming empties the note, the feed mark and the
		// counter.
		activity.findViewById(R.id.bloodsugerCleanWord).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除文字吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals("", note.getText().toString());
		assertEquals("", Utils.FeedMark);
		assertEquals("0", ((TextView) activity.findViewById(R.id.bloodsugerWordnum)).getText().toString());
	}

	@Test
	public void helpIconsShowTheirTexts() {
		// Each help icon opens a dialog whose dialogText shows its string resource.
		activity.findViewById(R.id.foodAsk).performClick();
		assertEquals(activity.getString(R.string.isfood), dialogText());
		activity.findViewById(R.id.bloodsugerRecordSugerValAsk).performClick();
		assertEquals(activity.getString(R.string.bloodunit), dialogText());
	}

	private void enter() {
		activity.findViewById(R.id.keyboardEnter).performClick();
	}

	private static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogText))
				.getText().toString();
	}

	private List<DailyEvaluation> readings() {
		// A new CoreDBManager on the application context reads every reading stored under the
		// current user name.
		return new CoreDBManager(RuntimeEnvironment.getApplication())
				.queryBloodSugerAllResult(Utils.UseName, null, null);
	}
}
