/*
 * Static helpers plus process-wide mutable fields. The five SettingInfo values go to the "setting"
 * preferences file under fixed keys, which setSharedPreferences and getSharedPreferences must keep
 * identical, and the reader fills defaults for any missing key. Other methods round floats through
 * BigDecimal, trim decimal strings, read screen metrics, show dialogs and manage the soft
 * keyboard. The public static fields are globals that any code may change, and nothing here saves
 * them.
 */
package com.evronia.bloodsuger.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evronia.bloodsuger.R;

import java.math.BigDecimal;

public class Utils {

	public static String Content;
	public static EditText view;
	public static boolean isFeed = false;

	// 设置的存储数据
	public static final String SETTINGINFO = "setting";
    /**
     * Name of a second preferences file, holding only the "num" integer used by setCheckInfo and
     * getCheckInfo.
     */
    public static final String CHECKSETTINGINFO = "checksetting";
	//用户相关信息
	public static String sex;
	public static int age;
	public static String UseName;
	public static long UseID;

	//小时
	public static  String  TimeHour = "";
	//分钟
	public static  String  TimeMin = "";
	public static  boolean  isTime = false;

	//对应相应的血糖值
	public static String  BloodsugerVal = "";
	public static String  SportMark = "";
	public static String  UsemedicineMark = "";
	public static String  DiseaseMark = "";
	public static String  FeedMark = "";
	public static String  OtherMark = "";
	public static String  ChangeMark = "";


	/**
	 * Resets the five note strings to empty; BloodsugerVal, ChangeMark and the time fields keep
	 * their values.
	 */
	public static void CleanString(){
		SportMark = "";
		UsemedicineMark = "";
		DiseaseMark = "";
		FeedMark = "";
		OtherMark = "";
	}

    /**
     * Returns the display density scale factor from the resources, also printing it to standard
     * output.
     */
    public static float getDisplay(Activity context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        System.out.println("dm.density---->" + dm.density);
        return dm.density;
    }
    
    
    /**
     * Joins the default display's height and width as "heightxwidth", so a portrait 720 by 1280
     * screen gives "1280x720"; DrawView compares against such strings.
     */
    public static String WhichDistinguishability(Activity context){
        WindowManager manage = context.getWindowManager();
        Display display = manage.getDefaultDisplay();
        int screenHeight = display.getHeight();
        int screenWidth = display.getWidth();
        return screenHeight+"x"+screenWidth;
    }
    
	public static void setSharedPreferences(Context contex, SettingInfo info) {
		// commit() writes synchronously, so getSharedPreferences sees the new values as soon as
		// this returns.
		SharedPreferences store = contex
				.getSharedPreferences(SETTINGINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putString("unit", info.Unit);
		editor.putFloat("beforeone", info.BeforeOne);
		editor.putFloat("beforetwo", info.BeforeTwo);
		editor.putFloat("afterone", info.AfterOne);
		editor.putFloat("aftertwo", info.AfterTwo);
		editor.commit();
	}
	
	
	/**
	 * Builds a new SettingInfo on each call; missing keys fall back to unit "mmol/L", BeforeOne
	 * and BeforeTwo 3.9 and 6.1, AfterOne and AfterTwo 3.9 and 7.8.
	 */
	public static SettingInfo getSharedPreferences(Context contex) {
		SettingInfo Info = new SettingInfo();
		SharedPreferences store = contex
				.getSharedPreferences(SETTINGINFO, Context.MODE_PRIVATE);
		Info.Unit = store.getString("unit", "mmol/L");
		Info.BeforeOne = store.getFloat("beforeone", 3.9f);
		Info.BeforeTwo = store.getFloat("beforetwo", 6.1f);
		Info.AfterOne = store.getFloat("afterone", 3.9f);
		Info.AfterTwo = store.getFloat("aftertwo", 7.8f);
		return Info;
	}
	
	/**
	 * 截去小数点及其后的部分
	 * @param val
	 * @return
	 */
	public static String CutString(String val){
		// Only a dot after the first character counts: "12.5" gives "12", while ".5" and "12" come
		// back unchanged; a null val throws NullPointerException.
		String num = "";
		if(val.indexOf(".")>0){
			num = val.substring(0, val.indexOf("."));
		}else{
			num = val;
		}
		return num;
	}
	
	
	
	
	public static float numTwonum(float num){
		BigDecimal bd = new BigDecimal(num);
		 	  
		int scale = 2;//保留几位小数点         
		// Rounds half up to two decimal places, so 5.678f gives 5.68.
		int roundingMode = BigDecimal.ROUND_HALF_UP;//表示四舍五入，可以选择其他舍值方式，例如去尾，等等.
		bd = bd.setScale(scale, roundingMode); 
		return bd.floatValue();
	}
	
	/**
	 * Rounds half up to a whole number: 2.5f gives 3.0. NaN or infinity makes the BigDecimal
	 * constructor throw NumberFormatException.
	 */
	public static float numTwonumZero(float num){
		BigDecimal bd = new BigDecimal(num);
		 	  
		int scale = 0;//保留几位小数点         
		int roundingMode = BigDecimal.ROUND_HALF_UP;//表示四舍五入，可以选择其他舍值方式，例如去尾，等等.
		bd = bd.setScale(scale, roundingMode); 
		return bd.floatValue();
	}
	
	/**
	 * One decimal place, half up: 0.25f, which a float holds exactly, gives 0.3.
	 */
	public static float numTwonumOne(float num){
		BigDecimal bd = new BigDecimal(num);
		 	  
		int scale = 1;//保留几位小数点         
		int roundingMode = BigDecimal.ROUND_HALF_UP;//表示四舍五入，可以选择其他舍值方式，例如去尾，等等.
		bd = bd.setScale(scale, roundingMode); 
		return bd.floatValue();
	}
	
	/**
	 * The OK button has no listener; AlertDialog dismisses itself on any button click, so the
	 * dialog only shows the text.
	 */
	public static void CreateDialog(Context mcontext,String tip) {
        new AlertDialog.Builder(mcontext)
        .setTitle(mcontext.getResources().getString(R.string.dialogtips))
        .setMessage(tip)
        .setPositiveButton(mcontext.getResources().getString(R.string.ok), null)
        .show();
    }
	
	
	/**
	 * 隐藏键盘
	 * @param context
	 */
	 public static void HideKeyBoard(Context context){
	    // Casts context to Activity to reach its window token, so callers must pass an Activity.
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
       // Hides the soft keyboard of the activity's window; a hidden keyboard stays hidden.
       imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
	 }
	

	public static void ShowKeyBoard(Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A toggle: the keyboard ends up opposite to its current state.
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	//dialog    
	public static void Showdialog(Context context,String str){   
        // Requires the bs_dialog layout to contain a TextView with id dialogText; str goes into
        // that view rather than the dialog message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context); 
        View mdialog = LayoutInflater.from(context).inflate(R.layout.bs_dialog, null);
        builder.setTitle(context.getResources().getString(R.string.dialogtips));
        builder.setView(mdialog);
        TextView mtext = (TextView) mdialog.findViewById(R.id.dialogText);   
        mtext.setText(str);   
        // The Back button's listener does nothing, so clicking it just dismisses the dialog.
        builder.setNegativeButton(context.getResources().getString(R.string.back), new DialogInterface.OnClickListener() {   
             
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {   
             
            }   
        });   
        builder.create().show();   
   } 


    
   /**
    * Replaces the single "num" value; getCheckInfo returns 0 until this has been called once.
    */
   public static void setCheckInfo(Context contex, int num) {
	   SharedPreferences store = contex
					.getSharedPreferences(CHECKSETTINGINFO, Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = store.edit();
	   editor.putInt("num", num);
	   editor.commit();
    }
		
		
    public static int getCheckInfo(Context contex) {
	   SharedPreferences store = contex
					.getSharedPreferences(CHECKSETTINGINFO, Context.MODE_PRIVATE);
	   return store.getInt("num", 0);

    }
	
}
