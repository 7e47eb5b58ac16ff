/*
 * AChartExample's chart view is laid out at 400 by 400, drawn onto a bitmap canvas, and checked
 * through the arcs the shadow canvas records, one per slice.
 */
package com.evronia.bloodsuger.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class AChartExampleTest {

	@Test
	public void zeroRangesAreSkippedWithTheirColours() {
		// Of 5, 0, 2, 0 only two slices remain, 5/7 and 2/7 of the circle, about 257.1 and 102.9
		// degrees, and the second takes the third range's colour.
		ShadowCanvas pie = draw(new AChartExample(new double[] { 5, 0, 2, 0 }));
		assertEquals(2, pie.getArcPaintHistoryCount());
		assertEquals(Color.parseColor("#7ce368"), pie.getDrawnArc(0).paint.getColor());
		assertEquals(Color.parseColor("#fc957d"), pie.getDrawnArc(1).paint.getColor());
		assertEquals(5f / 2f, pie.getDrawnArc(0).sweepAngle / pie.getDrawnArc(1).sweepAngle, 0.001f);
		assertEquals(360f, pie.getDrawnArc(0).sweepAngle + pie.getDrawnArc(1).sweepAngle, 0.01f);
	}

	@Test
	public void defaultChartHasFourSlicesOneTwoThreeAndThirtyThree() {
		ShadowCanvas pie = draw(new AChartExample());
		assertEquals(4, pie.getArcPaintHistoryCount());
		assertEquals(Color.parseColor("#a5cafb"), pie.getDrawnArc(3).paint.getColor());
		// The default values sum to 39, so the 33 slice sweeps 33 × 360 / 39, about 304.6 degrees.
		assertEquals(33f * 360 / 39, pie.getDrawnArc(3).sweepAngle, 0.01f);
	}

	private static ShadowCanvas draw(AChartExample chart) {
		View view = chart.execute(RuntimeEnvironment.getApplication());
		// Layout gives the view its size, and the pie's oval is taken from that size.
		view.layout(0, 0, 400, 400);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}
}
