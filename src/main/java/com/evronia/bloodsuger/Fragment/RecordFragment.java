/*
 * Records one blood sugar reading. The inputs are a 12-hour time with an AM/PM switch, a before-
 * or after-meal switch, a value typed into three fields through an on-screen number grid, toggle
 * tags and a note capped at 140 characters. On save it builds a DailyEvaluation and hands it to
 * CoreDBManager. onStart builds the key list and calls init. init looks up the views, adds the two
 * SlipButtons and calls setView, which fills in the current time and wires every listener. The
 * keyboard adapter waits for the first layout. Input is shared through static fields of Utils: the
 * time parts, isTime, isFeed, the tag marks, Content, and view, which is the field currently being
 * edited. Values are checked on Enter, on focus loss and again on save.
 */
package com.evronia.bloodsuger.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.adapter.GridAdapter;
import com.evronia.bloodsuger.data.CoreDBManager;
import com.evronia.bloodsuger.data.DailyEvaluation;
import com.evronia.bloodsuger.utils.SettingInfo;
import com.evronia.bloodsuger.utils.Utils;
import com.evronia.bloodsuger.view.OnChangeListener;
import com.evronia.bloodsuger.view.SlipButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every view is looked up through getActivity().findViewById, not through the inflated root, so
 * the layout must already be attached to the activity before init runs. That is why init is called
 * from onStart.
 */
public class RecordFragment extends Fragment{
	
	/**
	 * Loaded in init. Its Unit string picks the upper bound for the value (35 for "mmol/L", 630
	 * for anything else) and is shown in blood_unit.
	 */
	SettingInfo Setinfo;
	
	/**
	 * 记录时间
	 */
	private EditText bloodsugerRecordTimeHour,bloodsugerRecordTimeMin;
	/**
	 * 血糖值
	 */
	private EditText bloodsugerRecordSugerVal;
	/**
	 * The am/pm and before/after-meal images swap between on and off drawables to mirror the two
	 * switches.
	 */
	private ImageView blood_am_img,blood_pm_img,bloodsuger_aftermeal,
	bloodsuger_beforemeal,foodAsk;
	/**
	 * 选项卡,备注按钮
	 */
	private TextView sportRemark,usemedicineRemark,diseaseRemark,
	feedRemark,otherRemark,bloodsugerWordnum;
	/**
	 * 保存按钮
	 */
	private Button bloodsugerSave,keyboardEnter;
	/**
	 * 键盘
	 */
	private GridView keyboard;
	/**
	 * 键盘用的list
	 */
	private List<Integer> mykeylist;
	/**
	 * Created only inside the global layout listener in setView, once the keyboard has a measured
	 * height.
	 */
	private GridAdapter adapter;
	/**
	 * 记录血糖时切换开关,切换时间
	 */
	SlipButton timeBtn,foodBtn;
	/**
	 * Hold the SlipButtons created in code. Both are emptied before each add, because init runs on
	 * every onStart.
	 */
	LinearLayout foodLin,timeLin;
	/**
	 * View弹出窗口用
	 */
	private View viewpopup;
	/**
	 * Built lazily by showWindow on first use and reused after that, along with viewpopup.
	 */
	private PopupWindow popupWindow;
	private LinearLayout popupParentView;
	private Dialog dialog1;
	/**
	 * 屏幕分辨率
	 */
	Display display;
	/**
	 * 血糖备注
	 */
	private EditText bloodsugerRemark;
	/**
	 * Set to 1 for hour, 2 for minute and 3 for value by myfocusClick.
	 */
	private int isTimeEdit=0;
	/**
	 * Set by the tab clicks in myclick: 1 sport, 2 medicine, 3 disease, 4 feed, 5 other.
	 */
	private int whichRemark=1;

	/**
	 * Written to the saved state under ARG_POSITION by onSaveInstanceState. Nothing in this class
	 * changes it from -1.
	 */
	int mCurrentPosition = -1;
	static final String ARG_POSITION = "position";
	
	/**
	 * Replaced with a new CoreDBManager on each init call. AddBloodSuger and the popup's save
	 * button write through it.
	 */
	CoreDBManager dbManager=null;//数据库管理
	
	/**
	 * Toggle counters for four tags. 1 means the tag is off, so the next tap sets its Utils mark
	 * to "1" and raises the counter to 2. Any other value means on, so the next tap clears the
	 * mark and resets the counter to 1. All four go back to 1 after a save and after the clear
	 * dialog.
	 */
	private int markSport=1;
	private int markMedicine=1;
	private int markFoods=1;
	private int markOthers=1;
	
	//顶部主要部分
	private LinearLayout blood_maintopLin,blood_mainmidLin,blood_mainbottomLin;
	/**
	 * Filled from Setinfo.Unit in setView. AddBloodSuger reads this text back to choose between
	 * the mg/dL and mmol/L conversion.
	 */
	private TextView blood_unit;
	
	/**
	 * 切换开关
	 */
	Bitmap bg_on,bg_onam;
	/**
	 * Passed to both SlipButtons. Only res[0] is decoded here, scaled by big, to size the switch
	 * containers and to give the off position for setStatus.
	 */
	int[] res=new int[]{
			R.drawable.bs_slide_bar, 
			R.drawable.bs_slide_bar, 
			R.drawable.bs_slider, };
	
	/**
	 * cleanword
	 */
	private LinearLayout bloodsugerCleanWord;
	
	/**
	 * 血糖值输入提示
	 */
	private LinearLayout bloodsugerRecordSugerValAsk;
	
    /**
     * Assigned in onAttach. The cast there fails unless the host activity implements
     * OnHeadlineSelected.
     */
    OnHeadlineSelected mCallback;
	
	/**
	 * Declares a single no-argument callback method.
	 */
	public static interface RecordFragmentInterface{
		public void RecordFragmentInterface();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the container that hosts the fragment. attachToRoot is false, so the container
		// itself adds the returned view.
		popupParent=container;
		return inflater.inflate(R.layout.bs_recordbloodsuger, container, false);
	}
	
	View popupParent;
	
	/**
	 * Looks up all views, creates the database manager and both switches, loads the settings, then
	 * calls setView. It relies on onStart having filled mykeylist first, because setView's layout
	 * listener hands that list to the adapter.
	 */
	private void init(){
		//数据库
		dbManager=new CoreDBManager(RecordFragment.this.getActivity());//数据库管理
		blood_maintopLin=(LinearLayout)getActivity().findViewById(R.id.blood_maintopLin);
		blood_mainmidLin=(LinearLayout)getActivity().findViewById(R.id.blood_mainmidLin);
		blood_mainbottomLin=(LinearLayout)getActivity().findViewById(R.id.blood_mainbottomLin);
		bloodsuger_aftermeal=(ImageView)getActivity().findViewById(R.id.bloodsuger_aftermeal_img);
		bloodsuger_beforemeal=(ImageView)getActivity().findViewById(R.id.bloodsuger_beforemeal_img);
		bloodsugerWordnum=(TextView)getActivity().findViewById(R.id.bloodsugerWordnum);
		bloodsugerCleanWord=(LinearLayout)getActivity().findViewById(R.id.bloodsugerCleanWord);
		blood_unit=(TextView)getActivity().findViewById(R.id.blood_unit);
		blood_am_img=(ImageView)getActivity().findViewById(R.id.blood_am_img);
		blood_pm_img=(ImageView)getActivity().findViewById(R.id.blood_pm_img);
		popupParentView=(LinearLayout)getActivity().findViewById(R.id.popupParentView);
		//备注按钮
		sportRemark=(TextView)getActivity().findViewById(R.id.sportRemark);
		usemedicineRemark=(TextView)getActivity().findViewById(R.id.usemedicineRemark);
		diseaseRemark=(TextView)getActivity().findViewById(R.id.diseaseRemark);
		feedRemark=(TextView)getActivity().findViewById(R.id.feedRemark);
		otherRemark=(TextView)getActivity().findViewById(R.id.otherRemark);
		//保存按钮
		bloodsugerSave=(Button)getActivity().findViewById(R.id.bloodsugerSave);
		//备注
		bloodsugerRemark=(EditText)getActivity().findViewById(R.id.bloodsugerRemark);
		
		keyboardEnter=(Button)getActivity().findViewById(R.id.keyboardEnter);
		
		//血糖输入提示
		bloodsugerRecordSugerValAsk=(LinearLayout)getActivity().findViewById(R.id.bloodsugerRecordSugerValAsk);
		
		foodAsk=(ImageView)getActivity().findViewById(R.id.foodAsk);
		 // bg_on and bg_onam are both scaled from the same drawable. Their widths serve as the
		 // LayoutParams sizes and as the position passed to setStatus when a switch is set off.
		 bg_on=big(BitmapFactory.decodeResource(getResources(), res[0]));
		 bg_onam=big(BitmapFactory.decodeResource(getResources(), res[0]));
		
		// Fresh switches on every init. The removeAllViews calls below keep only one of each in
		// its container.
		foodBtn=new SlipButton(getActivity(), res);
		timeBtn=new SlipButton(getActivity(), res);
		foodLin=(LinearLayout) getActivity().findViewById(R.id.foodLin);
		LinearLayout.LayoutParams layoutParams = 
				new LinearLayout.LayoutParams(bg_on.getWidth(),bg_on.getHeight());
		// onStart runs init again when the screen comes back, so the last switch is replaced.
		foodLin.removeAllViews();
		foodLin.addView(foodBtn, layoutParams);
		timeLin=(LinearLayout) getActivity().findViewById(R.id.timeLin);
		LinearLayout.LayoutParams layoutParams1 = 
				new LinearLayout.LayoutParams(bg_onam.getWidth(),bg_onam.getHeight());
		timeLin.removeAllViews();
		timeLin.addView(timeBtn, layoutParams1);
		//输入值
		keyboard=(GridView)getActivity().findViewById(R.id.keyboard);
		//时间
		bloodsugerRecordTimeHour=(EditText)getActivity().findViewById(R.id.bloodsugerRecordTimeHour);
		bloodsugerRecordTimeMin=(EditText)getActivity().findViewById(R.id.bloodsugerRecordTimeMin);
		//血糖
		bloodsugerRecordSugerVal=(EditText)getActivity().findViewById(R.id.bloodsugerRecordSugerVal);
		
		// Must be read before setView, which uses Setinfo.Unit for the unit label.
		Setinfo=Utils.getSharedPreferences(RecordFragment.this.getActivity());
		setView();
	}
	/**
	 * Resets four tabs, fills the time with now, sets both switches from the current flags, then
	 * registers listeners. The keyboard adapter is deferred until layout. The value field ends up
	 * focused and held in Utils.view.
	 */
	private void setView(){
		//动画
		blood_maintopLin.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),
				R.anim.bs_push_left_in));
		blood_mainmidLin.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),
				R.anim.bs_push_left_in));
		blood_mainbottomLin.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),
				R.anim.bs_push_left_in));

		//放开
		sportRemark.setBackgroundResource(R.drawable.bs_tab_up);
		usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_up);
		feedRemark.setBackgroundResource(R.drawable.bs_tab_up);
		otherRemark.setBackgroundResource(R.drawable.bs_tab_up);
		//时间
		SimpleDateFormat formatterhour = 
				new SimpleDateFormat("HH");
		SimpleDateFormat formattermin = 
				new SimpleDateFormat("mm");
		// The hour and minute are formatted from the same Date, so both parts describe the same
		// instant.
		Date curDate =new Date(System.currentTimeMillis());
		String strhour = formatterhour.format(curDate);
		String strmin = formattermin.format(curDate);
		Utils.TimeHour=strhour;
		Utils.TimeMin=strmin;
		
		// Hours 13 to 23 count as PM. For 15:40 the switch goes to PM and the field shows "3".
		// Hours 00 to 12 stay on the AM side with their two-digit text, so 12:10 shows "12" as AM.
		if(StringToInteger(Utils.TimeHour)>12){
			//走左
			timeBtn.setStatus(0, true);
			Utils.isTime=true;
			blood_am_img.setBackgroundResource(R.drawable.bs_am_off);
			blood_pm_img.setBackgroundResource(R.drawable.bs_pm_on);
			// The parse and subtract drop the leading zero. PM hours show as "1" to "11", while AM
			// hours keep the two-digit form, such as "09".
			Utils.TimeHour=String.valueOf(StringToInteger(Utils.TimeHour)-12);
			bloodsugerRecordTimeHour.setText(Utils.TimeHour);
		}else{//走右
			Utils.isTime=false;
			blood_am_img.setBackgroundResource(R.drawable.bs_am_on);
			blood_pm_img.setBackgroundResource(R.drawable.bs_pm_off);
			timeBtn.setStatus(bg_onam.getWidth(), false);
			bloodsugerRecordTimeHour.setText(Utils.TimeHour);
		}
		bloodsugerRecordTimeMin.setText(Utils.TimeMin);
		
		// Utils.isFeed is static, so the meal switch shows whatever was last chosen rather than a
		// fixed default.
		if(Utils.isFeed){
			foodBtn.setStatus(0, true);
			bloodsuger_beforemeal.setBackgroundResource(R.drawable.bs_beforemeal);
			bloodsuger_aftermeal.setBackgroundResource(R.drawable.bs_aftermeal_on);
		}else{
			bloodsuger_beforemeal.setBackgroundResource(R.drawable.bs_beforemeal_on);
			bloodsuger_aftermeal.setBackgroundResource(R.drawable.bs_aftermeal);
			foodBtn.setStatus(bg_on.getWidth(), false);
		}
		//clean
		bloodsugerCleanWord.setOnClickListener(myclick);
		//单位
		blood_unit.setText(Setinfo.Unit);
		//备注选项卡切换
		setRemarkButton();
		sportRemark.setOnClickListener(myclick);
		usemedicineRemark.setOnClickListener(myclick);
		diseaseRemark.setOnClickListener(myclick);
		feedRemark.setOnClickListener(myclick);
		otherRemark.setOnClickListener(myclick);
		//切换
		foodBtn.SetOnChangedListener(myOnchangefood);
		timeBtn.SetOnChangedListener(myOnchangeTime);
		//改值
		keyboardEnter.setOnClickListener(myclick);
		//血糖输入提示
		bloodsugerRecordSugerValAsk.setOnClickListener(myclick);
		//是否饭后
		foodAsk.setOnClickListener(myclick);
		
		// Touch, focus and click listeners go on all three numeric fields. The touch listener
		// keeps the system soft keyboard from opening on them.
		bloodsugerRecordTimeHour.setOnTouchListener(mytouch);
		bloodsugerRecordTimeMin.setOnTouchListener(mytouch);
		bloodsugerRecordSugerVal.setOnTouchListener(mytouch);
		
		bloodsugerRecordTimeHour.setOnFocusChangeListener(myfocusClick);
		bloodsugerRecordTimeMin.setOnFocusChangeListener(myfocusClick);
		bloodsugerRecordSugerVal.setOnFocusChangeListener(myfocusClick);
		
		bloodsugerRecordTimeHour.setOnClickListener(myclick);
		bloodsugerRecordTimeMin.setOnClickListener(myclick);
		bloodsugerRecordSugerVal.setOnClickListener(myclick);
		
		bloodsugerSave.setOnClickListener(myclick);
		
		// Logs the keyboard height, which may still be 0 before the first layout. That is why the
		// adapter is built in the listener below.
		System.out.println("keyboard.getHeight()--->"+keyboard.getHeight());
		
		//提前获取View的高度
		ViewTreeObserver vto = keyboard.getViewTreeObserver(); 
        // Runs after layout, when the keyboard has a real height. The item height is a quarter of
        // it minus 8. For a 400 px tall keyboard that is 400/4 - 8 = 92.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @SuppressWarnings("deprecation")
			@Override 
            public void onGlobalLayout() { 
                // The listener removes itself first, so the relayout triggered by setAdapter does
                // not build a second adapter.
                keyboard.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
                // mykeylist comes from onStart: 1 to 9, then 0, then the two special keys -1 and
                // -2.
                adapter = new GridAdapter(RecordFragment.this.getActivity(), mykeylist,
                		keyboard.getHeight()/4-8);
        		keyboard.setAdapter(adapter);
        		Log.e("Width", Integer.toString(keyboard.getWidth()));
            } 
        });
        
        //键盘长按事件
        keyboard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	@Override
        	public boolean onItemLongClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		// Position 11 is the last key, -2 in mykeylist. A long press on it empties the
        		// field Utils.view points to and leaves the cursor at its end, which is 0. If no
        		// field is current, nothing happens.
        		if(position==11){
					if(Utils.view!=null){
						Utils.view.setText(""); 
						Utils.view.setSelection(Utils.view.getText().toString().length());
					}
				}
        		// false reports the long press as not consumed.
        		return false;
        	}
        });
		
		
		// Utils.Content, not the EditText, holds the note that is saved. It keeps at most 140
		// characters.
		bloodsugerRemark.addTextChangedListener(new TextWatcher() {
				@Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		                try {
		                        // Up to 140 characters, the counter shows the length. For 150
		                        // characters, Content keeps the first 140 and the counter shows
		                        // "140". The EditText still holds all 150, and the system keyboard
		                        // is hidden.
		                        if (s.toString().length() <= 140) {
		                        	Utils.Content=s.toString();
		                        	bloodsugerWordnum.setText(String.valueOf(s.toString().length()));

		                        } else {
		                        	Utils.Content=s.toString().substring(0, 140);
		                        	bloodsugerWordnum.setText("140");
		                        	Utils.HideKeyBoard(RecordFragment.this.getActivity());
		                        	Toast.makeText(RecordFragment.this.getActivity(), "你的备注不能超过140个字符。 ", Toast.LENGTH_SHORT).show();
		                        }
		                } catch (Exception e) {
		                        // Any exception from the lines above is printed and swallowed,
		                        // leaving Content as it was before this change.
		                        e.printStackTrace();
		                }
		        }

		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		        	// The cursor is moved to the end both before and after each edit.
		        	bloodsugerRemark.setSelection(bloodsugerRemark.getText().toString().length());//设置光标在最后面  
		        }

				@Override
				public void afterTextChanged(Editable s) {
					bloodsugerRemark.setSelection(bloodsugerRemark.getText().toString().length());//设置光标在最后面  
				}
		        
		});
		
		// These listeners check a field when it loses focus and point Utils.view at it when it
		// gains focus.
		bloodsugerRecordTimeHour.setOnFocusChangeListener(myonfocuschange);
		bloodsugerRecordTimeMin.setOnFocusChangeListener(myonfocuschange);
		bloodsugerRecordSugerVal.setOnFocusChangeListener(myonfocuschange);
		
		// The value field starts focused, so Utils.view begins on it.
		bloodsugerRecordSugerVal.requestFocus();
		Utils.view=null;
		Utils.view=bloodsugerRecordSugerVal;
	}
	
	
	/**
	 * 时间自动
	 */
	private void initHourTime(){
		// Refills the hour with the current time and applies the same 12-hour split and switch
		// setting as setView. It also resets the meal switch from Utils.isFeed but leaves the meal
		// images unchanged.
		SimpleDateFormat formatterhour = 
				new SimpleDateFormat("HH");
		Date curDate =new Date(System.currentTimeMillis());
		String strhour = formatterhour.format(curDate);
		Utils.TimeHour=strhour;
		if(StringToInteger(Utils.TimeHour)>12){
			//走左
			timeBtn.setStatus(0, true);
			Utils.isTime=true;
			blood_am_img.setBackgroundResource(R.drawable.bs_am_off);
			blood_pm_img.setBackgroundResource(R.drawable.bs_pm_on);
			Utils.TimeHour=String.valueOf(StringToInteger(Utils.TimeHour)-12);
			bloodsugerRecordTimeHour.setText(Utils.TimeHour);
		}else{//走右
			blood_am_img.setBackgroundResource(R.drawable.bs_am_on);
			blood_pm_img.setBackgroundResource(R.drawable.bs_pm_off);
			timeBtn.setStatus(bg_onam.getWidth(), false);
			Utils.isTime=false;
			bloodsugerRecordTimeHour.setText(Utils.TimeHour);
		}
		if(Utils.isFeed){
			foodBtn.setStatus(0, true);
		}else{
			foodBtn.setStatus(bg_on.getWidth(), false);
		}
	}
	/**
	 * 时间自动
	 */
	private void initMinTime(){
		// Refills the minute with the current two-digit minute. It is used when the minute field
		// is left empty.
		SimpleDateFormat formattermin = 
				new SimpleDateFormat("mm");
		Date curDate =new Date(System.currentTimeMillis());
		String strmin = formattermin.format(curDate);
		Utils.TimeMin=strmin;
		bloodsugerRecordTimeMin.setText(Utils.TimeMin);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		System.out.println("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("onCreate");
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public void onStart() {
		// The display is read on every start. showWindow uses its height for the popup.
		super.onStart();
		//获取屏幕分辨率
		WindowManager manage = getActivity().getWindowManager();
		display = manage.getDefaultDisplay();
		System.out.println("onStart");
		// Rebuilt on each start, before init, because setView's layout listener passes this list
		// to a new GridAdapter.
		mykeylist=new ArrayList<Integer>();
		mykeylist.add( 1);
		mykeylist.add( 2);
		mykeylist.add( 3);
		mykeylist.add( 4);
		mykeylist.add( 5);
		mykeylist.add( 6);
		mykeylist.add( 7);
		mykeylist.add( 8);
		mykeylist.add( 9);
		mykeylist.add( 0);
		mykeylist.add( -1);
		mykeylist.add( -2);
		// Running init here means every return to the fragment rebuilds the switches and resets
		// the time to now. The value, tags and note survive only through the static Utils fields.
		init();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Fails fast with a ClassCastException naming the activity if it does not implement
            // the callback interface.
            mCallback = (OnHeadlineSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
	}

	/**
	 * 保存最后值
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Only mCurrentPosition is saved. Nothing in this class reads ARG_POSITION back.
	    outState.putInt(ARG_POSITION, mCurrentPosition);
	}
	
	//切换
	OnChangeListener myOnchangefood=new OnChangeListener() {
		
		@Override
		public void OnChanged(boolean CheckState) {
			// true means after meal. AddBloodSuger turns Utils.isFeed into food 2 for after and 1
			// for before.
			if(CheckState){
				Utils.isFeed=true;
				bloodsuger_aftermeal.setBackgroundResource(R.drawable.bs_aftermeal_on);
				bloodsuger_beforemeal.setBackgroundResource(R.drawable.bs_beforemeal);
			}else{
				Utils.isFeed=false;
				bloodsuger_aftermeal.setBackgroundResource(R.drawable.bs_aftermeal);
				bloodsuger_beforemeal.setBackgroundResource(R.drawable.bs_beforemeal_on);
				
			}
		}
	};
	OnChangeListener myOnchangeTime=new OnChangeListener() {
		
		@Override
		public void OnChanged(boolean CheckState) {
			// true means PM. AddBloodSuger adds 12 to the hour only when Utils.isTime is set, so
			// the images and this flag must stay in step.
			if(CheckState){
				Utils.isTime=true;
				blood_am_img.setBackgroundResource(R.drawable.bs_am_off);
				blood_pm_img.setBackgroundResource(R.drawable.bs_pm_on);
			}else{
				Utils.isTime=false;
				blood_am_img.setBackgroundResource(R.drawable.bs_am_on);
				blood_pm_img.setBackgroundResource(R.drawable.bs_pm_off);
			}
		}
	};
	
	/**
	 * foucusChanged
	 */
	View.OnFocusChangeListener myonfocuschange=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus loss an empty field is refilled with the current time. A typed value is
			// checked, and a bad one is cleared with an error toast. Focus is not moved back to a
			// cleared field.
			switch(v.getId()){
			case R.id.bloodsugerRecordTimeHour:
				if(!hasFocus){
					//判空
					if(bloodsugerRecordTimeHour.getText().toString().equals("")){
						initHourTime();
					}else{
						// A "." is refused before parsing, since parseInt would throw on it.
						// Values up to 12 are normalized by the parse, so "07" becomes "7".
						// Anything above 12 is cleared.
						Utils.TimeHour=bloodsugerRecordTimeHour.getText().toString();
						if(Utils.TimeHour.indexOf(".")>=0){
							bloodsugerRecordTimeHour.setText("");
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
						}else if(StringToInteger(Utils.TimeHour)<=12){
							Utils.TimeHour=String.valueOf(StringToInteger(Utils.TimeHour));
							bloodsugerRecordTimeHour.setText(Utils.TimeHour);
						}else{
							bloodsugerRecordTimeHour.setText("");
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
						}
					}
				}else{
					// On focus gain the listener asks for focus again and makes this field the one
					// Utils.view points to.
					bloodsugerRecordTimeHour.requestFocus();
					Utils.view=null;
					Utils.view=bloodsugerRecordTimeHour;
				}
				break;
			case R.id.bloodsugerRecordTimeMin:
				if(!hasFocus){
					//判空
					if(bloodsugerRecordTimeMin.getText().toString().equals("")){
						//时间
						initMinTime();
					}else{
						// Minutes up to 59 keep their text as typed, so "5" stays "5". Above 59 is
						// cleared, and a "." is refused.
						Utils.TimeMin=bloodsugerRecordTimeMin.getText().toString();
						if(bloodsugerRecordTimeMin.getText().toString().equals("")){
							//时间
							initMinTime();
						}else{
							if(Utils.TimeMin.indexOf(".")>=0){
								bloodsugerRecordTimeMin.setText("");
								Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
								Utils.view=bloodsugerRecordTimeMin;
							}else if(StringToInteger(Utils.TimeMin)<=59){
								bloodsugerRecordTimeMin.setText(Utils.TimeMin);
							}else{
								bloodsugerRecordTimeMin.setText("");
								Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
							}
						}
					}
				}else{
					bloodsugerRecordTimeMin.requestFocus();
					Utils.view=null;
					Utils.view=bloodsugerRecordTimeMin;
				}
				break;
			case R.id.bloodsugerRecordSugerVal:
				if(!hasFocus){
					//判空
					if(!bloodsugerRecordSugerVal.getText().toString().equals("")){
						
						try{
							// The text goes through Utils.CutString before parsing. Above 35 for
							// mmol/L or above 630 otherwise, the field is cleared. A parse failure
							// is caught and also clears it.
							if(Setinfo.Unit.equals("mmol/L")){
								if(StringToFloat(Utils.CutString(bloodsugerRecordSugerVal.getText().toString()))>35){
									Toast.makeText(RecordFragment.this.getActivity(), "超出范围", Toast.LENGTH_LONG).show();
									bloodsugerRecordSugerVal.setText("");
								}
							}else{
								if(StringToFloat(Utils.CutString(bloodsugerRecordSugerVal.getText().toString()))>630){
									Toast.makeText(RecordFragment.this.getActivity(), "超出范围", Toast.LENGTH_LONG).show();
									bloodsugerRecordSugerVal.setText("");
								}
							}
						}catch (Exception e)
						{
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
							bloodsugerRecordSugerVal.setText("");
						}
					}
				}else{
					bloodsugerRecordSugerVal.requestFocus();
					Utils.view=null;
					Utils.view=bloodsugerRecordSugerVal;
				}
				break;
			}
		}
	};
	/**
	 * OnFocusChangeListener
	 */
	View.OnFocusChangeListener myfocusClick=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Records which field got focus in isTimeEdit (1 hour, 2 minute, 3 value) and points
			// Utils.view at it. hasFocus is not checked, so a loss of focus sets them too.
			switch(v.getId()){
			case R.id.bloodsugerRecordTimeHour:
				isTimeEdit=1;
				Utils.view=null;
				Utils.view=bloodsugerRecordTimeHour;
				break;
			case R.id.bloodsugerRecordTimeMin:
				isTimeEdit=2;
				Utils.view=null;
				Utils.view=bloodsugerRecordTimeMin;
				break;
			case R.id.bloodsugerRecordSugerVal:
				isTimeEdit=3;
				Utils.view=null;
				Utils.view=bloodsugerRecordSugerVal;
				break;
			}
		}
	};
	
	/**
	 * 触摸事件
	 */
	View.OnTouchListener mytouch=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			 // The input type is set to TYPE_NULL only while the field handles the touch. That
			 // moves focus and the cursor without opening the system keyboard, and the original
			 // type is restored afterwards.
			 int inType = 0; 
			 boolean result=false;
		      switch(v.getId()){
		      case R.id.bloodsugerRecordTimeHour:
		    	  inType=bloodsugerRecordTimeHour.getInputType();// backup the input type
		    	  bloodsugerRecordTimeHour.setInputType(InputType.TYPE_NULL); // disable soft input
		    	  bloodsugerRecordTimeHour.onTouchEvent(event);// call default handler
		    
		    	  bloodsugerRecordTimeHour.setInputType(inType);// restore input type
		    	  bloodsugerRecordTimeHour.setSelection(bloodsugerRecordTimeHour.getText().length());
		    	  //设置光标在最后面
		    	  
			       
		    	  result = true;
		    	  break;
		      case R.id.bloodsugerRecordTimeMin:
		    	  inType=bloodsugerRecordTimeMin.getInputType();// backup the input type
		    	  bloodsugerRecordTimeMin.setInputType(InputType.TYPE_NULL); // disable soft input
		    	  bloodsugerRecordTimeMin.onTouchEvent(event);// call default handler
		    
		    	  bloodsugerRecordTimeMin.setInputType(inType);// restore input type
		    	  bloodsugerRecordTimeMin.setSelection(bloodsugerRecordTimeMin.getText().length());
	    	  //设置光标在最后面
		    	  
			       
		    	  result = true;
		    	  break;
		      case R.id.bloodsugerRecordSugerVal:
		    	  inType=bloodsugerRecordSugerVal.getInputType();// backup the input type
		    	  bloodsugerRecordSugerVal.setInputType(InputType.TYPE_NULL); // disable soft input
		    	  bloodsugerRecordSugerVal.onTouchEvent(event);// call default handler
		    
		    	  bloodsugerRecordSugerVal.setInputType(inType);// restore input type
		    	  bloodsugerRecordSugerVal.setSelection(bloodsugerRecordSugerVal.getText().length());
	    		  //设置光标在最后面
		    	  
		    	  result = true;
		    	  break;
		      }
			return result;
		}
	};
	
	/**
	 * view点击事件
	 */
	View.OnClickListener myclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One handler for every click. The id picks the case, and Enter acts on whichever
			// numeric field has focus.
			switch(v.getId()){
			case R.id.foodAsk:
				Utils.Showdialog(RecordFragment.this.getActivity(), 
						RecordFragment.this.getActivity().getString(R.string.isfood));
				break;
			case R.id.bloodsugerRecordSugerValAsk:
				Utils.Showdialog(RecordFragment.this.getActivity(), 
						RecordFragment.this.getActivity().getString(R.string.bloodunit));
				break;
			case R.id.keyboardEnter:
				// Enter checks the focused field and, when it is valid, moves focus forward: hour,
				// then minute, then value, then the note. An invalid entry shakes the field,
				// clears it, keeps focus there and shows a toast.
				if(bloodsugerRecordTimeHour.isFocused()){
					//判空
					if(bloodsugerRecordTimeHour.getText().toString().equals("")){
						initHourTime();
					}else{
						Utils.TimeHour=bloodsugerRecordTimeHour.getText().toString();
						if(Utils.TimeHour.indexOf(".")>=0){
							bloodsugerRecordTimeHour.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							bloodsugerRecordTimeHour.setText("");
							bloodsugerRecordTimeHour.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordTimeHour;
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
						}else if(StringToInteger(Utils.TimeHour)<=24){
							//判断12小时与24小时制
							if(StringToInteger(Utils.TimeHour)>12){
								//将24小时制切换为12小时制
								timeBtn.setStatus(0, true);
								Utils.isTime=true;
								blood_am_img.setBackgroundResource(R.drawable.bs_am_off);
								blood_pm_img.setBackgroundResource(R.drawable.bs_pm_on);
								Utils.TimeHour=String.valueOf(StringToInteger(Utils.TimeHour)-12);
								bloodsugerRecordTimeHour.setText(Utils.TimeHour);
							}else{
								blood_am_img.setBackgroundResource(R.drawable.bs_am_on);
								blood_pm_img.setBackgroundResource(R.drawable.bs_pm_off);
								timeBtn.setStatus(bg_onam.getWidth(), false);
								Utils.isTime=false;
								bloodsugerRecordTimeHour.setText(Utils.TimeHour);
							}
							bloodsugerRecordTimeMin.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordTimeMin;
						}else{
							bloodsugerRecordTimeHour.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							bloodsugerRecordTimeHour.setText("");
							bloodsugerRecordTimeHour.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordTimeHour;
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
						}
					}
				}else if(bloodsugerRecordTimeMin.isFocused()){
					// Utils.TimeMin is taken before the empty check. When the field is empty,
					// initMinTime overwrites it with the current minute.
					Utils.TimeMin=bloodsugerRecordTimeMin.getText().toString();
					//判空
					if(bloodsugerRecordTimeMin.getText().toString().equals("")){
						//时间
						initMinTime();
					}else{
						if(Utils.TimeMin.indexOf(".")>=0){
							bloodsugerRecordTimeMin.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
							bloodsugerRecordTimeMin.setText("");
							bloodsugerRecordTimeMin.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordTimeMin;
						}else if(StringToInteger(Utils.TimeMin)<=59){
							bloodsugerRecordTimeMin.setText(Utils.TimeMin);
							// A valid minute sends focus to the value field.
							bloodsugerRecordSugerVal.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordSugerVal;
						}else{
							bloodsugerRecordTimeMin.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
							bloodsugerRecordTimeMin.setText("");
							bloodsugerRecordTimeMin.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordTimeMin;
						}
					}
				}else if(bloodsugerRecordSugerVal.isFocused()){
					//判空
					if(!bloodsugerRecordSugerVal.getText().toString().equals("")){
						
						try{
							// The bounds are the same as in the focus check. A valid value moves
							// focus to the note and clears Utils.view, since the note is not one
							// of the three numeric fields.
							if(Setinfo.Unit.equals("mmol/L")){
								if(StringToFloat(Utils.CutString(bloodsugerRecordSugerVal.getText().toString()))>35){
									Toast.makeText(RecordFragment.this.getActivity(), "输入值超出范围，范围标准为3.9 至 7.8", Toast.LENGTH_LONG).show();
									bloodsugerRecordSugerVal.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
									bloodsugerRecordSugerVal.setText("");
									bloodsugerRecordSugerVal.requestFocus();
									Utils.view=null;
									Utils.view=bloodsugerRecordSugerVal;
								}else{
									bloodsugerRemark.requestFocus();
									Utils.view=null;
								}
							}else{
								if(StringToFloat(Utils.CutString(bloodsugerRecordSugerVal.getText().toString()))>630){
									bloodsugerRecordSugerVal.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
									Toast.makeText(RecordFragment.this.getActivity(), "输入值超出范围，范围标准为70至 140", Toast.LENGTH_LONG).show();
									bloodsugerRecordSugerVal.setText("");
									bloodsugerRecordSugerVal.requestFocus();
									Utils.view=null;
									Utils.view=bloodsugerRecordSugerVal;
								}else{
									bloodsugerRemark.requestFocus();
									Utils.view=null;
								}
							}
						}catch (Exception e)
						{
							bloodsugerRecordSugerVal.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
							bloodsugerRecordSugerVal.setText("");
							bloodsugerRecordSugerVal.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordSugerVal;
						}
					}
				}
				break;
			
			case R.id.sportRemark:
				// The toggle follows markSport as described at its field. whichRemark is updated
				// whether the tag turns on or off.
				whichRemark=1;
				if(markSport==1){
					Utils.SportMark="1";
					sportRemark.setBackgroundResource(R.drawable.bs_tab_down);
					markSport++;
				}else{
					Utils.SportMark="";
					sportRemark.setBackgroundResource(R.drawable.bs_tab_up);
					markSport=1;
				}
				
				break;
			case R.id.usemedicineRemark:
				whichRemark=2;
				if(markMedicine==1){
					Utils.UsemedicineMark="1";
					usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_down);
					markMedicine++;
				}else{
					Utils.UsemedicineMark="";
					usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_up);
					markMedicine=1;
				}
				break;
			case R.id.diseaseRemark:
				// The disease tab has no toggle. It copies Utils.DiseaseMark into the note and
				// focuses it. Its background changes only through setRemarkButton.
				whichRemark=3;
				bloodsugerRemark.setText(Utils.DiseaseMark);
				bloodsugerRemark.requestFocus();
				break;
			case R.id.feedRemark:
				whichRemark=4;
				if(markFoods==1){
					Utils.FeedMark="1";
					feedRemark.setBackgroundResource(R.drawable.bs_tab_down);
					markFoods++;
				}else{
					Utils.FeedMark="";
					feedRemark.setBackgroundResource(R.drawable.bs_tab_up);
					markFoods=1;
				}
				
				break;
			case R.id.otherRemark:
				whichRemark=5;
				if(markOthers==1){
					Utils.OtherMark="1";
					otherRemark.setBackgroundResource(R.drawable.bs_tab_down);
					markOthers++;
				}else{
					Utils.OtherMark="";
					otherRemark.setBackgroundResource(R.drawable.bs_tab_up);
					markOthers=1;
				}
				
				break;
			case R.id.bloodsugerCleanWord:
				// Nothing is cleared unless the positive button is pressed. The negative button
				// has no listener, so it only closes the dialog.
				new AlertDialog.Builder(RecordFragment.this.getActivity())
				.setTitle("提示")
				.setMessage("确定要清除文字吗？") 
				.setPositiveButton(RecordFragment.this.getActivity().getResources().getString(R.string.ok), 
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Utils.SportMark="";
						Utils.UsemedicineMark="";
						// All five marks and the note text are emptied.
						Utils.DiseaseMark="";
						Utils.FeedMark="";
						Utils.OtherMark="";
						bloodsugerRemark.setText("");
						bloodsugerWordnum.setText("0");
						// The tag counters and tabs follow the cleared marks, so the next tap sets a tag.
						markSport=markMedicine=markFoods=markOthers=1;
						setRemarkButton();
					}
				})
				.setNegativeButton(RecordFragment.this.getActivity().getResources().getString(R.string.quit_negative), null)
				.show();//在按键响应事件中显示此对话框
				
				break;
			// A parse failure in any branch lands in the catch below, which clears the value and
			// refocuses it.
			case R.id.bloodsugerSave:
				try{
					// The same bounds are checked again at save time, because the value may never
					// have gone through Enter or a focus change. An empty value has no bounds to
					// check: AddBloodSuger asks for one.
					if(bloodsugerRecordSugerVal.getText().toString().equals("")){
						AddBloodSuger(popupParentView);
					}else if(Setinfo.Unit.equals("mmol/L")){
						if(StringToFloat(Utils.CutString(bloodsugerRecordSugerVal.getText().toString()))>35){
							bloodsugerRecordSugerVal.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							Toast.makeText(RecordFragment.this.getActivity(), "输入值超出范围，范围标准为3.9 至 7.8", Toast.LENGTH_LONG).show();
							bloodsugerRecordSugerVal.setText("");
							bloodsugerRecordSugerVal.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordSugerVal;
						}else{
							AddBloodSuger(popupParentView);
						}
					}else{
						if(StringToFloat(Utils.CutString(bloodsugerRecordSugerVal.getText().toString()))>630){
							bloodsugerRecordSugerVal.setAnimation(AnimationUtils.loadAnimation(RecordFragment.this.getActivity(),R.anim.bs_shake));
							Toast.makeText(RecordFragment.this.getActivity(), "输入值超出范围，范围标准为70至 140", Toast.LENGTH_LONG).show();
							bloodsugerRecordSugerVal.setText("");
							bloodsugerRecordSugerVal.requestFocus();
							Utils.view=null;
							Utils.view=bloodsugerRecordSugerVal;
						}else{
							AddBloodSuger(popupParentView);
						}
					}
				}catch (Exception e)
				{
					Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
					bloodsugerRecordSugerVal.setText("");
					bloodsugerRecordSugerVal.requestFocus();
					Utils.view=null;
					Utils.view=bloodsugerRecordSugerVal;
				}
				
				break;
			}
		}
	};
	
	
	/**
	 * String型转换int型
	 * @param num
	 * @return
	 */
	private Integer StringToInteger(String num){
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text, for example
		// "" or "3.5". Callers either check the text first or catch the exception.
		return Integer.parseInt(num);
	}
	
	/**
	 * String型转换float型
	 * @param num
	 * @return
	 */
	private Float StringToFloat(String num){
		// Float.parseFloat throws NumberFormatException on text it cannot read and a
		// NullPointerException on null.
		return Float.parseFloat(num);
	}
	
	/**
	 * 设置'其它备注'按钮
	 */
	private void setRemarkButton(){
		// Each tab shows as pressed when its Utils mark is non-empty and as released when it is
		// empty. All five tabs are set, including disease.
		if(!Utils.SportMark.equals("")){
			sportRemark.setBackgroundResource(R.drawable.bs_tab_down);
		}else{
			sportRemark.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if(!Utils.UsemedicineMark.equals("")){
			usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_down);
		}else{
			usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if(!Utils.DiseaseMark.equals("")){
			diseaseRemark.setBackgroundResource(R.drawable.bs_tab_down);
		}else{
			diseaseRemark.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if(!Utils.FeedMark.equals("")){
			feedRemark.setBackgroundResource(R.drawable.bs_tab_down);
		}else{
			feedRemark.setBackgroundResource(R.drawable.bs_tab_up);
		}
		if(!Utils.OtherMark.equals("")){
			otherRemark.setBackgroundResource(R.drawable.bs_tab_down);
		}else{
			otherRemark.setBackgroundResource(R.drawable.bs_tab_up);
		}
	}
	
	
	/**
	 * 添加记录
	 */
	private void AddBloodSuger(View v){
		// Builds one record from the fields and the static Utils state, then stores it through
		// dbManager. If the time, value or tags fail a check, it returns without storing and shows
		// a toast.
		DailyEvaluation evaluation=new DailyEvaluation();
		
		SimpleDateFormat formatterDay = 
				new SimpleDateFormat("yyyy-MM-dd");
		Date curDate =new Date(System.currentTimeMillis());
		// The date is always today. Only the hour and minute come from the form.
		String strDay = formatterDay.format(curDate);
		// The time is read from its two fields, so an hour or minute typed without Enter counts.
		// A field that is empty, as after a refused entry, or past 12 or 59 stops the save with
		// the time fields' message, and the value stays.
		Utils.TimeHour=bloodsugerRecordTimeHour.getText().toString();
		Utils.TimeMin=bloodsugerRecordTimeMin.getText().toString();
		// Each part must be one or two digits before it is parsed. || stops at the first failure,
		// so parseInt never sees bad text. "7" and "05" pass, while "", "123" and "3.5" fail.
		if(!Utils.TimeHour.matches("\\d{1,2}")||StringToInteger(Utils.TimeHour)>12
				||!Utils.TimeMin.matches("\\d{1,2}")||StringToInteger(Utils.TimeMin)>59){
			Toast.makeText(RecordFragment.this.getActivity(), "输入错误", Toast.LENGTH_LONG).show();
			return;
		}
		String Timer;
		// The AM hour is used as typed. Hour "9" and minute "5" give "<today> 9:5", which the
		// HH:mm pattern reads as 09:05.
		if(Utils.isTime==false){//上午
			Timer=strDay+" "+Utils.TimeHour+":"+Utils.TimeMin;
		}else{//下午，转为24小时制
			// A PM hour has 12 added, so "3" becomes 15. PM "12" becomes 24 and is handled just
			// below.
			Timer=strDay+" "+(Integer.parseInt(Utils.TimeHour)+12)+":"+Utils.TimeMin;
		}
		SimpleDateFormat formatteradd =new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		Date addDate = null;
		try {
			addDate=formatteradd.parse(Timer);
		} catch (ParseException e) {
			// A parse failure is only printed. addDate stays null and would fail at getTime below,
			// outside the value's try.
			e.printStackTrace();
		}  
		// PM with hour 12 gives 24, which is stored as 00:mm on the next day through MoreDay. For
		// 12:30 with PM, MoreDay(30) gives tomorrow at 00:30.
		if(Utils.isTime&&(Integer.parseInt(Utils.TimeHour)+12)==24){
			evaluation.time=MoreDay(Integer.parseInt(Utils.TimeMin));
		}else{
			evaluation.time=addDate.getTime();
		}
		evaluation.userId=(int)Utils.UseID;
		if(Utils.isFeed){
			// food is 2 for after a meal and 1 for before.
			evaluation.food=2;
		}else{
			evaluation.food=1;
		}
		// The unit is read from the label set from Setinfo.Unit, so the record carries the unit
		// shown on screen.
		evaluation.unit=blood_unit.getText().toString();
		// An empty value saves nothing. Only a toast appears, and the time checks above have
		// already passed.
		if(bloodsugerRecordSugerVal.getText().toString().equals("")){
			Toast.makeText(RecordFragment.this.getActivity(), "请填写血糖值", Toast.LENGTH_SHORT).show();
		}else{
			try{
			if(blood_unit.getText().toString().equals("mg/dL")){//如果为mg/dL
				// For mg/dL, bloodsuger holds the typed value passed through Utils.numTwonumZero
				// and cast to int. data10 holds value / 18 passed through Utils.numTwonumOne, so
				// 126 mg/dL gives 126 / 18 = 7.0 before that call.
				evaluation.bloodsuger=(int)(Utils.numTwonumZero(StringToFloat(bloodsugerRecordSugerVal.getText().toString())));
				evaluation.sporttip=Utils.SportMark;
				evaluation.usemedicine=Utils.UsemedicineMark;
				evaluation.disease=Utils.DiseaseMark;
				evaluation.feed=Utils.FeedMark;
				evaluation.other=Utils.OtherMark;
				evaluation.data11=Utils.Content;
				evaluation.data10=Utils.numTwonumOne(StringToFloat(bloodsugerRecordSugerVal.getText().toString())/18);
				//有备注内容但未选择标签时不保存
				if(evaluation.data11!=null&&!evaluation.data11.equals("")&&evaluation.other.equals("")&&
						evaluation.usemedicine.equals("")&&evaluation.sporttip.equals("")&&evaluation.feed.equals("")){
					Toast.makeText(RecordFragment.this.getActivity(), "请选择标签", Toast.LENGTH_SHORT).show();
				}else{
					//保存
					dbManager.addBloodSuger(evaluation);
					Toast.makeText(RecordFragment.this.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
					Utils.CleanString();
					markSport=markMedicine=markFoods=markOthers=1;
					bloodsugerRecordSugerVal.setText("");
					//备注状态全部复位
					//放开
					sportRemark.setBackgroundResource(R.drawable.bs_tab_up);
					usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_up);
					feedRemark.setBackgroundResource(R.drawable.bs_tab_up);
					otherRemark.setBackgroundResource(R.drawable.bs_tab_up);
					bloodsugerRemark.setText("");
				}
			}else{//mmolL的时候
					// bloodsuger keeps the reading in mg/dL, rounded after multiplying by 18. For
					// example, 5.6 mmol/L gives 101.
					evaluation.bloodsuger=(int)(Utils.numTwonumZero(StringToFloat(bloodsugerRecordSugerVal.getText().toString())*18));
					evaluation.sporttip=Utils.SportMark;
					evaluation.usemedicine=Utils.UsemedicineMark;
					evaluation.disease=Utils.DiseaseMark;
					evaluation.feed=Utils.FeedMark;
					evaluation.other=Utils.OtherMark;
					// For mmol/L, data10 keeps the typed mmol/L value through Utils.numTwonumOne,
					// so both units end up with mg/dL in bloodsuger and mmol/L in data10.
					evaluation.data10=Utils.numTwonumOne(Float.parseFloat(bloodsugerRecordSugerVal.getText().toString()));
					evaluation.data11=Utils.Content;
					//有备注内容但未选择标签时不保存
					if(evaluation.data11!=null&&!evaluation.data11.equals("")&&evaluation.other.equals("")&&
							evaluation.usemedicine.equals("")&&evaluation.sporttip.equals("")&&evaluation.feed.equals("")){
						Toast.makeText(RecordFragment.this.getActivity(), "请选择标签", Toast.LENGTH_SHORT).show();
					}else{
						//保存
						dbManager.addBloodSuger(evaluation);
						Toast.makeText(RecordFragment.this.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
						Utils.CleanString();
						markSport=markMedicine=markFoods=markOthers=1;
						bloodsugerRecordSugerVal.setText("");
						//备注状态全部复位
						//放开
						sportRemark.setBackgroundResource(R.drawable.bs_tab_up);
						usemedicineRemark.setBackgroundResource(R.drawable.bs_tab_up);
						feedRemark.setBackgroundResource(R.drawable.bs_tab_up);
						otherRemark.setBackgroundResource(R.drawable.bs_tab_up);
						bloodsugerRemark.setText("");
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// Any exception while converting or storing shows this toast. The form keeps its
				// value and note.
				Toast.makeText(RecordFragment.this.getActivity(), "填写错误，请重新填写", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 12小时切换转换日期
	 */
	private long MoreDay(int min){
		// Returns tomorrow at 00:min local time in milliseconds. Seconds and milliseconds are
		// zeroed first, then one day is added, so a month or year end rolls over through Calendar.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
		 Calendar lastDate = Calendar.getInstance();
		 lastDate.set(Calendar.HOUR_OF_DAY, 0);
		 lastDate.set(Calendar.MINUTE, min);
		 lastDate.set(Calendar.SECOND, 0);
		 lastDate.set(Calendar.MILLISECOND, 0);
		 lastDate.add(Calendar.DAY_OF_YEAR,1); //加一天
		 // The formatted date is only printed. The return value comes from the Calendar itself.
		 String str=sdf.format(lastDate.getTime());  
		 System.out.println(str);
		return lastDate.getTimeInMillis();
	}
	
	
	
	//弹出方式
	private void showWindow(View parent,Context context,final DailyEvaluation evaluation){
		// The popup and its view are built once and reused. The height is the display height minus
		// a fifth, so 1280 px gives 1280 - 256 = 1024.
		if(popupWindow==null){
			LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewpopup=layoutInflater.inflate(R.layout.bs_reportpopup, null);
			popupWindow=new PopupWindow(viewpopup, ViewGroup.LayoutParams.WRAP_CONTENT, display.getHeight()-display.getHeight()/5);
		}
		
		Button btn=(Button)viewpopup.findViewById(R.id.checkSave);
		TextView popupTime=(TextView)viewpopup.findViewById(R.id.popupTime);
		TextView popupUnit=(TextView)viewpopup.findViewById(R.id.popupUnit);
		TextView popupBloodsugerVal=(TextView)viewpopup.findViewById(R.id.popupBloodsugerVal);
		TextView popupFood=(TextView)viewpopup.findViewById(R.id.popupFood);
		TextView popupSport=(TextView)viewpopup.findViewById(R.id.popupSport);
		TextView popupUsemedicine=(TextView)viewpopup.findViewById(R.id.popupUsemedicine);
		TextView popupDisease=(TextView)viewpopup.findViewById(R.id.popupDisease);
		TextView popupFeed=(TextView)viewpopup.findViewById(R.id.popupFeed);
		TextView popupOther=(TextView)viewpopup.findViewById(R.id.popupOther);
		
		SimpleDateFormat formatterDay = 
				new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate =new Date(evaluation.time);
		String strDay = formatterDay.format(curDate);
		popupTime.setText(strDay);
		popupUnit.setText(evaluation.unit);
		// mg/dL records show the integer bloodsuger. Any other unit shows data10.
		if(evaluation.unit.equals("mg/dL")){
			popupBloodsugerVal.setText(String.valueOf(evaluation.bloodsuger));
		}else{
			popupBloodsugerVal.setText(String.valueOf(evaluation.data10));
		}
		//食物
		if(evaluation.food==1){
			popupFood.setText("Before Meal");
		}else{
			popupFood.setText("After Meal");
		}
		popupSport.setText(evaluation.sporttip);
		popupUsemedicine.setText(evaluation.usemedicine);
		popupDisease.setText(evaluation.disease);
		popupFeed.setText(evaluation.feed);
		popupOther.setText(evaluation.other);
		// The listener is set again on every call and captures this call's evaluation. The reused
		// button therefore saves the record last shown.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//保存
				dbManager.addBloodSuger(evaluation);
				Toast.makeText(RecordFragment.this.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(true);  
		// A background drawable is set along with outside touchability so that a tap outside
		// closes the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);//弹出位置
	}
	
	
	/**
	 * These hold the scale only while big runs. big multiplies them by the rate and resets them to
	 * 1 afterwards, so successive calls do not compound.
	 */
	float scaleWidth=1,scaleHeight=1;
	
	private Bitmap big(Bitmap bmp){  
       int bmpWidth = bmp.getWidth();  
       int bmpHeight = bmp.getHeight();
       double rate=1.0;
       // Two screen resolutions get a 0.8 scale, and all others keep the original size. At 0.8 a
       // 100 x 40 bitmap becomes 80 x 32.
       if(Utils.WhichDistinguishability(getActivity()).equals("1280x720")||
    		   Utils.WhichDistinguishability(getActivity()).equals("1280x800"))
		{
			rate=0.8;
		}
       scaleWidth *= rate;
       scaleHeight *= rate;
       Matrix matrix = new Matrix();   
       matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例  
       // createBitmap with the matrix and filtering produces the resized copy that init measures
       // for the switch containers.
       Bitmap resizeBitmap = Bitmap.createBitmap(bmp,0,0,bmpWidth,bmpHeight,matrix,true);
       scaleWidth=scaleHeight=1;
       return resizeBitmap;   
           } 
}
