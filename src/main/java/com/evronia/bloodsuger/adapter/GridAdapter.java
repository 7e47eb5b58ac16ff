/*
 * Number-pad adapter for a grid. Each Integer in the list is a key: 0 to 9 are digits, -1 is the
 * decimal point and -2 deletes. Every cell is a square TextView of the given height whose
 * background picks the key image. A click edits the text field held in the static Utils.view,
 * doing nothing while that field is null, and then moves the caret to the end of the text.
 */
package com.evronia.bloodsuger.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.bloodsuger.R;
import com.evronia.bloodsuger.utils.Utils;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	
	/**
	 * Side length, in pixels, of each square key cell.
	 */
	int height;
	private List<Integer> list;
	private Context context;
	private LayoutInflater mInflater;

	public GridAdapter(Context c, List<Integer> list,int height) {
		this.height = height;
		this.list = list;
		context = c;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Captured as final so the click listener built below keeps the key this view was created
		// for.
		final int Value = list.get(position);
		// A recycled key view is kept only for its own key: its background and click were set
		// for the value it was inflated for.
		if (convertView == null || ((GridHolder) convertView.getTag()).value != Value) {
			convertView = mInflater.inflate(R.layout.bs_grid_item, null);
			GridHolder holder = new GridHolder();
			holder.value = Value;
			holder.appImage = (TextView) convertView.findViewById(R.id.itemImage);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height,height);
			
			holder.appImage.setLayoutParams(params);
			holder.appImage.setGravity(Gravity.CENTER);
			// A value outside -2 to 9 gets no background, and the default branch below ignores its
			// clicks.
			if(Value==-1){
				holder.appImage.setBackgroundResource(R.drawable.bs_dian);
			}else if(Value==-2){
				holder.appImage.setBackgroundResource(R.drawable.bs_del);
			}else if(Value==0){
				holder.appImage.setBackgroundResource(R.drawable.bs_zero);
			}else if(Value==1){
				holder.appImage.setBackgroundResource(R.drawable.bs_one);
			}else if(Value==2){
				holder.appImage.setBackgroundResource(R.drawable.bs_two);
			}else if(Value==3){
				holder.appImage.setBackgroundResource(R.drawable.bs_three);
			}else if(Value==4){
				holder.appImage.setBackgroundResource(R.drawable.bs_four);
			}else if(Value==5){
				holder.appImage.setBackgroundResource(R.drawable.bs_five);
			}else if(Value==6){
				holder.appImage.setBackgroundResource(R.drawable.bs_six);
			}else if(Value==7){
				holder.appImage.setBackgroundResource(R.drawable.bs_seven);
			}else if(Value==8){
				holder.appImage.setBackgroundResource(R.drawable.bs_eight);
			}else if(Value==9){
				holder.appImage.setBackgroundResource(R.drawable.bs_nine);
			}
		
			holder.appImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (Value) {
					case 0:
						// Blocks only a text that is exactly "0": "0" stays "0", while "10"
						// becomes "100" and an empty field becomes "0".
						if (Utils.view != null) { // 0不能连续输入
							if (!Utils.view.getText().toString().equals("0")) {
								Utils.view.setText(Utils.view.getText()
										.toString() + Value);
								Utils.view.setSelection(Utils.view.getText().toString()
										.length());
							}
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						if (Utils.view != null) {
							Utils.view.setText(Utils.view.getText().toString()
									+ Value);
							Utils.view.setSelection(Utils.view.getText().toString()
									.length());
						}
						break;
					case -1://点
						if(Utils.view != null){
							// A point already present leaves the text unchanged and only shows the
							// toast; for example "1.5" stays as it is.
							if(Utils.view.getText().toString().indexOf(".")>0){
								Toast.makeText(context, "不能重复输入小数点哦", Toast.LENGTH_SHORT).show();
							}else{
								// An empty field starts with "0." so the number never begins with
								// a bare point; "12" becomes "12.".
								if(Utils.view.getText().toString().equals("")){
									Utils.view.setText("0."); 
								}else{
									Utils.view.setText(Utils.view.getText().toString()+"."); 
								}
							}
							Utils.view.setSelection(Utils.view.getText().toString().length());
						}
						break;
					case -2:
						if (Utils.view != null) {
							// Removes one character from the end, so "12.5" becomes "12."; an
							// empty field stays empty.
							Utils.view.setText(toCutString(Utils.view.getText()
									.toString()));
							Utils.view.setSelection(Utils.view.getText().toString()
									.length());
						}
						break;
					default:
						break;
					}
				}
				
				
			});
		
			convertView.setTag(holder);
		}
		
		return convertView;
	}

	/**
	 * Returns the string without its last character, or "" for an empty string; a null argument is
	 * not handled.
	 */
	private String toCutString(String str){
		if(!str.equals("")){
			str=str.substring(0, str.length() - 1);
			return str;
		}else{
			return "";
		}
	}

	/**
	 * Holds the key a cell was built for, so getView can tell whether a recycled cell matches the
	 * requested position.
	 */
	private class GridHolder {
		TextView appImage;
		int value;
	}
}
