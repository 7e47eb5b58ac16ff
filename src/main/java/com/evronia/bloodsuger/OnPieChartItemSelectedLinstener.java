package com.evronia.bloodsuger;

import com.evronia.bloodsuger.view.PieChartView;

/**
 * Tap callback for PieChartView items. pieChartView names the source chart, so one listener can
 * serve several charts.
 */
public interface OnPieChartItemSelectedLinstener {
	//when user clicked one piechartview item
	void onPieChartItemSelected(PieChartView pieChartView
			, int index, String name, float value, float ratio, 
			boolean isChecked, float results);
}
