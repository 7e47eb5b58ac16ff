/*
 * Gates the app on screen size at launch. The size is read as a "heightxwidth" string and compared
 * with a fixed list; on a match ShowImgActivity is started, otherwise a dialog is shown whose
 * button closes this activity.
 */
package com.evronia.bloodsuger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Entry gate. It opens ShowImgActivity only when the screen size is one of screenDisplay, and
 * otherwise shows a dialog that closes the app.
 */
public class CheckActivity extends Activity {
	int width, height;
	/**
	 * Entries are height then width, matching WhichDistinguishability: a portrait 720-wide,
	 * 1280-tall screen yields "1280x720" and passes, while the same screen in landscape gives
	 * "720x1280" and fails.
	 */
	private static String[] screenDisplay = { "1280x720", "1280x800", "854x480", "800x480" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取得窗口属性
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）

		// 检查分辨率
		if (!CheckDisplay(this)) {
			CreateDialog(this);
		} else {
			/** 进入imgActivity */
			Intent intent = new Intent();
			intent.setClass(this, ShowImgActivity.class);
			startActivity(intent);
			// Finishing here removes the gate, so Back from ShowImgActivity does not return to it.
			finish();
		}
	}

	/**
	 * 检查用户分辨率,是否是支持的分辨率之一
	 * 
	 */
	private static boolean CheckDisplay(Activity context) {
		boolean haveDisplay = false;

		// The loop does not stop at a match; the result only says whether any entry equals the
		// current size string.
		for (int i = 0; i < screenDisplay.length; i++) {
			if (WhichDistinguishability(context).equals(screenDisplay[i])) {
				haveDisplay = true;
			}
		}
		return haveDisplay;
	}

	/**
	 * 提示窗口
	 * 
	 */
	private static void CreateDialog(final Activity context) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("当前程序仅支持1280x800,1280x720,800x480,854x480四种分辨率")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming the dialog finishes the gate without ever starting
						// ShowImgActivity.
						context.finish();
					}
				}).show();
	}

	/**
	 * 得到当前分辨率
	 */
	private static String WhichDistinguishability(Activity context) {
		WindowManager manage = context.getWindowManager();
		Display display = manage.getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();

		// Height comes first, so the list entries must be written height-first too.
		return screenHeight + "x" + screenWidth;
	}

}
