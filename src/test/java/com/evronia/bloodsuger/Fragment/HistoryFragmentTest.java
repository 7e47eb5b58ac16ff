/*
 * Drives the history tab of the main screen against readings inserted straight into the database.
 * There are five of them at offsets from today 00:30: four before a meal (food 1) and one after
 * (food 2), and the forty-day-old one carries a note. Tests press the range, panel, mark and trash
 * buttons through click, which calls Screens.settle after each press. They then read the two list
 * adapters, the latest popup or toast, and what the pie and curve views draw onto a 720x720 bitmap
 * canvas recorded by ShadowCanvas. The starting range shows only today's two before-meal readings.
 */
package com.evronia.bloodsuger.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evronia.bloodsuger.BloodsugermainActivity;
import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.Screens;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.data.DailyEvaluation;
import com.evronia.bloodsuger.utils.Utils;
import com.evronia.bloodsuger.view.PieChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryFragmentTest {

	/**
	 * One day in milliseconds, used to place readings ten and forty days before today.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private BloodsugermainActivity activity;
	private CoreDBManager db;
	private long today;
	private DailyEvaluation fortyDaysAgo;

	@Before
	public void openHistoryWithReadings() {
		activity = Screens.main();
		db = new CoreDBManager(activity);
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// Half an hour past midnight, so today's two readings, one minute apart, both fall after
		// the start of today.
		today = midnight.getTimeInMillis() + 30 * 60 * 1000;
		reading(today, 1, 6.1f, "");
		reading(today + 60000, 1, 6.9f, "");
		reading(today - 10 * DAY, 1, 3.0f, "");
		fortyDaysAgo = reading(today - 40 * DAY, 1, 8.0f, "ate cake");
		reading(today - 10 * DAY, 2, 9.0f, "");
		// Tab 1 is the history screen.
		Screens.tab(activity, 1);
	}

	@Test
	public void rangeButtonsReloadBothListsOldestFirst() {
		// Trace of the counts: the starting view and seven days show today's two. Thirty days and
		// three weeks add the ten-day-old pair (3 before, 1 after). historyToday and three months
		// also add the forty-day reading (4, 1).
		assertRows(2, 0);
		click(R.id.historyThirtyDay);
		assertRows(3, 1);
		// The pressed range button takes its _down background.
		assertEquals(R.drawable.bs_thirtydays_down, shadowOf(
				activity.findViewById(R.id.historyThirtyDay).getBackground()).getCreatedFromResId());
		click(R.id.historyThreeWeeks);
		assertRows(3, 1);
		click(R.id.historyToday);
		assertRows(4, 1);
		// Row 0 is the forty-day reading, the oldest, so each list runs in ascending time. The
		// time is shown as dd/MM/yyyy,HH:mm and the value is followed by its unit.
		View row = row(R.id.historyBeforeEat, 0);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy,HH:mm").format(new Date(today - 40 * DAY)),
				((TextView) row.findViewById(R.id.historyTime)).getText().toString());
		assertEquals("8.0mmol/L", ((TextView) row.findViewById(R.id.historyBloodSugerVal)).getText().toString());
		click(R.id.historySevenDay);
		assertRows(2, 0);
		click(R.id.historyThreeMonth);
		assertRows(4, 1);
	}

	@Test
	public void aRowsMarkOpensItsNoteAndTheTrashDeletesIt() {
		click(R.id.historyToday);
		View row = row(R.id.historyBeforeEat, 0);
		// Tapping the mark opens a popup with the note. Its sport tag shows pressed because
		// reading() sets sporttip to 1 for any reading with a note.
		row.findViewById(R.id.historyLinMark).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("ate cake", ((TextView) popup.getContentView()
				.findViewById(R.id.hisotrybloodsugerRemark)).getText().toString());
		assertEquals(R.drawable.bs_tab_down, shadowOf(popup.getContentView()
				.findViewById(R.id.historysportRemark).getBackground()).getCreatedFromResId());
		// Delete controls stay hidden until the before-meal trash button is pressed.
		assertEquals(View.GONE, row.findViewById(R.id.historyDel).getVisibility());

		click(R.id.historyTrashBefor);
		// The row is fetched again so the new view reflects the delete mode.
		row = row(R.id.historyBeforeEat, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.historyDel).getVisibility());
		row.findViewById(R.id.historyLinDel).performClick();
		// Deleting the forty-day row leaves 3 of 4 in the list and 4 of 5 in the database, and
		// none of them has that reading's id.
		assertEquals(3, list(R.id.historyBeforeEat).getAdapter().getCount());
		for (DailyEvaluation e : db.queryBloodSugerAllResult(Utils.UseName, null, null)) {
			assertTrue(e.id != fortyDaysAgo.id);
		}
		assertEquals(4, db.queryBloodSugerAllResult(Utils.UseName, null, null).size());
	}

	@Test
	public void panelButtonsShowOnePanelAndTheStatsPanelCountsTheRanges() {
		// historyStatData shows only the chart panel and hides the list and curve panels.
		click(R.id.historyStatData);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinChat).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.LinListView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.LinDrawView).getVisibility());
		ShadowCanvas pie = draw(((LinearLayout) activity.findViewById(R.id.LinChatAdd)).getChildAt(0));
		// PieChartView skips zero values, so the number of arcs equals the number of slices that
		// hold readings. Each slice sweeps value*360/total: with the two readings split one each,
		// 1*360/2 = 180 degrees.
		assertEquals(2, pie.getArcPaintHistoryCount());
		assertSlice(pie, 0, "#7CE368", 180f);
		assertSlice(pie, 1, "#F7DE69", 180f);
		// There are no after-meal readings in range, so the after-meal marker stays hidden and its
		// button only shows the 没有数据 toast.
		assertEquals(View.GONE, activity.findViewById(R.id.LinChatAddafterMark).getVisibility());
		click(R.id.LinChatAddafterbtn);
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());

		// After historyToday loads four before-meal readings, LinChatAddbtn rebuilds the pie.
		// Slices 2 and 3 each hold one of four readings, so 1*360/4 = 90 degrees.
		click(R.id.historyToday);
		click(R.id.LinChatAddbtn);
		View chart = ((LinearLayout) activity.findViewById(R.id.LinChatAdd)).getChildAt(0);
		assertTrue(chart instanceof PieChartView);
		pie = draw(chart);
		assertEquals(4, pie.getArcPaintHistoryCount());
		assertSlice(pie, 2, "#FC957D", 90f);
		assertSlice(pie, 3, "#A5CAFB", 90f);

		// historyChangeTable returns to the list panel and hides the chart.
		click(R.id.historyChangeTable);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinListView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.LinChat).getVisibility());
	}

	@Test
	public void curvePanelDrawsItsPointsInsideEachHalfAndColoursThemByValue() {
		click(R.id.historyChangeChart);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinDrawView).getVisibility());
		// Today's two before-meal readings are the points drawn, and each centre must fall
		// strictly inside the view.
		drawnInside(R.id.historyBeforeEatDraw, 2);
		// 6.1 mmol/L before a meal, where the user's range ends, and 6.9 are both high.
		int high = Color.parseColor("#e69536");
		assertEquals(Arrays.asList(high, high), pointColours(activity.findViewById(R.id.historyBeforeEatDraw)));

		// Back on the table, 全部 loads an after-meal reading while the curve panel is hidden.
		click(R.id.historyChangeTable);
		click(R.id.historyToday);
		click(R.id.historyChangeChart);
		// LinDrawAfterBtn shows the after-meal curve, whose one point is the ten-day-old 9.0
		// reading loaded by historyToday.
		click(R.id.LinDrawAfterBtn);
		drawnInside(R.id.historyAfterEatDraw, 1);
	}

	private void drawnInside(int id, int points) {
		View view = activity.findViewById(id);
		// The view must have been laid out, otherwise the bounds checked below would mean nothing.
		assertTrue(view.getHeight() > 0);
		ShadowCanvas curve = draw(view);
		assertEquals(points, curve.getCirclePaintHistoryCount());
		for (int i = 0; i < points; i++) {
			ShadowCanvas.CirclePaintHistoryEvent point = curve.getDrawnCircle(i);
			assertTrue(point.centerX > 0 && point.centerX < view.getWidth());
			assertTrue(point.centerY > 0 && point.centerY < view.getHeight());
		}
	}

	/** The colour of each point as it is drawn: DrawView reuses one Paint for all of them. */
	private static List<Integer> pointColours(View view) {
		List<Integer> colours = new ArrayList<>();
		// getColor is read inside each drawCircle call, while the shared Paint still holds that
		// point's colour.
		view.draw(new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				colours.add(paint.getColor());
				super.drawCircle(cx, cy, radius, paint);
			}
		});
		return colours;
	}

	/**
	 * Inserts one reading for the current user. The mg/dL value is mmol times 18, rounded (6.1
	 * gives 109.8, stored as 110). Any non-empty note also sets sporttip to 1, so the sport tag is
	 * marked.
	 */
	private DailyEvaluation reading(long time, int food, float mmol, String note) {
		DailyEvaluation e = new DailyEvaluation();
		e.userId = (int) Utils.UseID;
		e.time = time;
		e.food = food;
		e.unit = "mmol/L";
		e.data10 = mmol;
		e.bloodsuger = Math.round(mmol * 18);
		e.sporttip = note.isEmpty() ? "" : "1";
		e.usemedicine = e.disease = e.feed = e.other = "";
		e.data11 = note;
		db.addBloodSuger(e);
		return e;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		Screens.settle();
	}

	private ListView list(int id) {
		return activity.findViewById(id);
	}

	private View row(int listId, int position) {
		// Asks the adapter for a new row view at position, with no view to convert, so it shows
		// the adapter's current state.
		return list(listId).getAdapter().getView(position, null, list(listId));
	}

	private void assertRows(int before, int after) {
		assertEquals(before, list(R.id.historyBeforeEat).getAdapter().getCount());
		assertEquals(after, list(R.id.historyAfterEat).getAdapter().getCount());
	}

	private static ShadowCanvas draw(View view) {
		// 720 pixels is the 360dp screen width at xhdpi, where one dp is two pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	private static void assertSlice(ShadowCanvas canvas, int index, String color, float sweep) {
		// A slice is identified by its arc's paint colour and its sweep, within 0.01 degree.
		assertEquals(Color.parseColor(color), canvas.getDrawnArc(index).paint.getColor());
		assertEquals(sweep, canvas.getDrawnArc(index).sweepAngle, 0.01f);
	}
}
