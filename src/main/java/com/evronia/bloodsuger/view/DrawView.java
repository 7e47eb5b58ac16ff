/*
 * An ImageView that plots DailyEvaluation readings as a connected dot curve over a background
 * bitmap and the user's own range band. setHW must run before the first draw, since onDraw reads
 * the list, settings and activity it stores. In "mmol/L" mode the y axis runs from 0 at
 * mScreenHeight to 40 at the top using data10; in any other unit it runs to 700 using bloodsuger.
 * Dot colors and the band follow the before-meal or after-meal thresholds, chosen by mod.
 */
package com.evronia.bloodsuger.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.data.DailyEvaluation;
import com.evronia.bloodsuger.utils.SettingInfo;
import com.evronia.bloodsuger.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 血糖曲线图
 *
 */
public class DrawView extends ImageView {
    /**
     * Y coordinate of the baseline, set by setHW to the passed height minus 10.
     */
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    Activity mContext = null;
    private Paint mPaint = null;
    private Paint mPaintC = null;
    /**
     * Number of slots across the x axis: list size plus one, so points never sit on either edge.
     */
    private int numtime;
    List<DailyEvaluation>  list;
    /**
     * 1 selects the before-meal thresholds for dot colors and the range band; any other value
     * selects after-meal.
     */
    private int mod;
    /**
     * Left margin in pixels that holds the axis labels; the axes, bitmap and band start at this x.
     */
    private int padding = 30;
    private SettingInfo  settingInfo;
    /**
     * @param context
     * @param attrs
     */
    public DrawView(Context context, AttributeSet attrs) {
        // Both paints start identical; mPaint changes color per shape while mPaintC draws only the
        // axis labels.
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.BLACK);
        

        mPaintC = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintC.setStyle(Paint.Style.FILL);
        mPaintC.setStrokeWidth(2);
        mPaintC.setColor(Color.BLACK);
    }

    /**
     * Stores the data, reads the saved settings once and requests a redraw; alist must not be
     * null, as its size is read here.
     */
    public void setHW(Activity mContext, int h, int w, List<DailyEvaluation>  alist, int amod) {
        this.mContext = mContext;
        this.list = alist;
        this.mScreenWidth = w;
        this.mScreenHeight = h - 10;
        numtime = alist.size() + 1;
        mod = amod;
        settingInfo = Utils.getSharedPreferences(mContext);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画底栏
        mPaint.setColor(Color.parseColor("#d2d2d2"));
        // Axes in light grey: the baseline at mScreenHeight and the vertical axis at x equal to
        // padding.
        canvas.drawLine(padding, mScreenHeight, mScreenWidth, mScreenHeight, mPaint);
        canvas.drawLine(padding, 0, padding, mScreenHeight, mPaint);
        
        // 画背景
        drawsBG(canvas);
        
        // Drawn after the bitmap so the band sits over it; this leaves mPaint set to the band
        // color.
        drawsUserBG(canvas);
        System.out.println(Utils.WhichDistinguishability(mContext));
        
        // Only these two exact "heightxwidth" strings change the paints, and the new sizes stay on
        // both paints for later draws.
        if(Utils.WhichDistinguishability(mContext).equals("1280x720") || Utils.WhichDistinguishability(mContext).equals("1280x800")){
        	//设置宽一点
        	mPaintC.setStrokeWidth(20);
        	
        	mPaintC.setTextSize(20);
        	mPaint.setTextSize(10);
        }
        if(settingInfo.Unit.equals( "mmol/L")){
        	// With i*10 < 40 only 0, 10, 20 and 30 are labeled, each a quarter of the height
        	// apart; 40 at the top gets none.
        	for (int i = 0; i < 5; i++) {
                if (i*10 < 40) {
                    canvas.drawText(String.valueOf(i*10), 0, mScreenHeight - i * mScreenHeight/4, mPaintC);
                }
            }
        	
        	
        	try{
        		
        		
        		// Point j (1-based) sits at x = (mScreenWidth - padding) * j / numtime + padding
        		// in integer pixels; with width 330 and three readings, numtime is 4 and x is 105,
        		// 180 and 255.
        		for (int j = 1; j <= list.size(); j++) {
                    // Each point but the last draws the segment to the next one before its dot, so
                    // n readings give n - 1 grey segments with dots on top.
                    if (j < list.size()) {
                    	 mPaint.setColor(Color.parseColor("#d2d2d2"));
                    	 // y = mScreenHeight - value * mScreenHeight / 40; with a baseline of 400,
                    	 // a reading of 10 lands at y 300.
                    	 canvas.drawLine((mScreenWidth-padding) * j / numtime+padding,
                    			 mScreenHeight - list.get(j - 1).data10 * mScreenHeight / 40,
                                (mScreenWidth-padding)	* (j + 1) / numtime+padding,
                                mScreenHeight - list.get(j).data10 * mScreenHeight / 40, mPaint);
                    }
                    
                    if(mod ==1){
                    	 mPaint.setColor(getbeforeMMOL(list.get(j-1).data10));
                    }else{
                    	 mPaint.setColor(getafterMMOL(list.get(j-1).data10));
                    }
                    
                    canvas.drawCircle((mScreenWidth-padding) * j / numtime+padding, mScreenHeight - list.get(j - 1).data10 * mScreenHeight / 40,
                            4, mPaint);
                   
                }
        	}catch(Exception e){
        		// Any exception while plotting ends the loop; shapes already drawn stay and the
        		// rest are skipped.
        		e.printStackTrace();
        	}
        }else{
        	// Labels 0 to 600 in steps of 100, one seventh of the height apart; 700 at the top is
        	// not labeled.
        	for (int i = 0; i < 8; i++) {
                if (i*100 < 700) {
                    canvas.drawText(String.valueOf(i*100), 0, mScreenHeight - i * mScreenHeight/7, mPaintC);
                }
            }
        	
        	try{
        		for (int j = 1; j <= list.size(); j++) {
                    if (j < list.size()) {
                    	  mPaint.setColor(Color.parseColor("#d2d2d2"));
                    	  // Same layout scaled to 700; bloodsuger is an integer here, so value *
                    	  // mScreenHeight / 700 truncates, e.g. 100 at baseline 400 gives 57 and y
                    	  // 343.
                    	  canvas.drawLine((mScreenWidth-padding) * j / numtime+padding,
                                mScreenHeight - list.get(j - 1).bloodsuger * mScreenHeight / 700,
                                (mScreenWidth-padding) * (j + 1) / numtime+padding,
                                mScreenHeight - list.get(j).bloodsuger * mScreenHeight / 700, mPaint);
                    }
                    
                    if(mod ==1){
                    	 mPaint.setColor(getbeforeMD(list.get(j-1).bloodsuger));
                    }else{
                    	 mPaint.setColor(getafterMD(list.get(j-1).bloodsuger));
                    }
                    
                    canvas.drawCircle((mScreenWidth-padding) * j / numtime+padding, mScreenHeight - list.get(j - 1).bloodsuger * mScreenHeight / 700,
                            4, mPaint);
                }
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        
    }
    /**
     * 餐前的跟设定数值比较
     * @return
     */
    private int  getbeforeMMOL(float  data){
    	// Returns transparent when no band matches. The band above the range starts at 6.1f, as
    	// data is a float and the float 6.1 lies below the double 6.1.
    	int color = Color.TRANSPARENT;
    	
    	// The first matching test wins. Whichever threshold is smaller becomes the lower bound, so
    	// the user range is [low, high) either way, and the fixed bands apply only outside it.
    	// With defaults 3.9 and 6.1, 5.0 is in range, 6.5 in the first fixed band, 7.2 in the next
    	// and 3.0 in the lowest.
    	if(settingInfo.BeforeTwo >= settingInfo.BeforeOne){
    		if (data >= settingInfo.BeforeOne && data < settingInfo.BeforeTwo) {
                color= Color.parseColor("#40b506");
            }else if (data >= 6.1f && data < 7) {
                color= Color.parseColor("#e69536");
            }else if (data >= 7) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 3.9) {
                color= Color.parseColor("#1398d6");
            }
    	}else{
    		if (data >= settingInfo.BeforeTwo && data < settingInfo.BeforeOne) {
                color= Color.parseColor("#40b506");
            }else if (data >= 6.1f && data < 7) {
                color= Color.parseColor("#e69536");
            }else if (data >= 7) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 3.9) {
                color= Color.parseColor("#1398d6");
            }
    	}
    	return color;
    }
    
    /**
     * Same scheme for after-meal readings, with fixed bands from 7.8 below 11.1 and from 11.1 up;
     * with defaults 3.9 and 7.8, a reading of 9.0 falls in the first fixed band and 12.0 in the
     * second.
     */
    private int  getafterMMOL(float  data){
    	int color = Color.TRANSPARENT;
    	if(settingInfo.AfterTwo >= settingInfo.AfterOne){
    		if (data >= settingInfo.AfterOne && data < settingInfo.AfterTwo) {
                color= Color.parseColor("#60b506");
            }else if (data >= 7.8 && data < 11.1) {
                color= Color.parseColor("#e69536");
            }else if (data >= 11.1) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 3.9) {
                color= Color.parseColor("#1398d6");
            }
    	}else{
    		if (data >= settingInfo.AfterTwo && data < settingInfo.AfterOne) {
                color= Color.parseColor("#60b506");
            }else if (data >= 7.8 && data < 11.1) {
                color= Color.parseColor("#e69536");
            }else if (data >= 11.1) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 3.9) {
                color= Color.parseColor("#1398d6");
            }
    	}
    	return color;
    }
    /**
     * 餐前的跟设定数值比较
     * @return
     */
    private int  getbeforeMD(int  data){
    	int color = Color.TRANSPARENT;
    	// Unlike the float checks, the user range includes its upper bound, and the saved
    	// thresholds are compared as stored with no unit conversion. The fixed bands start above
    	// 110, so with a range of 70 to 100, readings of 101 to 110 match nothing and stay
    	// transparent.
    	if(settingInfo.BeforeTwo >= settingInfo.BeforeOne){
    		if (data >= settingInfo.BeforeOne && data <= settingInfo.BeforeTwo) {
                color= Color.parseColor("#60b506");
            }else  if (data > 110 && data < 126) {
            	color= Color.parseColor("#e69536");
            }else if (data >= 126) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 70.2) {
                color= Color.parseColor("#1398d6");
            }
    	}else{
    		if (data >= settingInfo.BeforeTwo && data <= settingInfo.BeforeOne) {
                color= Color.parseColor("#60b506");
            }else  if (data > 110 && data < 126) {
            	color= Color.parseColor("#e69536");
            }else if (data >= 126) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 70.2) {
                color= Color.parseColor("#1398d6");
            }
    	}
    	return color;
    }
    
    /**
     * 	餐后的跟设定数值比较
     * @param data
     * @return
     */
    private int  getafterMD(int  data){
    	int color = Color.TRANSPARENT;
    	// Half-open user range [low, high) as in the float checks, with fixed bands from 140.4
    	// below 199.8 and from 199.8 up; with a range of 70 to 140, a reading of exactly 140
    	// matches nothing.
    	if(settingInfo.AfterTwo >= settingInfo.AfterOne){
    		if (data >= settingInfo.AfterOne && data < settingInfo.AfterTwo) {
                color= Color.parseColor("#60b506");
            }else if (data >= 140.4 && data < 199.8) {
                color= Color.parseColor("#e69536");
            }else if (data >= 199.8) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 70.2) {
                color= Color.parseColor("#1398d6");
            }
    	}else{
    		if (data >= settingInfo.AfterTwo && data < settingInfo.AfterOne) {
                color= Color.parseColor("#60b506");
            }else if (data >= 140.4 && data < 199.8) {
                color= Color.parseColor("#e69536");
            }else if (data >= 199.8) {
                color= Color.parseColor("#e23131");
            }
            else if (data < 70.2) {
                color= Color.parseColor("#1398d6");
            }
    	}
    	return color;
    }
    
    
    
    
    
    
    /**
     * 画布
     * @param canvas
     */
    private void drawsBG(Canvas canvas) {
        // Decodes the bs_graph resource again on every draw and scales the whole bitmap into the
        // area right of padding and above the baseline.
        InputStream is = getResources().openRawResource(R.drawable.bs_graph);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
        	is.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        RectF rectf = new RectF(padding, 0,
        		 mScreenWidth
                , mScreenHeight);
        canvas.drawBitmap(bitmap, null, rectf, mPaint);
    }
    
    /**
     * 画用户自己设定血糖范围
     * 画布
     * @param canvas
     */
    private void drawsUserBG(Canvas canvas) {
    	// Reads the settings again instead of using settingInfo, so values saved after setHW show
    	// here while dot colors keep the earlier ones.
    	SettingInfo  info = Utils.getSharedPreferences(mContext);
    	if(info.Unit.equals("mmol/L")){
    		if(mod == 1){
    			// Two lines at the user's limits in the light grey set at the start of onDraw,
    			// then the band between them filled on top; in mmol/L with baseline 400, limits
    			// 3.9 and 6.1 give y 361 and 339.
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.BeforeOne / 40.0f
    					, mScreenWidth, mScreenHeight  -  mScreenHeight * info.BeforeOne / 40.0f, mPaint);
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.BeforeTwo / 40.0f
    					, mScreenWidth, mScreenHeight  -  mScreenHeight * info.BeforeTwo / 40.0f, mPaint);
    			RectF rectf = new RectF(padding, mScreenHeight  -  mScreenHeight * info.BeforeOne / 40.0f,
    					 mScreenWidth, mScreenHeight  -  mScreenHeight * info.BeforeTwo / 40.0f);
    			 mPaint.setColor(Color.parseColor("#94d6da"));
    			canvas.drawRect(rectf, mPaint);
    		}else{
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.AfterOne / 40.0f
    					, mScreenWidth, mScreenHeight  -  mScreenHeight * info.AfterOne / 40.0f, mPaint);
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.AfterTwo / 40.0f
    					, mScreenWidth, mScreenHeight  -  mScreenHeight * info.AfterTwo / 40.0f, mPaint);
    			
    			RectF rectf = new RectF(padding, mScreenHeight  -  mScreenHeight * info.AfterOne / 40.0f,
   					 mScreenWidth, mScreenHeight  -  mScreenHeight * info.AfterTwo / 40.0f);
    			 mPaint.setColor(Color.parseColor("#94d6da"));
    			canvas.drawRect(rectf, mPaint);
    		}
    		
    	}else{
    		// Same band on the 0 to 700 scale; a limit of 140 at baseline 400 lands at y 320.
    		if(mod == 1){
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.BeforeOne / 700.0f
    					,  mScreenWidth, mScreenHeight  -  mScreenHeight * info.BeforeOne / 700.0f, mPaint);
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.BeforeTwo / 700.0f
    					, mScreenWidth, mScreenHeight  -  mScreenHeight * info.BeforeTwo / 700.0f, mPaint);
    			
    			RectF rectf = new RectF(padding, mScreenHeight  -  mScreenHeight * info.BeforeOne / 700.0f,
    					 mScreenWidth, mScreenHeight  -  mScreenHeight * info.BeforeTwo / 700.0f);
    			 mPaint.setColor(Color.parseColor("#94d6da"));
    			canvas.drawRect(rectf, mPaint);
    			
    		}else{
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.AfterOne / 700.0f
    					, mScreenWidth, mScreenHeight  -  mScreenHeight * info.AfterOne / 700.0f, mPaint);
    			canvas.drawLine(padding, mScreenHeight  -  mScreenHeight * info.AfterTwo / 700.0f
    					,  mScreenWidth, mScreenHeight  -  mScreenHeight * info.AfterTwo / 700.0f, mPaint);
    			
    			RectF rectf = new RectF(padding, mScreenHeight  -  mScreenHeight * info.AfterOne / 700.0f,
    					 mScreenWidth, mScreenHeight  -  mScreenHeight * info.AfterTwo / 700.0f);
    			 mPaint.setColor(Color.parseColor("#94d6da"));
    			canvas.drawRect(rectf, mPaint);
    		}
    		
    	}
    }
    

    /**
     * Swaps the display sizes so mScreenWidth holds the longer side, replacing the sizes passed to
     * setHW; mContext must already be set.
     */
    private void getScreenSize() {
        Display display = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();
        if (mScreenHeight > mScreenWidth) {
            int tmp = mScreenHeight;
            mScreenHeight = mScreenWidth;
            mScreenWidth = tmp;
        }
    }

}
