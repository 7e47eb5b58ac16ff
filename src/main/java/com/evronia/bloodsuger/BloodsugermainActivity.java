package com.evronia.bloodsuger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evronia.bloodsuger.Fragment.HeadlinesFragment;
import com.evronia.bloodsuger.Fragment.HistoryFragment;
import com.evronia.bloodsuger.Fragment.OnHeadlineSelected;
import com.evronia.bloodsuger.Fragment.RecordFragment;
import com.evronia.bloodsuger.Fragment.SettingFragment;
import com.evronia.bloodsuger.data.AccountInfo;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.utils.Utils;

import java.util.List;

/**
 * Main screen. It hosts the headline fragment and swaps the record, history and setting fragments
 * into fragment_container.
 */
public class BloodsugermainActivity extends FragmentActivity implements
		OnHeadlineSelected, HistoryFragment.HistoryFragmentInterface,
		RecordFragment.RecordFragmentInterface, SettingFragment.SettingFragmentInterface {
	CoreDBManager dbManager = null;
	private List<AccountInfo> accList;
	/**
	 * Static root layout, assigned at the end of onCreate. It is null until then.
	 */
	public static LinearLayout mainparent;

	// 读取数据库中的数据，并构造页面显示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bs_bloodsugermain);

		dbManager = new CoreDBManager(this);
		// 判断主fragment页面是否存在
		if (findViewById(R.id.fragment_containerL) != null) {

			// 如果已经有这个页面就无需再添加页面了
			if (savedInstanceState != null) {
				// On recreation the fragment manager restores the existing fragment, so adding
				// another would duplicate it. This return also skips AddAccount and the Utils
				// setup below.
				return;
			}

			// Create an instance of HeadlinesFragment
			HeadlinesFragment firstFragment = new HeadlinesFragment();

			// In case this activity was started with special instructions from
			// an Intent,
			// pass the Intent's extras to the fragment as arguments
			firstFragment.setArguments(getIntent().getExtras());

			// Add the fragment to the 'fragment_containerL' layout
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_containerL, firstFragment).commit();

		}
		
		AddAccount();
		accList = getContent();
		// Requires queryAllAccount to return at least one row. An empty list throws
		// IndexOutOfBoundsException here.
		AccountInfo accountInfo = accList.get(0);
		Utils.UseName = accountInfo.account;
		Utils.UseID = accountInfo.id;
		Utils.sex = accountInfo.sex;
		Utils.age = accountInfo.age;
		
		mainparent = (LinearLayout) findViewById(R.id.mainparent);
	}

    @Override
	protected void onStart() {
		super.onStart();
		
		// report app open
		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) {
			// Runs in onStart, so every return to the foreground counts as an open, not only a
			// fresh launch.
			ActivityTracker.getInstance(this).recordActivityOpen();
        }
        else { 
        	ActivityTrackerApi8.getInstance(this).recordActivityOpen();
        }
	}

	private List<AccountInfo> getContent() 
	{
		return dbManager.queryAllAccount();
	}	

	/**
	 * Inserts a fixed default account every time onCreate runs without saved state.
	 */
	public void AddAccount() {
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.sex = "男";
		accountInfo.account = "ACME";
		accountInfo.age = 30;
		dbManager.addAccount(accountInfo);

	}

	// 设置页面操作
	@Override
	public void SettingFragmentInterface() {
		SettingFragment newsettingFragment = new SettingFragment();
		Bundle args1 = new Bundle();
		args1.putInt("position", 2);
		newsettingFragment.setArguments(args1);
		FragmentTransaction transaction1 = getSupportFragmentManager()
				.beginTransaction();

		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack so the user can navigate
		// back
		transaction1.replace(R.id.fragment_container, newsettingFragment);
		// onKeyDown consumes KEYCODE_BACK, so the back key shows the quit dialog instead of
		// popping this entry.
		transaction1.addToBackStack(null);

		// Commit the transaction
		transaction1.commit();
	}

	// 测试page页面操作
	@Override
	public void RecordFragmentInterface() {
		RecordFragment newRecordFragment = new RecordFragment();
		Bundle args1 = new Bundle();
		args1.putInt("position", 0);
		newRecordFragment.setArguments(args1);
		FragmentTransaction transaction1 = getSupportFragmentManager()
				.beginTransaction();

		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack so the user can navigate
		// back
		transaction1.replace(R.id.fragment_container, newRecordFragment);
		transaction1.addToBackStack(null);

		// Commit the transaction
		transaction1.commit();
	}

	// 历史page页面操作
	@Override
	public void HistoryFragmentInterface() {
		HistoryFragment newHistoryFragment = new HistoryFragment();
		Bundle args1 = new Bundle();
		args1.putInt("position", 0);
		newHistoryFragment.setArguments(args1);
		FragmentTransaction transaction1 = getSupportFragmentManager()
				.beginTransaction();

		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack so the user can navigate
		// back
		transaction1.replace(R.id.fragment_container, newHistoryFragment);
		transaction1.addToBackStack(null);

		// Commit the transaction
		transaction1.commit();
	}

	/*
	 * 底部按钮的响应事件
	 */

	@Override
	public void onArticleSelected(int position, RadioGroup radioGrop) {

		// Positions 0, 1 and 2 select the matching radio child and fragment. Any other value does
		// nothing.
		switch (position) {
		case 0:
			((RadioButton) radioGrop.getChildAt(0)).setChecked(true);
			RecordFragmentInterface();
			break;

		case 1:
			((RadioButton) radioGrop.getChildAt(1)).setChecked(true);
			HistoryFragmentInterface();
			break;

		case 2:
			((RadioButton) radioGrop.getChildAt(2)).setChecked(true);
			SettingFragmentInterface();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed here and asks for confirmation before quitting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.bs_question)
					.setTitle(
							this.getResources().getString(R.string.quit_title))
					.setMessage(
							this.getResources().getString(
									R.string.quit_message))
					.setNegativeButton(
							this.getResources()
									.getString(R.string.quit_negative),
							new DialogInterface.OnClickListener() {
								// No action, so choosing this button only dismisses the dialog.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(
							this.getResources()
									.getString(R.string.quit_positive),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Ends the whole process at once rather than finishing the
									// activity.
									System.exit(0);
								}
							}).show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
