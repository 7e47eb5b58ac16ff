package com.evronia.bloodsuger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 切换开关. res holds the bar image for the on state, the bar image for the off state, then the
 * slider. A tap flips the state and tells the OnChangeListener; setStatus does not.
 */
public class SlipButton extends View {

	private Bitmap bg_on, bg_off, slip_btn;
	private boolean nowChoose = false;
	/**
	 * Left edge of the slider in bar pixels, as setStatus gives it.
	 */
	private int nowX = 0;
	private OnChangeListener changeListener;

	public SlipButton(Context context, int[] res) {
		super(context);
		bg_on = BitmapFactory.decodeResource(getResources(), res[0]);
		bg_off = BitmapFactory.decodeResource(getResources(), res[1]);
		slip_btn = BitmapFactory.decodeResource(getResources(), res[2]);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStatus(nowChoose ? bg_on.getWidth() : 0, !nowChoose);
				if (changeListener != null) {
					changeListener.OnChanged(nowChoose);
				}
			}
		});
	}

	public void setStatus(int x, boolean on) {
		nowX = x;
		nowChoose = on;
		invalidate();
	}

	public void SetOnChangedListener(OnChangeListener listener) {
		changeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bar = nowChoose ? bg_on : bg_off;
		// The view may be smaller than the bitmaps (the callers scale them), so both are drawn
		// scaled to the view's width and height.
		float scale = (float) getWidth() / bar.getWidth();
		canvas.drawBitmap(bar, null, new Rect(0, 0, getWidth(), getHeight()), null);
		int slipWidth = (int) (slip_btn.getWidth() * scale);
		int left = Math.max(0, Math.min((int) (nowX * scale), getWidth() - slipWidth));
		canvas.drawBitmap(slip_btn, null, new Rect(left, 0, left + slipWidth, getHeight()), null);
	}
}
