package com.evronia.bloodsuger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: the main screen as the app opens it, and the keypad. */
public class Screens {

	/** Opens the main screen and lets its fragments start and lay out. */
	public static BloodsugermainActivity main() {
		BloodsugermainActivity activity = Robolectric.buildActivity(BloodsugermainActivity.class)
				.setup().get();
		settle();
		return activity;
	}

	/** Opens tab 0, 1 or 2 through the tab bar. */
	public static void tab(BloodsugermainActivity activity, int index) {
		activity.findViewById(new int[] { R.id.radio_button0, R.id.radio_button1,
				R.id.radio_button2 }[index]).performClick();
		settle();
	}

	/** Runs the main looper, layout passes included. */
	public static void settle() {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** Taps keys of a keypad grid: 0-9 by digit, '.' and 'd' (delete). */
	public static void type(GridView keyboard, String keys) {
		for (char c : keys.toCharArray()) {
			int position = c == '.' ? 10 : c == 'd' ? 11 : c == '0' ? 9 : c - '1';
			((ViewGroup) keyboard.getChildAt(position)).getChildAt(0).performClick();
		}
	}
}
