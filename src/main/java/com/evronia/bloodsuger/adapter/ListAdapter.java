/*
 * Lists saved blood sugar readings, one DailyEvaluation per row, and can switch into a delete
 * mode. Each row shows the reading's date and time, its value in the chosen unit, a note icon when
 * data11 has text, and alternating background shading. Tapping the mark area opens a shared
 * PopupWindow listing which remark fields are filled. When IsdelShow is not 1, tapping a row's
 * delete area removes the record through CoreDBManager and from the list, then shows a reused
 * toast.
 */
package com.evronia.bloodsuger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.data.DailyEvaluation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	/**
	 * This is the same list object the caller passed in, so removing a deleted record here also
	 * changes the caller's list.
	 */
	private List<DailyEvaluation> Data = new ArrayList<DailyEvaluation>();
	CoreDBManager dbManager = null;
	private PopupWindow popupWindow;
	/**
	 * 1 hides the delete icons; any other value shows them and turns on deletion.
	 */
	private int IsdelShow = 1;
	Context context;
	String where;
	Handler mhandler;
	View parentview;
	View viewpopup;
	private String unit;
	/**
	 * H and W size the remark popup: W - 30 wide and H / 4 tall, so W = 720 and H = 1280 give 690
	 * by 320 pixels.
	 */
	int H;
	int W;
	private Toast alltoast;

	public ListAdapter(Context context, List<DailyEvaluation> Data,
			String desc, String where, Handler mhandler, int IsdelShow,
			String unit, View parent, int H, int W) {
		dbManager = CoreDBManager.getInstance(context);
		this.context = context;
		this.Data = Data;
		this.where = where;
		this.IsdelShow = IsdelShow;
		this.mhandler = mhandler;
		this.parentview = parent;
		this.unit = unit;
		this.H = H;
		this.W = W;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected LayoutInflater mInflater;

	@Override
	public int getCount() {
		return Data.size();
	}

	@Override
	public Object getItem(int position) {
		return Data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Changing the mode calls notifyDataSetChanged so the visible rows are bound again with the
	 * new icon visibility and delete listener.
	 */
	public void setDelShow(int IsdelShow) {
		this.IsdelShow = IsdelShow;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DailyEvaluation dataItem = (DailyEvaluation) getItem(position);
		if (dataItem == null) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bs_listtableitem, null);
			holder = new ViewHolder();
			holder.historyTime = (TextView) convertView
					.findViewById(R.id.historyTime);
			holder.historyBloodSugerVal = (TextView) convertView
					.findViewById(R.id.historyBloodSugerVal);
			holder.historyLinMark = (LinearLayout) convertView
					.findViewById(R.id.historyLinMark);
			holder.historyMark = (ImageView) convertView
					.findViewById(R.id.historyMark);
			holder.historyLin = (LinearLayout) convertView
					.findViewById(R.id.historyLin);
			holder.historyLinDel = (LinearLayout) convertView
					.findViewById(R.id.historyLinDel);
			holder.historyDel = (ImageView) convertView
					.findViewById(R.id.historyDel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// time holds epoch milliseconds; DateFormat.format accepts the Number directly and formats
		// it in the default time zone as "dd/MM/yyyy,HH:mm".
		long timeDate = dataItem.time;

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
		String Date = formatter.format(timeDate);
		String Date1 = formatter1.format(timeDate);
		holder.historyTime.setTextColor(Color.BLACK);
		holder.historyTime.setText(Date + "," + Date1);

		holder.historyBloodSugerVal.setTextColor(Color.BLACK);
		// Only the exact string "mg/dL" selects bloodsuger; any other unit shows data10 with the
		// mmol/L suffix.
		if (unit.equals("mg/dL")) {
			holder.historyBloodSugerVal.setText(dataItem.bloodsuger + "mg/dL");
		} else {
			holder.historyBloodSugerVal.setText(dataItem.data10 + "mmol/L");
		}
		if (dataItem.data11 != null) {
			if (!dataItem.data11.equals("")) {
				holder.historyMark.setBackgroundResource(R.drawable.bs_note_icon);
			} else {
				holder.historyMark.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			holder.historyMark.setBackgroundColor(Color.TRANSPARENT);
		}
		// Colours are set on every bind because recycled rows keep whatever shading they had at
		// their old position: even positions get a pink tint, odd ones white.
		if (position % 2 == 0) {
			holder.historyBloodSugerVal.setBackgroundColor(Color
					.parseColor("#ffe6e1"));
			holder.historyTime.setBackgroundColor(Color
					.parseColor("#ffe6e1"));
			holder.historyLinMark.setBackgroundColor(Color
					.parseColor("#ffe6e1"));
		} else {
			holder.historyBloodSugerVal.setBackgroundColor(Color.WHITE);
			holder.historyTime.setBackgroundColor(Color.WHITE);
			holder.historyLinMark.setBackgroundColor(Color.WHITE);
		}


		holder.historyLinMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens only when at least one of these five remark fields is non-empty;
				// these checks call equals without a null test.
				if (!dataItem.sporttip.equals("")
						|| !dataItem.usemedicine.equals("")
						|| !dataItem.disease.equals("")
						|| !dataItem.feed.equals("")
						|| !dataItem.other.equals("")) {
					showWindow(parentview, context, dataItem);
				}
			}
		});
		if (IsdelShow == 1) {
			holder.historyDel.setVisibility(View.GONE);
		} else {
			// A recycled row can still hold a delete listener from an earlier bind in delete mode;
			// hiding historyDel in normal mode makes the visibility check inside that listener
			// turn it into a no-op.
			final ViewHolder holder1 = holder;
			holder.historyDel.setVisibility(View.VISIBLE);
			holder.historyLinDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder1.historyDel.getVisibility() == View.VISIBLE) { // 只有删除图标显示时点击才有效
						// The record is deleted in the database first and then removed from the
						// list, so the row disappears when the list is refreshed.
						dbManager.delBloodSugerRecordinfo(dataItem.id);

						Data.remove(dataItem);
						notifyDataSetChanged();

						CreateToast("删除成功");

					}
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		TextView historyTime;
		TextView historyBloodSugerVal;

		LinearLayout historyLin;

		LinearLayout historyLinMark;

		LinearLayout historyLinDel;
		ImageView historyMark;
		ImageView historyDel;
	}

	// 点击时弹出的备注窗口
	private void showWindow(View parent, final Context context,
			DailyEvaluation evaluation) {

		// The popup and its view are created once, on the first tap, and reused afterwards; only
		// the texts and tab backgrounds are updated for each record.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewpopup = layoutInflater.inflate(R.layout.bs_markpopup, null);
			popupWindow = new PopupWindow(viewpopup, W - 30, H / 4);

		}
		TextView btnsport;
		TextView btnmedicine;
		TextView btndisease;
		TextView btnfeed;
		TextView btnother;

		TextView marktext;
		marktext = (TextView) viewpopup.findViewById(R.id.hisotrybloodsugerRemark);
		marktext.setText(evaluation.data11);

		btnsport = (TextView) viewpopup.findViewById(R.id.historysportRemark);
		btnmedicine = (TextView) viewpopup
				.findViewById(R.id.historyusemedicineRemark);
		btndisease = (TextView) viewpopup
				.findViewById(R.id.historydiseaseRemark);
		btnfeed = (TextView) viewpopup.findViewById(R.id.historyfeedRemark);
		btnother = (TextView) viewpopup.findViewById(R.id.historyotherRemark);

		// A remark tab gets the "down" background when its field is non-null and non-empty, and
		// the "up" background otherwise.
		if (evaluation.sporttip != null && !evaluation.sporttip.equals("")) {
			btnsport.setBackgroundResource(R.drawable.bs_tab_down);
		} else {
			btnsport.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if (evaluation.usemedicine != null
				&& !evaluation.usemedicine.equals("")) {
			btnmedicine.setBackgroundResource(R.drawable.bs_tab_down);
		} else {
			btnmedicine.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if (evaluation.disease != null && !evaluation.disease.equals("")) {
			btndisease.setBackgroundResource(R.drawable.bs_tab_down);
		} else {
			btndisease.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if (evaluation.feed != null && !evaluation.feed.equals("")) {
			btnfeed.setBackgroundResource(R.drawable.bs_tab_down);
		} else {
			btnfeed.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if (evaluation.other != null && !evaluation.other.equals("")) {
			btnother.setBackgroundResource(R.drawable.bs_tab_down);
		} else {
			btnother.setBackgroundResource(R.drawable.bs_tab_up);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Together with focusable and outside-touchable, a background drawable lets a tap outside
		// the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * A single Toast is reused, so several quick deletes replace its text instead of queueing
	 * several toasts.
	 */
	private void CreateToast(String message) {

		if (alltoast == null) {
			alltoast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			alltoast.show();
		} else {
			alltoast.setText(message);
			alltoast.show();
		}
	}
}
