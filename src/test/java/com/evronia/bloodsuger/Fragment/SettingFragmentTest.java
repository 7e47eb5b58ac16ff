/*
 * Drives the settings tab, tab 2 of the main screen: four range fields, the unit switch, save,
 * reset and the settings keypad with its Enter key. Tests check the fields' text and the
 * SettingInfo read back through Utils.getSharedPreferences. The defaults are 3.9, 6.1, 3.9 and 7.8
 * in mmol/L and show as 70, 110, 70 and 140 in mg/dL. Before the stored values change, save
 * requires every field to hold a number and at least one to differ.
 */
package com.evronia.bloodsuger.Fragment;

import static com.evronia.bloodsuger.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evronia.bloodsuger.BloodsugermainActivity;
import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.Screens;
import com.evronia.bloodsuger.utils.SettingInfo;
import com.evronia.bloodsuger.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingFragmentTest {

	private BloodsugermainActivity activity;
	private EditText beforeOne, beforeTwo, afterOne, afterTwo;

	@Before
	public void openSettings() {
		activity = Screens.main();
		Screens.tab(activity, 2);
		beforeOne = activity.findViewById(R.id.settingBeforeEatOne);
		beforeTwo = activity.findViewById(R.id.settingBeforeEatTwo);
		afterOne = activity.findViewById(R.id.settingAfterEatOne);
		afterTwo = activity.findViewById(R.id.settingAfterEatTwo);
	}

	@Test
	public void unitSwitchConvertsTheFieldsAndSaveStoresThem() {
		// An empty field blocks the unit switch with 填写错误 and leaves every field as it was, the
		// empty one included.
		assertFields("mmol/L", "3.9", "6.1", "3.9", "7.8");
		afterOne.setText("");
		unitSwitch();
		assertEquals("填写错误", ShadowToast.getTextOfLatestToast());
		assertFields("mmol/L", "3.9", "6.1", "", "7.8");
		afterOne.setText("3.9");
		unitSwitch();
		// The mg/dL values match mmol times 18, rounded: 3.9 gives 70.2 shown as 70, 6.1 gives
		// 109.8 shown as 110, 7.8 gives 140.4 shown as 140.
		assertFields("mg/dL", "70", "110", "70", "140");
		activity.findViewById(R.id.settingSave).performClick();
		SettingInfo saved = Utils.getSharedPreferences(activity);
		assertEquals("mg/dL", saved.Unit);
		assertEquals(70f, saved.BeforeOne, 0f);
		assertEquals(110f, saved.BeforeTwo, 0f);
		assertEquals(140f, saved.AfterTwo, 0f);

		// Switching back shows 3.9 again rather than 70/18 = 3.888…, so the conversion returns to
		// one decimal.
		unitSwitch();
		assertFields("mmol/L", "3.9", "6.1", "3.9", "7.8");
	}

	@Test
	public void saveRefusesUnchangedValuesAndTextThatIsNoNumber() {
		// Saving unchanged values is refused. Text such as 6.5. is refused with 填写错误 and the
		// stored 6.1 stays.
		activity.findViewById(R.id.settingSave).performClick();
		assertEquals("数据并没有变化，请确认后保存", ShadowToast.getTextOfLatestToast());

		beforeTwo.setText("6.5.");
		activity.findViewById(R.id.settingSave).performClick();
		assertEquals("填写错误", ShadowToast.getTextOfLatestToast());
		assertEquals(6.1f, Utils.getSharedPreferences(activity).BeforeTwo, 0f);

		beforeTwo.setText("6.5");
		activity.findViewById(R.id.settingSave).performClick();
		assertEquals(6.5f, Utils.getSharedPreferences(activity).BeforeTwo, 0f);
	}

	@Test
	public void resetStoresAndShowsTheDefaults() {
		unitSwitch();
		activity.findViewById(R.id.settingSave).performClick();
		// Reset puts the mmol/L defaults back both on screen and in storage, even after mg/dL was
		// saved.
		activity.findViewById(R.id.settingReset).performClick();
		assertFields("mmol/L", "3.9", "6.1", "3.9", "7.8");
		SettingInfo saved = Utils.getSharedPreferences(activity);
		assertEquals("mmol/L", saved.Unit);
		assertEquals(7.8f, saved.AfterTwo, 0f);
	}

	@Test
	public void keypadTypesIntoTheFocusedFieldAndEnterMovesRoundRefillingAnEmptyOne() {
		// The first field holds focus when the tab opens, and Enter moves through the four fields
		// and back to the first. An emptied field is refilled on Enter: 6.1 here, and 70 after the
		// unit switch. That is not a value derived from the 4.2 typed earlier.
		assertTrue(beforeOne.isFocused());
		beforeOne.setText("");
		type((GridView) activity.findViewById(R.id.settingkeyboard), "4.2");
		assertEquals("4.2", beforeOne.getText().toString());
		enter();
		assertTrue(beforeTwo.isFocused());
		beforeTwo.setText("");
		enter();
		assertEquals("6.1", beforeTwo.getText().toString());
		assertTrue(afterOne.isFocused());
		enter();
		enter();
		assertTrue(beforeOne.isFocused());

		unitSwitch();
		beforeOne.setText("");
		enter();
		assertEquals("70", beforeOne.getText().toString());
	}

	private void unitSwitch() {
		((LinearLayout) activity.findViewById(R.id.settingUnitLin)).getChildAt(0).performClick();
	}

	private void enter() {
		activity.findViewById(R.id.settingkeyboardEnter).performClick();
	}

	private void assertFields(String unit, String b1, String b2, String a1, String a2) {
		assertEquals(unit, ((TextView) activity.findViewById(R.id.setting_blood_unitbefore)).getText().toString());
		assertEquals(unit, ((TextView) activity.findViewById(R.id.setting_blood_unitafter)).getText().toString());
		assertEquals(b1, beforeOne.getText().toString());
		assertEquals(b2, beforeTwo.getText().toString());
		assertEquals(a1, afterOne.getText().toString());
		assertEquals(a2, afterTwo.getText().toString());
	}
}
