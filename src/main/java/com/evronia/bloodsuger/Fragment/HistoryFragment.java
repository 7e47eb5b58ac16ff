/*
 * Shows one user's blood-sugar history three ways: as two lists, two line drawings and two pie
 * charts. Rows with food = 1 feed the "before" views and rows with food = 2 feed the "after"
 * views. onStart looks up the views, loads the last seven days, sorts both lists oldest first, and
 * fills the adapters, the DrawViews (once they are laid out) and the pie charts. Range buttons
 * post messages 1, 7, 21, 30 or 90 to myhandler, which re-queries, rebuilds everything and then
 * posts 1000 to redraw the pies. The static lists datalistBefor and datalistAfter carry the
 * current data between all of these steps.
 */
package com.evronia.bloodsuger.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.adapter.ListAdapter;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.data.DailyEvaluation;
import com.evronia.bloodsuger.utils.SettingInfo;
import com.evronia.bloodsuger.utils.Utils;
import com.evronia.bloodsuger.view.DrawView;
import com.evronia.bloodsuger.view.OnChangeListener;
import com.evronia.bloodsuger.view.PieChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主要控制历史查询
 */
public class HistoryFragment extends Fragment {

	/**
	 * Written to the saved state under ARG_POSITION; nothing in this class changes it from -1.
	 */
	int mCurrentPosition = -1;
	/**
	 * Host activity, set in onAttach; attaching fails if the host does not implement
	 * OnHeadlineSelected.
	 */
	OnHeadlineSelected mCallback;
	static final String ARG_POSITION = "position";

	private TextView textInfoBefore, textInfoAfter;

	private PieChartView pieChartBefore, pieChartAfter;

	private LinearLayout LinChatAdd, LinChatAddAfter, LinChatBefore, LinChatAfter,
			LinChatAddbtn, LinChatAddAfterbtn, LinChat, LinChatAddMark,
			LinChatAddAfterMark;

	/**
	 * Four colours, handed to PieChartView together with the four range counts that getDataBefore
	 * or getDataAfter returns.
	 */
	private String[] colors = { "#7CE368", "#F7DE69", "#FC957D", "#A5CAFB" };

	/**
	 * Pie radius in pixels; onStart overwrites it with a fifth of the display width, so a 1080 px
	 * wide screen gives 216.
	 */
	private int radius = 100;
	private int strokeWidth = 0;
	private String strokeColor = "#000000";
	private float animSpeed = 2f;

	/**
	 * Scale factors used only by big(), which multiplies them and then resets them to 1 so the
	 * next call starts fresh.
	 */
	float scaleWidth = 1f;
	float scaleHeight = 1f;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; the child views are looked up later in init() through the
		// activity, once this layout is attached.
		return inflater.inflate(R.layout.bs_historybloodsuger, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		Utils.CleanString();
		
		// Must run before anything below, because init creates dbManager and Setinfo and finds
		// every view that the following steps dereference.
		init();

		WindowManager manage = this.getActivity().getWindowManager();
		Display display = manage.getDefaultDisplay();
		// Display size in pixels from the deprecated getters; both values are handed to every
		// ListAdapter built in this class.
		Width = display.getWidth();
		Height = display.getHeight();

		radius = display.getWidth() / 5;

		// Window runs from SevenDay (midnight seven days back) up to NextOneDay (midnight starting
		// tomorrow), so today is included; called at 15:00 on day D it covers 00:00 on D-7 through
		// 00:00 on D+1, eight calendar days. The time column is compared against epoch
		// milliseconds.
		datalistBefor = dbManager.queryBloodSugerAllResult(Utils.UseName,
				"time desc", " ( time >= " + String.valueOf(SevenDay())
						+ " AND time <= " + String.valueOf(NextOneDay())
						+ " AND food = 1 )");
		datalistAfter = dbManager.queryBloodSugerAllResult(Utils.UseName,
				"time desc", " ( time >= " + String.valueOf(SevenDay())
						+ " AND time <= " + NextOneDay() + " AND food = 2 )");
		// Orders by time ascending: it returns 1 when the first reading is later. After sorting,
		// the lists run oldest first even though the query asked for "time desc"; times 300, 100,
		// 200 become 100, 200, 300.
		Comparator comps = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				DailyEvaluation p1 = (DailyEvaluation) o1;
				DailyEvaluation p2 = (DailyEvaluation) o2;

				int cp = 0;
				if (p1.time > p2.time) {
					cp = 1;
				} else if (p1.time == p2.time) {
					cp = 0;
				} else if (p1.time < p2.time) {
					cp = -1;
				}
				return cp;
			}
		};

		Collections.sort(datalistBefor, comps);
		Collections.sort(datalistAfter, comps);

		// The where clause is rebuilt here rather than shared with the query above, so a change to
		// one must be copied to the other. The adapter also receives myhandler, the unit text, the
		// parent layout and the screen size.
		BeforeAdapter = new ListAdapter(HistoryFragment.this.getActivity(),
				datalistBefor, "time desc", " ( time >= " + SevenDay()
						+ " AND time <= " + NextOneDay() + " AND food = 1 )",
				myhandler, 1, Setinfo.Unit, historyparent, Height, Width);
		historyBeforeEat.setAdapter(BeforeAdapter);
		// Refreshes the list view right after the new adapter is attached.
		BeforeAdapter.notifyDataSetChanged();

		AfterAdapter = new ListAdapter(HistoryFragment.this.getActivity(),
				datalistAfter, "time desc", " ( time >= " + SevenDay()
						+ " AND time <= " + NextOneDay() + " AND food = 2 )",
				myhandler, 1, Setinfo.Unit, historyparent, Height, Width);
		historyAfterEat.setAdapter(AfterAdapter);
		AfterAdapter.notifyDataSetChanged();

		// A DrawView reports zero height and width until it has been laid out. This listener
		// therefore waits for the first global layout, then passes the measured size and the list
		// to setHW; the last argument is 2 for the after drawing and 1 for the before drawing.
		final ViewTreeObserver vtoAfters = historyAfterEatDraw
				.getViewTreeObserver();
		vtoAfters.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing itself first keeps the listener to one run, since global layout fires
				// again on every later layout pass.
				historyAfterEatDraw.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				historyAfterEatDraw.setHW(HistoryFragment.this.getActivity(),
						historyAfterEatDraw.getHeight(),
						historyAfterEatDraw.getWidth(), datalistAfter, 2);
			}
		});

		// The callback reads the static datalistBefor when it fires, not when it is registered, so
		// it draws whichever list is current at layout time.
		final ViewTreeObserver vtoBefores = historyAfterEatDraw
				.getViewTreeObserver();
		vtoBefores.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				historyBeforeEatDraw.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				historyBeforeEatDraw.setHW(HistoryFragment.this.getActivity(),
						historyBeforeEatDraw.getHeight(),
						historyBeforeEatDraw.getWidth(), datalistBefor, 1);
			}
		});
		// The before pie panel is shown first and the after panel hidden, matching the state the
		// LinChatAddbtn tap produces.
		LinChatBefore.setVisibility(View.VISIBLE);
		LinChatAfter.setVisibility(View.GONE);
		// Clearing first stops repeated onStart calls from stacking one chart on top of another.
		LinChatAdd.removeAllViews();
		// With no rows the legend is hidden and no chart is built, so PieChartView never receives
		// an empty data set from here.
		if (datalistBefor.size() > 0) {

			LinChatAddMark.setVisibility(View.VISIBLE);
			// Copies the four counts into floats and sums them; counts {3, 1, 2, 0} give a total
			// of 6.
			int[] before = getDataBefore(datalistBefor);
			float[] beforeFloat = new float[4];
			int total = 0;
			for (int i = 0; i < before.length; i++) {
				beforeFloat[i] = before[i];
				total += before[i];
			}
			// Besides colours, values, total and radius, the constructor gets stroke width 0, the
			// stroke colour, and the trailing constants 0, 10f and 300, which are passed
			// unchanged.
			pieChartAfter = new PieChartView(

			this.getActivity(), colors, beforeFloat, total, radius, strokeWidth,
					strokeColor, 0, 10f, 300);

			LinChatAdd.addView(pieChartAfter);
		} else {
			LinChatAddMark.setVisibility(View.GONE);
		}

		// Same steps for the food = 2 list, but bucketed with getDataAfter's wider thresholds.
		LinChatAddAfter.removeAllViews();
		if (datalistAfter.size() > 0) {
			LinChatAddAfterMark.setVisibility(View.VISIBLE);
			int[] after = getDataAfter(datalistAfter);
			float[] afterFloat = new float[4];
			int total = 0;
			for (int i = 0; i < after.length; i++) {
				afterFloat[i] = after[i];
				total += after[i];
			}
			pieChartAfter = new PieChartView(

			this.getActivity(), colors, afterFloat, total, radius, strokeWidth,
					strokeColor, 0, 10f, 300);

			LinChatAddAfter.addView(pieChartAfter);
		} else {
			LinChatAddAfterMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Every lookup goes through the activity's findViewById, so it only works once this fragment's
	 * layout is in the activity's hierarchy, and these ids must not be reused elsewhere in that
	 * activity. It ends by calling setView.
	 */
	private void init() {
		LinChatAddMark = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAddMark);
		LinChatAddAfterMark = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAddafterMark);

		blood_histopbtn = (LinearLayout) this.getActivity().findViewById(
				R.id.blood_histopbtn);

		historyUnitAfter = (TextView) this.getActivity().findViewById(
				R.id.historyUnitAfter);
		historyUnitBefore = (TextView) this.getActivity().findViewById(
				R.id.historyUnitBefore);
		// The preferences object supplies Unit, which labels both columns here and is passed to
		// every adapter.
		Setinfo = Utils.getSharedPreferences(this.getActivity());
		historyUnitAfter.setText(Setinfo.Unit);
		historyUnitBefore.setText(Setinfo.Unit);

		// A new CoreDBManager is created on each init, so each onStart replaces the previous one.
		dbManager = new CoreDBManager(this.getActivity());

		historyparent = (LinearLayout) this.getActivity().findViewById(
				R.id.historyparent);
		LinChat = (LinearLayout) this.getActivity().findViewById(R.id.LinChat);
		LinChatAdd = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAdd);
		LinChatAddAfter = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAddafter);

		LinChatBefore = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatBefore);
		LinChatAfter = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAfter);

		LinChatAddbtn = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAddbtn);
		LinChatAddAfterbtn = (LinearLayout) this.getActivity().findViewById(
				R.id.LinChatAddafterbtn);

		historyAfterEatDraw = (DrawView) this.getActivity().findViewById(
				R.id.historyAfterEatDraw);
		historyBeforeEatDraw = (DrawView) this.getActivity().findViewById(
				R.id.historyBeforeEatDraw);

		historyToday = (Button) this.getActivity().findViewById(
				R.id.historyToday);
		historySevenDay = (Button) this.getActivity().findViewById(
				R.id.historySevenDay);
		historyThreeWeeks = (Button) this.getActivity().findViewById(
				R.id.historyThreeWeeks);
		historyThirtyDay = (Button) this.getActivity().findViewById(
				R.id.historyThirtyDay);
		historyThreeMonth = (Button) this.getActivity().findViewById(
				R.id.historyThreeMonth);
		historyAfterEat = (ListView) this.getActivity().findViewById(
				R.id.historyAfterEat);
		historyBeforeEat = (ListView) this.getActivity().findViewById(
				R.id.historyBeforeEat);
		historyChangeTable = (Button) this.getActivity().findViewById(
				R.id.historyChangeTable);
		historyChangeChart = (Button) this.getActivity().findViewById(
				R.id.historyChangeChart);
		historyStatData = (Button) this.getActivity().findViewById(
				R.id.historyStatData);

		LinDrawView = (RelativeLayout) this.getActivity().findViewById(
				R.id.LinDrawView);
		LinListView = (LinearLayout) this.getActivity().findViewById(
				R.id.LinListView);

		historybeforeEatBtn = (LinearLayout) this.getActivity().findViewById(
				R.id.historybeforeEatBtn);
		historyAfterEatBtn = (LinearLayout) this.getActivity().findViewById(
				R.id.historyAfterEatBtn);

		LinListViewAfter = (LinearLayout) this.getActivity().findViewById(
				R.id.LinListViewAfter);
		LinListViewBefore = (LinearLayout) this.getActivity().findViewById(
				R.id.LinListViewBefore);

		historychange = (LinearLayout) this.getActivity().findViewById(
				R.id.historychange);

		historyTrashBefor = (LinearLayout) this.getActivity().findViewById(
				R.id.historyTrashBefor);
		historyTrashAfter = (LinearLayout) this.getActivity().findViewById(
				R.id.historyTrashAfter);

		LinDrawAfter = (LinearLayout) this.getActivity().findViewById(
				R.id.LinDrawAfter);
		LinDrawAfterBtn = (LinearLayout) this.getActivity().findViewById(
				R.id.LinDrawAfterBtn);
		LinDrawBefore = (LinearLayout) this.getActivity().findViewById(
				R.id.LinDrawBefore);

		LinDrawBeforeBtn = (LinearLayout) this.getActivity().findViewById(
				R.id.LinDrawBeforeBtn);

		// Must come last, since setView attaches animations and listeners to the views found
		// above.
		setView();
	}

	/**
	 * Starts the entry slide animations and routes every clickable view to the single listener
	 * myclick, which dispatches on the view id.
	 */
	private void setView() {

		blood_histopbtn.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.bs_push_up_in));

		LinListViewBefore.setAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.bs_push_left_in));
		LinListViewAfter.setAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.bs_push_left_in));
		LinChatAddbtn.setOnClickListener(myclick);

		LinChatAddAfterbtn.setOnClickListener(myclick);

		historyChangeTable.setOnClickListener(myclick);
		historyChangeChart.setOnClickListener(myclick);
		historyStatData.setOnClickListener(myclick);

		LinDrawAfterBtn.setOnClickListener(myclick);
		LinDrawBeforeBtn.setOnClickListener(myclick);
		historyToday.setOnClickListener(myclick);
		historySevenDay.setOnClickListener(myclick);
		historyThreeWeeks.setOnClickListener(myclick);
		historyThirtyDay.setOnClickListener(myclick);
		historyThreeMonth.setOnClickListener(myclick);

		historybeforeEatBtn.setOnClickListener(myclick);
		historyAfterEatBtn.setOnClickListener(myclick);

		historyTrashBefor.setOnClickListener(myclick);
		historyTrashAfter.setOnClickListener(myclick);

	}

	/**
	 * Range buttons post a message whose what value is the range code (1 means all records). They
	 * then set the five backgrounds so exactly one button shows its "down" drawable. The other ids
	 * switch panels or rebuild charts.
	 */
	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.historyToday:
				// Message 1 makes the handler load every record with no time limit.
				myhandler.sendEmptyMessage(1);

				historyToday.setBackgroundResource(R.drawable.bs_alltoday_down);
				historySevenDay.setBackgroundResource(R.drawable.bs_sevendays_up);
				historyThreeWeeks.setBackgroundResource(R.drawable.bs_fourteendays_up);
				historyThirtyDay.setBackgroundResource(R.drawable.bs_thirtydays_up);
				historyThreeMonth.setBackgroundResource(R.drawable.bs_nintydays_up);

				break;
			case R.id.historySevenDay:
				myhandler.sendEmptyMessage(7);

				historyToday.setBackgroundResource(R.drawable.bs_alltoday_up);
				historySevenDay.setBackgroundResource(R.drawable.bs_sevendays_down);
				historyThreeWeeks.setBackgroundResource(R.drawable.bs_fourteendays_up);
				historyThirtyDay.setBackgroundResource(R.drawable.bs_thirtydays_up);
				historyThreeMonth.setBackgroundResource(R.drawable.bs_nintydays_up);

				break;
			case R.id.historyThreeWeeks:
				// Posts 21; the handler answers it with FourteenDay's start, 14 days back.
				myhandler.sendEmptyMessage(21);

				historyToday.setBackgroundResource(R.drawable.bs_alltoday_up);
				historySevenDay.setBackgroundResource(R.drawable.bs_sevendays_up);
				historyThreeWeeks.setBackgroundResource(R.drawable.bs_fourteendays_down);
				historyThirtyDay.setBackgroundResource(R.drawable.bs_thirtydays_up);
				historyThreeMonth.setBackgroundResource(R.drawable.bs_nintydays_up);

				break;
			case R.id.historyThirtyDay:
				myhandler.sendEmptyMessage(30);

				historyToday.setBackgroundResource(R.drawable.bs_alltoday_up);
				historySevenDay.setBackgroundResource(R.drawable.bs_sevendays_up);
				historyThreeWeeks.setBackgroundResource(R.drawable.bs_fourteendays_up);
				historyThirtyDay.setBackgroundResource(R.drawable.bs_thirtydays_down);
				historyThreeMonth.setBackgroundResource(R.drawable.bs_nintydays_up);

				break;
			case R.id.historyThreeMonth:
				myhandler.sendEmptyMessage(90);

				historyToday.setBackgroundResource(R.drawable.bs_alltoday_up);
				historySevenDay.setBackgroundResource(R.drawable.bs_sevendays_up);
				historyThreeWeeks.setBackgroundResource(R.drawable.bs_fourteendays_up);
				historyThirtyDay.setBackgroundResource(R.drawable.bs_thirtydays_up);
				historyThreeMonth.setBackgroundResource(R.drawable.bs_nintydays_down);

				break;
			// Shows the before drawing and hides the after drawing, each with a downward slide;
			// LinDrawAfterBtn does the reverse with upward slides.
			case R.id.LinDrawBeforeBtn:
				LinDrawAfter.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_down_out));
				LinDrawBefore.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_down_in));
				LinDrawBefore.setVisibility(View.VISIBLE);
				LinDrawAfter.setVisibility(View.GONE);

				break;
			case R.id.LinDrawAfterBtn:

				LinDrawAfter.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_up_in));
				LinDrawBefore.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_up_out));
				LinDrawAfter.setVisibility(View.VISIBLE);
				LinDrawBefore.setVisibility(View.GONE);
				break;
			// Rebuilds the before pie from the current list on each tap. With an empty list it
			// hides the legend and shows a short "no data" toast instead.
			case R.id.LinChatAddbtn:
				LinChatBefore.setVisibility(View.VISIBLE);
				LinChatAfter.setVisibility(View.GONE);
				LinChatAfter.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_down_out));
				LinChatBefore.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_down_in));
				LinChatAdd.removeAllViews();
				if (datalistBefor.size() > 0) {
					LinChatAddMark.setVisibility(View.VISIBLE);
					int[] before = getDataBefore(datalistBefor);
					float[] beforeFloat = new float[4];
					int total = 0;
					for (int i = 0; i < before.length; i++) {
						beforeFloat[i] = before[i];
						total += before[i];
					}
					pieChartBefore = new PieChartView(
							HistoryFragment.this.getActivity(), colors,
							beforeFloat, total, radius, strokeWidth,
							strokeColor, 0, 10f, 300);
					LinChatAdd.addView(pieChartBefore);
				} else {
					LinChatAddMark.setVisibility(View.GONE);
					Toast.makeText(HistoryFragment.this.getActivity(), "没有数据",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.LinChatAddafterbtn:
				LinChatBefore.setVisibility(View.GONE);
				LinChatAfter.setVisibility(View.VISIBLE);
				LinChatAfter.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_up_in));
				LinChatBefore.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_up_out));
				// Same as the before case, but uses the after list, getDataAfter and upward slide
				// animations.
				LinChatAddAfter.removeAllViews();
				if (datalistAfter.size() > 0) {
					LinChatAddAfterMark.setVisibility(View.VISIBLE);
					int[] after = getDataAfter(datalistAfter);
					float[] afterFloat = new float[4];
					int total = 0;
					for (int i = 0; i < after.length; i++) {
						afterFloat[i] = after[i];
						total += after[i];
					}

					pieChartAfter = new PieChartView(
							HistoryFragment.this.getActivity(), colors,
							afterFloat, total, radius, strokeWidth,
							strokeColor, 0, 10f, 300);
					LinChatAddAfter.addView(pieChartAfter);
				} else {
					LinChatAddAfterMark.setVisibility(View.GONE);
					Toast.makeText(HistoryFragment.this.getActivity(), "没有数据",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Toggle whose flag starts false: the first tap sets it true and calls setDelShow(2),
			// the next sets it false and calls setDelShow(1).
			case R.id.historyTrashBefor:

				if (isShowBeforeTrash) {
					isShowBeforeTrash = false;
					BeforeAdapter.setDelShow(1);
				} else {
					isShowBeforeTrash = true;
					BeforeAdapter.setDelShow(2);
				}

				break;
			// Swaps the visible list panel to the after list; historybeforeEatBtn below swaps it
			// back with downward slides.
			case R.id.historyAfterEatBtn:

				LinListViewAfter.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_up_in));
				LinListViewBefore.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_up_out));
				LinListViewAfter.setVisibility(View.VISIBLE);
				LinListViewBefore.setVisibility(View.GONE);
				break;
			case R.id.historybeforeEatBtn:

				LinListViewAfter.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_down_out));
				LinListViewBefore.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_down_in));
				LinListViewAfter.setVisibility(View.GONE);
				LinListViewBefore.setVisibility(View.VISIBLE);
				break;
			case R.id.historyTrashAfter:
				if (isShowAfterTrash) {
					isShowAfterTrash = false;
					AfterAdapter.setDelShow(1);
				} else {

					isShowAfterTrash = true;
					AfterAdapter.setDelShow(2);
				}

				break;
			// Each of the three view buttons shows one panel and hides the other two.
			// setViewAnimation then chooses slide animations from the resulting visibility, so the
			// visibility must be set before it is called.
			case R.id.historyChangeTable:
				LinDrawView.setVisibility(View.GONE);
				LinListView.setVisibility(View.VISIBLE);
				LinChat.setVisibility(View.GONE);
				setViewAnimation();
				historychange.setBackgroundResource(R.drawable.bs_chart_table);
				break;
			case R.id.historyChangeChart:
				LinDrawView.setVisibility(View.VISIBLE);
				LinListView.setVisibility(View.GONE);
				LinChat.setVisibility(View.GONE);
				setViewAnimation();
				historychange.setBackgroundResource(R.drawable.bs_table_chart);

				break;
			// Shows the chart panel and posts 1000 so both pies are rebuilt from the current
			// lists; this path never shows the "no data" toast.
			case R.id.historyStatData:
				LinDrawView.setVisibility(View.GONE);
				LinListView.setVisibility(View.GONE);
				LinChat.setVisibility(View.VISIBLE);
				myhandler.sendEmptyMessage(1000);
				setViewAnimation();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Finds the first panel that is GONE, checking list, then drawing, then chart. It gives that
	 * panel a slide-out and each visible panel a slide-in. Because every caller hides two panels,
	 * the first branch applies whenever the list is hidden; after historyChangeTable the list is
	 * visible and the drawing hidden, so the drawing slides out and the list slides in.
	 */
	private void setViewAnimation() {

		if (LinListView.getVisibility() == View.GONE) {
			LinListView.setAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.bs_push_left_out));
			if (LinDrawView.getVisibility() == View.VISIBLE) {
				LinDrawView.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_left_in));
			}
			if (LinChat.getVisibility() == View.VISIBLE) {
				LinChat.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_left_in));
			}
		} else if (LinDrawView.getVisibility() == View.GONE) {
			LinDrawView.setAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.bs_push_left_out));
			if (LinListView.getVisibility() == View.VISIBLE) {
				LinListView.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_left_in));
			}
			if (LinChat.getVisibility() == View.VISIBLE) {
				LinChat.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_left_in));
			}
		} else if (LinChat.getVisibility() == View.GONE) {
			LinChat.setAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.bs_push_left_out));
			if (LinListView.getVisibility() == View.VISIBLE) {
				LinListView.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_left_in));
			}
			if (LinDrawView.getVisibility() == View.VISIBLE) {
				LinDrawView.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bs_push_left_in));
			}
		}

	}

	// ----------接口
	public interface HistoryFragmentInterface {
		/**
		 * Declares a single no-argument method; nothing in this class calls it.
		 */
		public void HistoryFragmentInterface();
	};

	/**
	 * Casting here turns a host that lacks OnHeadlineSelected into a ClassCastException naming
	 * that activity, so the mismatch surfaces at attach time rather than on first use.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// Make sure that container activity implement the callback interface
		try {
			mCallback = (OnHeadlineSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves mCurrentPosition under the "position" key.
		outState.putInt(ARG_POSITION, mCurrentPosition);
	}

	/**
	 * Built during field initialisation with the no-argument constructor, so it uses the Looper of
	 * the thread creating the fragment and handles messages there one at a time. A 1000 posted
	 * inside a case therefore runs only after that case returns, with the new lists already
	 * assigned.
	 */
	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Message 1 puts no time condition on the query, only the user and the food value.
				datalistBefor = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " food = 1 ");
				datalistAfter = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " food = 2 ");
				// Same ascending time order as in onStart, so every range shows its readings
				// oldest first.
				Comparator comp = new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						DailyEvaluation p1 = (DailyEvaluation) o1;
						DailyEvaluation p2 = (DailyEvaluation) o2;

						int cp = 0;
						if (p1.time > p2.time) {
							cp = 1;
						} else if (p1.time == p2.time) {
							cp = 0;
						} else if (p1.time < p2.time) {
							cp = -1;
						}
						return cp;
					}
				};

				Collections.sort(datalistBefor, comp);
				Collections.sort(datalistAfter, comp);

				// The adapter's clause " food = 1 " mirrors the query above it and has no time
				// bounds.
				BeforeAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistBefor,
						"time desc", "  food = 1 ", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyBeforeEat.setAdapter(BeforeAdapter);
				BeforeAdapter.notifyDataSetChanged();

				AfterAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistAfter,
						"time desc", "  food = 2 ", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyAfterEat.setAdapter(AfterAdapter);
				AfterAdapter.notifyDataSetChanged();

				// Same once-only layout listeners as in onStart, now carrying the freshly loaded
				// lists.
				final ViewTreeObserver vtoAfter = historyAfterEatDraw
						.getViewTreeObserver();
				vtoAfter.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						historyAfterEatDraw.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						historyAfterEatDraw.setHW(
								HistoryFragment.this.getActivity(),
								historyAfterEatDraw.getHeight(),
								historyAfterEatDraw.getWidth(), datalistAfter,
								2);
					}
				});

				final ViewTreeObserver vtoBefore = historyAfterEatDraw
						.getViewTreeObserver();
				vtoBefore
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								historyBeforeEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyBeforeEatDraw.setHW(HistoryFragment.this
										.getActivity(), historyBeforeEatDraw
										.getHeight(), historyBeforeEatDraw
										.getWidth(), datalistBefor, 1);
							}
						});

				// Posting 1000 instead of rebuilding the pies inline defers that work to the next
				// message on the same queue.
				myhandler.sendEmptyMessage(1000);
				break;
			// Message 7 uses the seven-day window from SevenDay to NextOneDay, matching onStart.
			case 7:

				datalistBefor = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= " + SevenDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 1 )");
				datalistAfter = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= " + SevenDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 2 )");
				Comparator comps = new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						DailyEvaluation p1 = (DailyEvaluation) o1;
						DailyEvaluation p2 = (DailyEvaluation) o2;

						int cp = 0;
						if (p1.time > p2.time) {
							cp = 1;
						} else if (p1.time == p2.time) {
							cp = 0;
						} else if (p1.time < p2.time) {
							cp = -1;
						}
						return cp;
					}
				};

				Collections.sort(datalistBefor, comps);
				Collections.sort(datalistAfter, comps);

				BeforeAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistBefor,
						"time desc", " ( time >= " + SevenDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 1 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyBeforeEat.setAdapter(BeforeAdapter);
				BeforeAdapter.notifyDataSetChanged();

				AfterAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistAfter,
						"time desc", " ( time >= " + SevenDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 2 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyAfterEat.setAdapter(AfterAdapter);
				AfterAdapter.notifyDataSetChanged();

				final ViewTreeObserver vtoAfters = historyAfterEatDraw
						.getViewTreeObserver();
				vtoAfters.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						historyAfterEatDraw.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						historyAfterEatDraw.setHW(
								HistoryFragment.this.getActivity(),
								historyAfterEatDraw.getHeight(),
								historyAfterEatDraw.getWidth(), datalistAfter,
								2);
					}
				});

				final ViewTreeObserver vtoBefores = historyAfterEatDraw
						.getViewTreeObserver();
				vtoBefores
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								historyBeforeEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyBeforeEatDraw.setHW(HistoryFragment.this
										.getActivity(), historyBeforeEatDraw
										.getHeight(), historyBeforeEatDraw
										.getWidth(), datalistBefor, 1);
							}
						});

				myhandler.sendEmptyMessage(1000);
				break;

			// Message 21 starts the window at FourteenDay, midnight 14 days back, and ends it at
			// NextOneDay.
			case 21:

				datalistBefor = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= "
								+ FourteenDay() + " AND time <= "
								+ NextOneDay() + " AND food = 1 )");
				datalistAfter = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= "
								+ FourteenDay() + " AND time <= "
								+ NextOneDay() + " AND food = 2 )");

				Comparator comptw = new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						DailyEvaluation p1 = (DailyEvaluation) o1;
						DailyEvaluation p2 = (DailyEvaluation) o2;

						int cp = 0;
						if (p1.time > p2.time) {
							cp = 1;
						} else if (p1.time == p2.time) {
							cp = 0;
						} else if (p1.time < p2.time) {
							cp = -1;
						}
						return cp;
					}
				};

				Collections.sort(datalistBefor, comptw);
				Collections.sort(datalistAfter, comptw);

				BeforeAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistBefor,
						"time desc", " ( time >= " + FourteenDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 1 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyBeforeEat.setAdapter(BeforeAdapter);
				BeforeAdapter.notifyDataSetChanged();

				AfterAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistAfter,
						"time desc", " ( time >= " + FourteenDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 2 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyAfterEat.setAdapter(AfterAdapter);
				AfterAdapter.notifyDataSetChanged();

				final ViewTreeObserver vtoAftertw = historyAfterEatDraw
						.getViewTreeObserver();
				vtoAftertw
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								historyAfterEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyAfterEatDraw.setHW(
										HistoryFragment.this.getActivity(),
										historyAfterEatDraw.getHeight(),
										historyAfterEatDraw.getWidth(),
										datalistAfter, 2);
							}
						});

				final ViewTreeObserver vtoBeforetw = historyAfterEatDraw
						.getViewTreeObserver();
				vtoBeforetw
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								historyBeforeEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyBeforeEatDraw.setHW(HistoryFragment.this
										.getActivity(), historyBeforeEatDraw
										.getHeight(), historyBeforeEatDraw
										.getWidth(), datalistBefor, 1);
							}
						});

				myhandler.sendEmptyMessage(1000);
				break;
			// Message 30 starts the window at thirtyDay, midnight thirty days back.
			case 30:

				datalistBefor = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= " + thirtyDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 1 )");
				datalistAfter = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= " + thirtyDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 2 )");

				Comparator compty = new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						DailyEvaluation p1 = (DailyEvaluation) o1;
						DailyEvaluation p2 = (DailyEvaluation) o2;

						int cp = 0;
						if (p1.time > p2.time) {
							cp = 1;
						} else if (p1.time == p2.time) {
							cp = 0;
						} else if (p1.time < p2.time) {
							cp = -1;
						}
						return cp;
					}
				};

				Collections.sort(datalistBefor, compty);
				Collections.sort(datalistAfter, compty);

				BeforeAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistBefor,
						"time desc", " ( time >= " + thirtyDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 1 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyBeforeEat.setAdapter(BeforeAdapter);
				BeforeAdapter.notifyDataSetChanged();

				AfterAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistAfter,
						"time desc", " ( time >= " + thirtyDay()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 2 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyAfterEat.setAdapter(AfterAdapter);
				AfterAdapter.notifyDataSetChanged();

				final ViewTreeObserver vtoAfterty = historyAfterEatDraw
						.getViewTreeObserver();
				vtoAfterty
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								historyAfterEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyAfterEatDraw.setHW(
										HistoryFragment.this.getActivity(),
										historyAfterEatDraw.getHeight(),
										historyAfterEatDraw.getWidth(),
										datalistAfter, 2);
							}
						});

				final ViewTreeObserver vtoBeforety = historyAfterEatDraw
						.getViewTreeObserver();
				vtoBeforety
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								historyBeforeEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyBeforeEatDraw.setHW(HistoryFragment.this
										.getActivity(), historyBeforeEatDraw
										.getHeight(), historyBeforeEatDraw
										.getWidth(), datalistBefor, 1);
							}
						});

				myhandler.sendEmptyMessage(1000);
				break;
			// Message 90 starts the window at ThreeMonth: three calendar months back plus one day.
			case 90:

				datalistBefor = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= "
								+ ThreeMonth() + " AND time <= " + NextOneDay()
								+ " AND food = 1 )");
				datalistAfter = dbManager.queryBloodSugerAllResult(
						Utils.UseName, "time desc", " ( time >= "
								+ ThreeMonth() + " AND time <= " + NextOneDay()
								+ " AND food = 2 )");

				Comparator comptm = new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						DailyEvaluation p1 = (DailyEvaluation) o1;
						DailyEvaluation p2 = (DailyEvaluation) o2;

						int cp = 0;
						if (p1.time > p2.time) {
							cp = 1;
						} else if (p1.time == p2.time) {
							cp = 0;
						} else if (p1.time < p2.time) {
							cp = -1;
						}
						return cp;
					}
				};

				Collections.sort(datalistBefor, comptm);
				Collections.sort(datalistAfter, comptm);

				BeforeAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistBefor,
						"time desc", " ( time >= " + ThreeMonth()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 1 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyBeforeEat.setAdapter(BeforeAdapter);
				BeforeAdapter.notifyDataSetChanged();

				AfterAdapter = new ListAdapter(
						HistoryFragment.this.getActivity(), datalistAfter,
						"time desc", " ( time >= " + ThreeMonth()
								+ " AND time <= " + NextOneDay()
								+ " AND food = 2 )", myhandler, 1,
						Setinfo.Unit, historyparent, Height, Width);
				historyAfterEat.setAdapter(AfterAdapter);
				AfterAdapter.notifyDataSetChanged();

				final ViewTreeObserver vtoAfternt = historyAfterEatDraw
						.getViewTreeObserver();
				vtoAfternt
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								historyAfterEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyAfterEatDraw.setHW(
										HistoryFragment.this.getActivity(),
										historyAfterEatDraw.getHeight(),
										historyAfterEatDraw.getWidth(),
										datalistAfter, 2);

							}
						});

				final ViewTreeObserver vtoBeforent = historyAfterEatDraw
						.getViewTreeObserver();
				vtoBeforent
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								historyBeforeEatDraw.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								historyBeforeEatDraw.setHW(HistoryFragment.this
										.getActivity(), historyBeforeEatDraw
										.getHeight(), historyBeforeEatDraw
										.getWidth(), datalistBefor, 1);

							}
						});

				myhandler.sendEmptyMessage(1000);
				break;

			// Rebuilds both pies from the static lists. It is reached after every range message
			// and from the statistics button, and on an empty list it only hides the legend.
			case 1000:
				LinChatAdd.removeAllViews();
				if (datalistBefor.size() > 0) {
					LinChatAddMark.setVisibility(View.VISIBLE);
					int[] before = getDataBefore(datalistBefor);
					float[] beforeFloat = new float[4];
					int total = 0;
					for (int i = 0; i < before.length; i++) {
						beforeFloat[i] = before[i];
						total += before[i];
					}
					pieChartBefore = new PieChartView(
							HistoryFragment.this.getActivity(), colors,
							beforeFloat, total, radius, strokeWidth,
							strokeColor, 0, 10f, 300);
					LinChatAdd.addView(pieChartBefore);
				} else {
					LinChatAddMark.setVisibility(View.GONE);
				}

				LinChatAddAfter.removeAllViews();
				if (datalistAfter.size() > 0) {
					LinChatAddAfterMark.setVisibility(View.VISIBLE);
					int[] after = getDataAfter(datalistAfter);
					float[] afterFloat = new float[4];
					int total = 0;
					for (int i = 0; i < after.length; i++) {
						afterFloat[i] = after[i];
						total += after[i];
					}
					pieChartAfter = new PieChartView(
							HistoryFragment.this.getActivity(), colors,
							afterFloat, total, radius, strokeWidth,
							strokeColor, 0, 10f, 300);
					LinChatAddAfter.addView(pieChartAfter);
				} else {
					LinChatAddAfterMark.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private LinearLayout historyparent;

	private TextView historyUnitBefore, historyUnitAfter;

	private ListView historyAfterEat, historyBeforeEat;

	private LinearLayout LinListView, historychange, historybeforeEatBtn,
			historyAfterEatBtn, LinListViewAfter, LinListViewBefore;
	private Button historyToday, historySevenDay, historyThreeWeeks,
			historyThirtyDay, historyThreeMonth, historyChangeTable,
			historyChangeChart, historyStatData;

	private RelativeLayout LinDrawView;

	private DrawView historyAfterEatDraw, historyBeforeEatDraw;

	private LinearLayout historyTrashBefor, historyTrashAfter;

	private LinearLayout LinDrawAfter, LinDrawAfterBtn, LinDrawBeforeBtn,
			LinDrawBefore;

	private List<DailyEvaluation> datalistAll;
	public List<DailyEvaluation> datalistDesc;
	private List<DailyEvaluation> listAfter, listbefor;
	/**
	 * Static, so every instance of this class shares them. Each query replaces them wholesale, and
	 * the layout callbacks and pie rebuilds read whichever lists were stored last.
	 */
	public static List<DailyEvaluation> datalistBefor, datalistAfter;

	/**
	 * Both start false, so the first trash tap on either side calls setDelShow(2).
	 */
	private boolean isShowBeforeTrash = false, isShowAfterTrash = false;
	int Width, Height;

	private LinearLayout blood_histopbtn;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
	 */
	private long oneDayHour = 24 * 60 * 60 * 1000;

	/**
	 * Midnight at the start of yesterday in the default time zone. The MONTH step of 0 changes
	 * nothing, and the formatted date is only printed to standard output; the return value is
	 * epoch milliseconds.
	 */
	private long BeforOneDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 00);
		lastDate.set(Calendar.MINUTE, 00);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.add(Calendar.MONTH, 0);
		lastDate.add(Calendar.DATE, -1);
		String nextDate = sdf.format(lastDate.getTime());
		System.out.println(nextDate);

		return lastDate.getTimeInMillis();
	}

	/**
	 * Midnight at the start of tomorrow. Every query uses it as an inclusive upper bound ("time
	 * <="), so a reading stamped exactly at that instant is also included.
	 */
	private long NextOneDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 00);
		lastDate.set(Calendar.MINUTE, 00);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.add(Calendar.MONTH, 0);
		lastDate.add(Calendar.DATE, 1);
		String nextDate = sdf.format(lastDate.getTime());
		System.out.println(nextDate);

		return lastDate.getTimeInMillis();
	}

	/**
	 * Takes today's midnight, steps back three calendar months, then forward one day. Calendar
	 * clamps the day of month, so from day 31, landing in a 30-day month gives day 30, and the
	 * extra day then gives day 1 of the following month.
	 */
	private long ThreeMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();

		lastDate.set(Calendar.HOUR_OF_DAY, 00);
		lastDate.set(Calendar.MINUTE, 00);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.add(Calendar.MONTH, -3);
		lastDate.add(Calendar.DATE, 1);
		String nextDate = sdf.format(lastDate.getTime());
		System.out.println(nextDate);

		return lastDate.getTimeInMillis();
	}

	/**
	 * Midnight 14 calendar days before today; message 21 uses it as the lower bound.
	 */
	private long FourteenDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();

		lastDate.set(Calendar.HOUR_OF_DAY, 00);
		lastDate.set(Calendar.MINUTE, 00);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.add(Calendar.DATE, -14);
		String nextDate = sdf.format(lastDate.getTime());
		System.out.println(nextDate);

		return lastDate.getTimeInMillis();
	}

	/**
	 * Midnight 30 calendar days before today; message 30 uses it as the lower bound.
	 */
	private long thirtyDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();

		lastDate.set(Calendar.HOUR_OF_DAY, 00);
		lastDate.set(Calendar.MINUTE, 00);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.add(Calendar.DATE, -30);
		String nextDate = sdf.format(lastDate.getTime());
		System.out.println(nextDate);

		return lastDate.getTimeInMillis();
	}

	/**
	 * Midnight seven days before today; called at 09:00 on day D it returns 00:00 on day D-7.
	 */
	private long SevenDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();

		lastDate.set(Calendar.HOUR_OF_DAY, 00);
		lastDate.set(Calendar.MINUTE, 00);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.add(Calendar.DATE, -7);
		String nextDate = sdf.format(lastDate.getTime());
		System.out.println(nextDate);

		return lastDate.getTimeInMillis();
	}

	/**
	 * Returns a new bitmap scaled 1.5 times on each axis through a Matrix, with filtering on; a
	 * 200×100 bitmap becomes 300×150.
	 */
	private Bitmap big(Bitmap bmp) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		scaleWidth = (float) (scaleWidth * 1.5);
		scaleHeight = (float) (scaleHeight * 1.5);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
				matrix, true);

		// The reset makes each call scale by 1.5 from 1 rather than compounding across calls.
		scaleWidth = 1f;
		scaleHeight = 1f;

		return resizeBmp;
	}

	/**
	 * Listener whose OnChanged body is empty, so a change notification does nothing.
	 */
	OnChangeListener myOnchangefood = new OnChangeListener() {

		@Override
		public void OnChanged(boolean CheckState) {

		}
	};
	/**
	 * Filled in init from shared preferences; its Unit field is read when building adapters.
	 */
	SettingInfo Setinfo;

	CoreDBManager dbManager = null;

	private ListAdapter AfterAdapter, BeforeAdapter;

	/**
	 * Counts readings by data10 into four slots: [0] for 3.9 ≤ v < 6.1, [1] for 6.1 < v < 7, [2]
	 * for v ≥ 7, and [3] for v < 3.9. Values 5.0, 6.5, 8.2, 3.0 and 4.4 give {2, 1, 1, 1}. An
	 * empty list gives all zeros.
	 */
	private int[] getDataBefore(List<DailyEvaluation> datalistAll) {
		List<DailyEvaluation> Zhengchan = new ArrayList<DailyEvaluation>();
		List<DailyEvaluation> Yichang = new ArrayList<DailyEvaluation>();
		List<DailyEvaluation> Gao = new ArrayList<DailyEvaluation>();
		List<DailyEvaluation> Di = new ArrayList<DailyEvaluation>();
		// Only the sizes of the four temporary lists are returned; the lists themselves are
		// discarded.
		int sizes[] = new int[4];
		for (int i = 0; i < datalistAll.size(); i++) {
			if (datalistAll.get(i).data10 >= 3.9
					&& datalistAll.get(i).data10 < 6.1) {
				Zhengchan.add(datalistAll.get(i));
			} else if (datalistAll.get(i).data10 > 6.1
					&& datalistAll.get(i).data10 < 7) {
				Yichang.add(datalistAll.get(i));
			} else if (datalistAll.get(i).data10 >= 7) {
				Gao.add(datalistAll.get(i));
			} else if (datalistAll.get(i).data10 < 3.9) {
				Di.add(datalistAll.get(i));
			}
		}
		sizes[0] = Zhengchan.size();
		sizes[1] = Yichang.size();
		sizes[2] = Gao.size();
		sizes[3] = Di.size();
		return sizes;
	}

	/**
	 * Same four slots with after-meal thresholds: [0] for 3.9 ≤ v < 7.8, [1] for 7.8 ≤ v < 11.1,
	 * [2] for v ≥ 11.1, and [3] for v < 3.9. Values 7.0, 9.5 and 12.0 give {1, 1, 1, 0}.
	 */
	private int[] getDataAfter(List<DailyEvaluation> datalistAll) {
		List<DailyEvaluation> Zhengchan = new ArrayList<DailyEvaluation>();
		List<DailyEvaluation> Yichang = new ArrayList<DailyEvaluation>();
		List<DailyEvaluation> Gao = new ArrayList<DailyEvaluation>();
		List<DailyEvaluation> Di = new ArrayList<DailyEvaluation>();
		int sizes[] = new int[4];
		for (int i = 0; i < datalistAll.size(); i++) {
			if (datalistAll.get(i).data10 >= 3.9
					&& datalistAll.get(i).data10 < 7.8) {
				Zhengchan.add(datalistAll.get(i));
			} else if (datalistAll.get(i).data10 >= 7.8
					&& datalistAll.get(i).data10 < 11.1) {
				Yichang.add(datalistAll.get(i));
			} else if (datalistAll.get(i).data10 >= 11.1) {
				Gao.add(datalistAll.get(i));
			} else if (datalistAll.get(i).data10 < 3.9) {
				Di.add(datalistAll.get(i));
			}
		}
		sizes[0] = Zhengchan.size();
		sizes[1] = Yichang.size();
		sizes[2] = Gao.size();
		sizes[3] = Di.size();

		return sizes;
	}

}
