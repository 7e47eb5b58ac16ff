/*
 * Shows an intro screen whose display depends on an integer kept by Utils: 2 skips straight to
 * BloodsugermainActivity, 1 shows it with the box unchecked, and 0 shows it once and stores 2. The
 * checkbox rewrites that value, and the button opens the main screen.
 */
package com.evronia.bloodsuger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evronia.bloodsuger.utils.Utils;

public class ShowImgActivity extends Activity{

	Button bs_mainshowBtn;
	CheckBox bs_mainshowCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bs_mainshow);
		bs_mainshowBtn=(Button) findViewById(R.id.bs_mainshowBtn);
		bs_mainshowCheck=(CheckBox) findViewById(R.id.bs_mainshowCheck);
		System.out.println("Utils.getCheckInfo(ShowImgActivity.this)--->"+Utils.getCheckInfo(ShowImgActivity.this));
		// finish() does not stop onCreate, so the listeners below are still attached before the
		// activity closes.
		if (Utils.getCheckInfo(ShowImgActivity.this)==2) {
			Intent intent=new Intent();
			intent.setClass(ShowImgActivity.this, BloodsugermainActivity.class);
			startActivity(intent);
			finish();
		}
		else if (Utils.getCheckInfo(ShowImgActivity.this)==1) {
			// This runs before the change listener is attached, so it does not write 1 back.
			bs_mainshowCheck.setChecked(false);
		}
		else if (Utils.getCheckInfo(ShowImgActivity.this)==0) {
			// First launch: the next launch skips this screen unless the box is unchecked before
			// leaving.
			Utils.setCheckInfo(ShowImgActivity.this, 2);
		}
		bs_mainshowBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(ShowImgActivity.this, BloodsugermainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		bs_mainshowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("isChecked-->"+isChecked);
				// Checked stores 2 (skip next time) and unchecked stores 1 (show again).
				if (isChecked) {
					Utils. setCheckInfo(ShowImgActivity.this, 2);
				}
				else {
					Utils. setCheckInfo(ShowImgActivity.this, 1);
				}
			}
		});
	}

}
