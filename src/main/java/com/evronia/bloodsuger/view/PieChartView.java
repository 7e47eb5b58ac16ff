package com.evronia.bloodsuger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 饼图. Each value is drawn as a slice of total in the colour of the same index, starting at
 * startAngle degrees, inside a circle of the given radius with an outline of strokeWidth.
 */
public class PieChartView extends View {

	private String[] colors;
	private float[] values;
	private int total;
	private int radius;
	private int strokeWidth;
	private String strokeColor;
	private int startAngle;

	/**
	 * animSpeed and animTime belong to an opening animation, which this view does not play.
	 */
	public PieChartView(Context context, String[] colors, float[] values, int total, int radius,
			int strokeWidth, String strokeColor, int startAngle, float animSpeed, int animTime) {
		super(context);
		this.colors = colors;
		this.values = values;
		this.total = total;
		this.radius = radius;
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
		this.startAngle = startAngle;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = 2 * (radius + strokeWidth);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF oval = new RectF(strokeWidth, strokeWidth, strokeWidth + 2 * radius,
				strokeWidth + 2 * radius);
		float angle = startAngle;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == 0) {
				continue;
			}
			float sweep = values[i] * 360f / total;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.parseColor(colors[i]));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
		if (strokeWidth > 0) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(Color.parseColor(strokeColor));
			canvas.drawCircle(strokeWidth + radius, strokeWidth + radius, radius, paint);
		}
	}
}
