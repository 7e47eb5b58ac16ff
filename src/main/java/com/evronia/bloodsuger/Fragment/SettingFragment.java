/*
 * Shows and edits four blood-glucose threshold values (two before meals, two after), with a switch
 * between mmol/L and mg/dL, and stores them through Utils.getSharedPreferences and
 * Utils.setSharedPreferences. onStart looks up the views, builds the unit switch and a number-key
 * grid, then setView loads the stored SettingInfo into info and UnitStr and attaches the
 * listeners. Focus changes and the Enter key keep the shared Utils.view pointing at the field
 * being edited. Flipping the switch converts the shown numbers by a factor of 18 without storing
 * them; only Save and Reset write storage and replace info.
 */
package com.evronia.bloodsuger.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.adapter.GridAdapter;
import com.evronia.bloodsuger.utils.SettingInfo;
import com.evronia.bloodsuger.utils.Utils;
import com.evronia.bloodsuger.view.OnChangeListener;
import com.evronia.bloodsuger.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {
	
	
	
	/**
	 * Unit switch: a true status stands for mg/dL and false for mmol/L, as both setView and
	 * myOnchangeUnit set it.
	 */
	SlipButton UnitBtn;
	
	private LinearLayout settingUnitLin;
	
	private RelativeLayout blood_settingimg;
	private LinearLayout blood_settingtop;
	private LinearLayout blood_settingmid;
	
	private EditText settingBeforeEatOne;
	private EditText settingBeforeEatTwo;
	
	private TextView setting_blood_unitbefore;
	
	
	private EditText settingAfterEatOne;
	private EditText settingAfterEatTwo;
	
	private Button settingkeyboardEnter;

	/**
	 * Its adapter can only be built once the grid's height is known, which happens in the layout
	 * listener added in onStart.
	 */
	private GridView settingkeyboard;//键盘
	private GridAdapter adapter;
	
	private TextView setting_blood_unitafter;//单位
	
	private Button settingReset;
	
	private Button settingSave;
	
	
	
	/**
	 * Key values for the grid, filled in onStart in the order 1 to 9, then 0, -1 and -2, twelve
	 * entries in all.
	 */
	private List<Integer>mykeylist;
	
	
	OnHeadlineSelected mCallback;
	
    public interface SettingFragmentInterface{
    	public void SettingFragmentInterface();
    }

        /**
         * Written to the saved state by onSaveInstanceState; the shown code never changes it from
         * -1.
         */
        int mCurrentPosition = -1;
        static final String ARG_POSITION = "position";
        
        /**
         * Images handed to SlipButton; init also decodes the first one and sizes the switch's
         * container from it.
         */
        int[] res={R.drawable.bs_slide_bar,R.drawable.bs_slide_bar,R.drawable.bs_slider};
        
        /**
         * hasFocus is not checked, so a field sets Utils.view when it loses focus as well as when
         * it gains it; whichever field reports last is the one left in Utils.view.
         */
        View.OnFocusChangeListener myfocusClick = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				switch (v.getId()) {
				
				case R.id.settingBeforeEatOne:
					Utils.view = null;
					Utils.view = settingBeforeEatOne;
					break;
					
				case R.id.settingBeforeEatTwo:
					Utils.view = null;
					Utils.view = settingBeforeEatTwo;
					break;

				case R.id.settingAfterEatOne:
					Utils.view = null;
					Utils.view = settingAfterEatOne;
					break;
					
				case R.id.settingAfterEatTwo:
					Utils.view = null;
					Utils.view = settingAfterEatTwo;
					break;
					
				default:
					break;
				}
			}
		};
        
    	/**
    	 * Each field's own onTouchEvent runs while its input type is briefly TYPE_NULL, so the
    	 * touch still focuses the field without the system input method being asked to show for
    	 * it; the saved type is then put back. Returning true consumes the event, so the default
    	 * touch handling does not run a second time.
    	 */
    	View.OnTouchListener mytouch = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(v.getId()){
				case R.id.settingBeforeEatOne:
					int inType = settingBeforeEatOne.getInputType();
					settingBeforeEatOne.setInputType(InputType.TYPE_NULL);
					settingBeforeEatOne.onTouchEvent(event);
					settingBeforeEatOne.setInputType(inType);
					// Wherever the touch landed, the caret is left after the last character.
					settingBeforeEatOne.setSelection(settingBeforeEatOne.getText().length());
					return true;
					
				case R.id.settingBeforeEatTwo:
					
					inType = settingBeforeEatTwo.getInputType();
					settingBeforeEatTwo.setInputType(InputType.TYPE_NULL);
					settingBeforeEatTwo.onTouchEvent(event);
					settingBeforeEatTwo.setInputType(inType);
					settingBeforeEatTwo.setSelection(settingBeforeEatTwo.getText().length());
					return true;
					
				case R.id.settingAfterEatOne:
					
					inType = settingAfterEatOne.getInputType();
					settingAfterEatOne.setInputType(InputType.TYPE_NULL);
					settingAfterEatOne.onTouchEvent(event);
					settingAfterEatOne.setInputType(inType);
					settingAfterEatOne.setSelection(settingAfterEatOne.getText().length());
					return true;
					
				case R.id.settingAfterEatTwo:
					
					inType = settingAfterEatTwo.getInputType();
					settingAfterEatTwo.setInputType(InputType.TYPE_NULL);
					settingAfterEatTwo.onTouchEvent(event);
					settingAfterEatTwo.setInputType(inType);
					settingAfterEatTwo.setSelection(settingAfterEatTwo.getText().length());
					return true;
					
				}
				// Touches on any view other than the four fields get the default handling.
				return false;
			}
		};
        
    	/**
    	 * Converts the four shown values when the switch flips, keeping UnitStr and both unit
    	 * labels in step. The SettingInfo built here is scratch only: nothing is written to
    	 * storage, so info and the stored unit stay as they were until Save or Reset.
    	 */
    	OnChangeListener myOnchangeUnit = new OnChangeListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				
				
				if(CheckState) {
					UnitBtn.setStatus(0,true);
					System.out.println("true");
					UnitStr="mg/dL";
					setting_blood_unitbefore.setText(UnitStr);
					setting_blood_unitafter.setText(UnitStr);
				} else {
					UnitBtn.setStatus(0,false);
					System.out.println("false");
					UnitStr="mmol/L";
					setting_blood_unitbefore.setText(UnitStr);
					setting_blood_unitafter.setText(UnitStr);
				}
				try{
					SettingInfo infoSave=new SettingInfo();//new设置信息类
					if(UnitStr.equals("mg/dL")){//如果单位为mg，更新血糖信息值
						// mmol/L to mg/dL multiplies by 18: a field holding 5.5 gives 99.0, which
						// passes through Utils.numTwonumZero and is then shown cast to int, so
						// "99".
						infoSave.BeforeOne=Utils.numTwonumZero(Float.parseFloat(settingBeforeEatOne.getText().toString())*18);
						infoSave.BeforeTwo=Utils.numTwonumZero(Float.parseFloat(settingBeforeEatTwo.getText().toString())*18);
						infoSave.AfterOne=Utils.numTwonumZero(Float.parseFloat(settingAfterEatOne.getText().toString())*18);
						infoSave.AfterTwo=Utils.numTwonumZero(Float.parseFloat(settingAfterEatTwo.getText().toString())*18);
						
						//mg单位显示为整数
						settingBeforeEatOne.setText((int)infoSave.BeforeOne+"");
						settingBeforeEatTwo.setText((int)infoSave.BeforeTwo+"");
						settingAfterEatOne.setText((int)infoSave.AfterOne+"");
						settingAfterEatTwo.setText((int)infoSave.AfterTwo+"");
					}else{//单位为mmol，换算血糖信息值
						// Switching to mmol/L divides by 18, so 100 mg/dL gives 5.55..., which
						// then goes through Utils.numTwonumOne.
						infoSave.BeforeOne=Utils.numTwonumOne(Float.parseFloat(settingBeforeEatOne.getText().toString())/18);
						infoSave.BeforeTwo=Utils.numTwonumOne(Float.parseFloat(settingBeforeEatTwo.getText().toString())/18);
						infoSave.AfterOne=Utils.numTwonumOne(Float.parseFloat(settingAfterEatOne.getText().toString())/18);
						infoSave.AfterTwo=Utils.numTwonumOne(Float.parseFloat(settingAfterEatTwo.getText().toString())/18);
						settingBeforeEatOne.setText(infoSave.BeforeOne+"");
						settingBeforeEatTwo.setText(infoSave.BeforeTwo+"");
						settingAfterEatOne.setText(infoSave.AfterOne+"");
						settingAfterEatTwo.setText(infoSave.AfterTwo+"");
						
					}
				}catch(Exception e){
					// A field with no number in it, such as one emptied with the keypad, is not converted:
					// the switch and unit labels go back and the fields stay as they were.
					Toast.makeText(getActivity(), "填写错误", Toast.LENGTH_SHORT).show();
					// UnitStr is restored along with the switch because Save and inShownUnit read
					// it to decide which unit the fields' numbers are in.
					UnitBtn.setStatus(0,!CheckState);
					UnitStr=CheckState?"mmol/L":"mg/dL";
					setting_blood_unitbefore.setText(UnitStr);
					setting_blood_unitafter.setText(UnitStr);
				}
			}
		};
        
		/**
		 * One listener serves the Enter key, Reset and Save, told apart by view id.
		 */
		View.OnClickListener myclick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.settingkeyboardEnter://键盘回车
					/*
					 * 点击切换空间焦点，动态控制焦点控件
					 * 如果当前空间为空值，则默认使用初始值
					 * 采用循环空间方式，焦点控件循环切换
					 */
					if(settingBeforeEatOne.isFocused()){
						// An empty field is refilled from info before focus moves on, so the field
						// never stays blank. info holds the values as last loaded, saved or reset,
						// and inShownUnit gives them in the unit now shown.
						if(settingBeforeEatOne.getText().toString().equals("")){
							settingBeforeEatOne.setText(inShownUnit(info.BeforeOne));
						}
						// Focus moves in a fixed ring: before-meal low, before-meal high,
						// after-meal low, after-meal high, then back to the first.
						settingBeforeEatTwo.requestFocus();//获得焦点
						Utils.view = null;
						Utils.view = settingBeforeEatTwo;
					}else if(settingBeforeEatTwo.isFocused()){
						if(settingBeforeEatTwo.getText().toString().equals("")){
							settingBeforeEatTwo.setText(inShownUnit(info.BeforeTwo));
						}
						settingAfterEatOne.requestFocus();//获得焦点
						Utils.view = null;
						Utils.view = settingAfterEatOne;
					}else if(settingAfterEatOne.isFocused()){
						if(settingAfterEatOne.getText().toString().equals("")){
							settingAfterEatOne.setText(inShownUnit(info.AfterOne));
						}
						settingAfterEatTwo.requestFocus();//获得焦点
						Utils.view = null;
						Utils.view = settingAfterEatTwo;
					}else if(settingAfterEatTwo.isFocused()){
						if(settingAfterEatTwo.getText().toString().equals("")){
							settingAfterEatTwo.setText(inShownUnit(info.AfterTwo));
						}
						settingBeforeEatOne.requestFocus();
						Utils.view = null;
						Utils.view = settingBeforeEatOne;
					}

					// If none of the four fields has focus, Enter does nothing.
					break;
					
				// Reset goes back to fixed defaults in mmol/L: 3.9 and 6.1 before meals, 3.9 and
				// 7.8 after. They are stored at once and also become info, so a Save right after
				// with untouched fields reports no change.
				case R.id.settingReset:
					SettingInfo infoSavere=new SettingInfo();//new设置信息类
					
						UnitStr="mmol/L";
						infoSavere.Unit=UnitStr;
						
						infoSavere.BeforeOne=3.9f;
						infoSavere.BeforeTwo=6.1f;
						infoSavere.AfterOne=3.9f;
						infoSavere.AfterTwo=7.8f;
						
						// A float joined to "" prints in its shortest form, so 3.9f shows as
						// "3.9".
						settingBeforeEatOne.setText(infoSavere.BeforeOne+"");
						settingBeforeEatTwo.setText(infoSavere.BeforeTwo+"");
						settingAfterEatOne.setText(infoSavere.AfterOne+"");
						settingAfterEatTwo.setText(infoSavere.AfterTwo+"");
						
						setting_blood_unitafter.setText(infoSavere.Unit);
						setting_blood_unitbefore.setText(infoSavere.Unit);
						
						// A false status matches mmol/L, the same mapping setView uses.
						UnitBtn.setStatus(0,false);
					
					Utils.setSharedPreferences(getActivity(), infoSavere);
					info=infoSavere;
					
					break;
				
				// Save reloads info from storage first, so the comparison below is made against
				// what is stored and not against what is in memory. The branch depends on both the
				// stored unit and the shown unit; each path parses the four fields, passes them
				// through a Utils helper and rewrites them, as int text when UnitStr is mg/dL and
				// as float text otherwise.
				case R.id.settingSave://键盘保存
					info=Utils.getSharedPreferences(getActivity());
					SettingInfo infoSave=new SettingInfo();//new设置信息类
					infoSave.Unit=UnitStr;
					System.out.println(infoSave.Unit);
					try{
						setting_blood_unitafter.setText(infoSave.Unit);
						setting_blood_unitbefore.setText(infoSave.Unit);
						if(UnitStr.equals("mg/dL")){
							UnitBtn.setStatus(0,true);
						}else{
							UnitBtn.setStatus(0,false);
						}
						
							if(info.Unit.equals("mg/dL")){//进入保存时候查询原来mg单位值
								if(UnitStr.equals("mg/dL")){//原来为mg，当前仍为mg
									infoSave.BeforeOne=Utils.numTwonumZero(Float.parseFloat(settingBeforeEatOne.getText().toString()));
									infoSave.BeforeTwo=Utils.numTwonumZero(Float.parseFloat(settingBeforeEatTwo.getText().toString()));
									infoSave.AfterOne=Utils.numTwonumZero(Float.parseFloat(settingAfterEatOne.getText().toString()));
									infoSave.AfterTwo=Utils.numTwonumZero(Float.parseFloat(settingAfterEatTwo.getText().toString()));
									
									settingBeforeEatOne.setText((int)infoSave.BeforeOne+"");
									settingBeforeEatTwo.setText((int)infoSave.BeforeTwo+"");
									settingAfterEatOne.setText((int)infoSave.AfterOne+"");
									settingAfterEatTwo.setText((int)infoSave.AfterTwo+"");
								}else{//原来为mg，即更新为mmol单位的值
									infoSave.BeforeOne=Utils.numTwonum(Float.parseFloat(settingBeforeEatOne.getText().toString()));
									infoSave.BeforeTwo=Utils.numTwonum(Float.parseFloat(settingBeforeEatTwo.getText().toString()));
									infoSave.AfterOne=Utils.numTwonum(Float.parseFloat(settingAfterEatOne.getText().toString()));
									infoSave.AfterTwo=Utils.numTwonum(Float.parseFloat(settingAfterEatTwo.getText().toString()));
									
									settingBeforeEatOne.setText(infoSave.BeforeOne+"");
									settingBeforeEatTwo.setText(infoSave.BeforeTwo+"");
									settingAfterEatOne.setText(infoSave.AfterOne+"");
									settingAfterEatTwo.setText(infoSave.AfterTwo+"");
								}
							}else{
								if(UnitStr.equals("mmol/L")){//其他循环（即原来）保存mmol，即更新为mmol
									
									infoSave.BeforeOne=Utils.numTwonum(Float.parseFloat(settingBeforeEatOne.getText().toString()));
									infoSave.BeforeTwo=Utils.numTwonum(Float.parseFloat(settingBeforeEatTwo.getText().toString()));
									infoSave.AfterOne=Utils.numTwonum(Float.parseFloat(settingAfterEatOne.getText().toString()));
									infoSave.AfterTwo=Utils.numTwonum(Float.parseFloat(settingAfterEatTwo.getText().toString()));
									
									settingBeforeEatOne.setText(infoSave.BeforeOne+"");
									settingBeforeEatTwo.setText(infoSave.BeforeTwo+"");
									settingAfterEatOne.setText(infoSave.AfterOne+"");
									settingAfterEatTwo.setText(infoSave.AfterTwo+"");
								}else{//即更新为mg
									infoSave.BeforeOne=Utils.numTwonum(Float.parseFloat(settingBeforeEatOne.getText().toString()));
									infoSave.BeforeTwo=Utils.numTwonum(Float.parseFloat(settingBeforeEatTwo.getText().toString()));
									infoSave.AfterOne=Utils.numTwonum(Float.parseFloat(settingAfterEatOne.getText().toString()));
									infoSave.AfterTwo=Utils.numTwonum(Float.parseFloat(settingAfterEatTwo.getText().toString()));
									
									settingBeforeEatOne.setText((int)infoSave.BeforeOne+"");
									settingBeforeEatTwo.setText((int)infoSave.BeforeTwo+"");
									settingAfterEatOne.setText((int)infoSave.AfterOne+"");
									settingAfterEatTwo.setText((int)infoSave.AfterTwo+"");
								}
							}
							// A write happens only if the unit or any of the four numbers, as now
							// shown in the fields, differs from the stored values. Example: stored
							// mmol/L with 3.9 and the field still reading "3.9" compares 3.9f with
							// 3.9f; if the rest match too, only the toast appears and storage is
							// left alone. In mg/dL the fields hold the int text, so that is what
							// gets compared.
							if(info.Unit.equals(UnitStr)&&info.BeforeOne==Float.parseFloat(settingBeforeEatOne.getText().toString())&&info.BeforeTwo==Float.parseFloat(settingBeforeEatTwo.getText().toString())&&info.AfterOne==Float.parseFloat(settingAfterEatOne.getText().toString())&&info.AfterTwo==Float.parseFloat(settingAfterEatTwo.getText().toString())){
								Toast.makeText(getActivity(), "数据并没有变化，请确认后保存", Toast.LENGTH_SHORT).show();
							}else{
								Utils.setSharedPreferences(getActivity(), infoSave);
								info=infoSave;
							}
						
					}catch(Exception e){
						Toast.makeText(getActivity(), "填写错误", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					
					break;
					
				default:
					break;
				}
			}
		};
		
		/**
		 * info holds the settings as last loaded, saved or reset; UnitStr is the unit now shown,
		 * which can differ from info.Unit after the switch flips and before a Save.
		 */
		SettingInfo info;
		String UnitStr;
		
		/**
		 * A value of info in the unit now shown, converted as the unit switch converts it.
		 */
		private String inShownUnit(float value){
			if(info.Unit.equals(UnitStr)){
				return value+"";
			}else if(UnitStr.equals("mg/dL")){
				return (int)Utils.numTwonumZero(value*18)+"";
			}
			return Utils.numTwonumOne(value/18)+"";
		}
		
		/**
		 * The layout is inflated without attaching it to the container. init later finds these
		 * views through the activity, which only works once this view is in the activity's
		 * hierarchy and needs the ids to be unique there.
		 */
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        return inflater.inflate(R.layout.bs_setting, container, false);
		}
		
		/**
		 * Decoded first switch image, kept for its width and height.
		 */
		Bitmap bg_on;
		Display display;
		@Override
		public void onStart() {
	        super.onStart();
	        WindowManager manage = getActivity().getWindowManager(); 
	        display= manage.getDefaultDisplay();

			System.out.println("onStart");
			mykeylist = new ArrayList<Integer>();
			mykeylist.add(1);
			mykeylist.add(2);
			mykeylist.add(3);
			mykeylist.add(4);
			mykeylist.add(5);
			mykeylist.add(6);
			mykeylist.add(7);
			mykeylist.add(8);
			mykeylist.add(9);
			mykeylist.add(0);
			mykeylist.add(-1);
			mykeylist.add(-2);
			Utils.CleanString();
			
			init();//执行界面组件初始化
		
			// The grid has no height before layout, so the adapter is made in a global layout
			// callback that removes itself first and so runs once per registration. Each cell is
			// given a quarter of the grid's height minus 8 px: a 400 px grid gives 92.
			ViewTreeObserver vto = settingkeyboard.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					settingkeyboard.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					adapter = new GridAdapter(getActivity(), mykeylist,	settingkeyboard.getHeight() / 4 - 8);
				
					settingkeyboard.setAdapter(adapter);
					Log.e("Width", Integer.toString(settingkeyboard.getWidth()));
				}
			});

			
	        
	    }
		
		/**
		 * Needs the fragment's layout to be in the activity already; it ends by calling setView,
		 * which loads the values and wires the listeners.
		 */
		private void init(){
			blood_settingimg=(RelativeLayout)getActivity().findViewById(R.id.blood_settingimg);
			blood_settingtop=(LinearLayout)getActivity().findViewById(R.id.blood_settingtop);
			blood_settingmid=(LinearLayout)getActivity().findViewById(R.id.blood_settingmid);
			
			settingReset=(Button)getActivity().findViewById(R.id.settingReset);
			settingUnitLin=(LinearLayout)getActivity().findViewById(R.id.settingUnitLin);
			settingBeforeEatOne=(EditText)getActivity().findViewById(R.id.settingBeforeEatOne);
			settingBeforeEatTwo=(EditText)getActivity().findViewById(R.id.settingBeforeEatTwo);
			
			setting_blood_unitbefore=(TextView)getActivity().findViewById(R.id.setting_blood_unitbefore);
			
			settingAfterEatOne=(EditText)getActivity().findViewById(R.id.settingAfterEatOne);
			settingAfterEatTwo=(EditText)getActivity().findViewById(R.id.settingAfterEatTwo);
			setting_blood_unitafter=(TextView)getActivity().findViewById(R.id.setting_blood_unitafter);
			
			settingkeyboard=(GridView)getActivity().findViewById(R.id.settingkeyboard);
			settingkeyboardEnter=(Button)getActivity().findViewById(R.id.settingkeyboardEnter);
			
			settingSave=(Button)getActivity().findViewById(R.id.settingSave);
			
			// A new switch is made on each call, and its container gets the size of the first
			// image.
			UnitBtn =new SlipButton(this.getActivity(), res);
			bg_on=big(BitmapFactory.decodeResource(getResources(), res[0]));
			
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(bg_on.getWidth(),bg_on.getHeight());
			// onStart runs init again when the screen comes back, so the last switch is replaced.
			settingUnitLin.removeAllViews();
			settingUnitLin.addView(UnitBtn, layoutParams);
			
			setView();
			
		}
		
		/**
		 * Sets the entry animations, loads stored values into the fields and the switch, focuses
		 * the first field, then attaches all listeners.
		 */
		private void setView(){
			blood_settingimg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bs_push_left_in));
			blood_settingtop.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bs_push_left_in));
			blood_settingmid.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bs_push_left_in));
			
			info=Utils.getSharedPreferences(getActivity());//加载本地血糖信息
			this.UnitStr=info.Unit;
			
			setting_blood_unitafter.setText(info.Unit);
			setting_blood_unitbefore.setText(info.Unit);
			settingBeforeEatOne.setText(info.BeforeOne+"");
			settingBeforeEatTwo.setText(info.BeforeTwo+"");
			settingAfterEatOne.setText(info.AfterOne+"");
			settingAfterEatTwo.setText(info.AfterTwo+"");
			
			
			
			// Any stored unit other than exactly "mmol/L" puts the switch in the mg/dL position,
			// while the labels still show the stored text as it is.
			if(UnitStr.equals("mmol/L")){
				UnitBtn.setStatus(0,false);
			  }else{
			  UnitBtn.setStatus(0,true);
			}
			
			// The focus listeners are attached below this line, so this first focus does not reach
			// myfocusClick. Utils.view is set here by hand to match.
			settingBeforeEatOne.requestFocus();//获得焦点
			Utils.view = null;
			Utils.view = settingBeforeEatOne;
			
			// The change listener is attached only after the switch's start status has been set.
			UnitBtn.SetOnChangedListener(myOnchangeUnit); 
			settingSave.setOnClickListener(myclick);
			settingkeyboardEnter.setOnClickListener(myclick);
			settingReset.setOnClickListener(myclick);
			settingBeforeEatOne.setOnTouchListener(mytouch);
			settingBeforeEatTwo.setOnTouchListener(mytouch);
			settingAfterEatOne.setOnTouchListener(mytouch);
			settingAfterEatTwo.setOnTouchListener(mytouch);
			settingBeforeEatOne.setOnFocusChangeListener(myfocusClick);
			settingBeforeEatTwo.setOnFocusChangeListener(myfocusClick);
			settingAfterEatOne.setOnFocusChangeListener(myfocusClick);
			settingAfterEatTwo.setOnFocusChangeListener(myfocusClick);
		
		}
		
		@Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);

	        // This makes sure that the container activity has implemented
	        // the callback interface. If not, it throws an exception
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
	        
	        outState.putInt(ARG_POSITION, mCurrentPosition);
	    }
		
		 
		/**
		 * Scale factors used only by big, which sets them back to 1 after every call so repeated
		 * calls do not compound.
		 */
		float scaleWidth=1; 
		float scaleHeight=1; 
			/**
			 * With scale at 1 the matrix is the identity, so the returned bitmap has the same
			 * width and height as bmp; init only reads its size.
			 */
			private Bitmap big(Bitmap bmp) { 
				int bmpWidth = bmp.getWidth(); 
				int bmpHeight = bmp.getHeight(); 
			    
			    double scale = 1;

			    scaleWidth *= scale; 
			    scaleHeight *= scale; 

			    Matrix matrix = new Matrix(); 
			    matrix.postScale(scaleWidth, scaleHeight); 
			    Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,matrix, true); 
			    scaleWidth=1; 
				scaleHeight=1; 
				return resizeBmp; 
			}
}
