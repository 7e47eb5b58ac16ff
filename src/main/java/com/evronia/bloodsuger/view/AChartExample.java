/*
 * Builds an AChartEngine pie chart of four blood sugar categories. Index i of value, name and the
 * colors array in execute describe the same category, and zero values are left out of the chart
 * altogether.
 */
package com.evronia.bloodsuger.view;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Blood sugar range pie chart.
 */
public class AChartExample{
  /**
   * Defaults used when a constructor leaves an entry unset; the no-argument constructor overwrites
   * the first three, so the last slice stays 33.
   */
  private double[] value = {22,22,22,33};
 //绿黄红蓝
  String[] name = {"正常范围","血糖偏高","糖尿病预警","血糖偏低"};
 
  
  public AChartExample(){
	  
	  value[0] = 1;
	  value[1] = 2;
	  value[2] = 3;
	  
  }

  /**
   * Constructor
   * @param values the values of the categories
   */
  public AChartExample(double[] values) {
   // Copies values over the defaults by index, so a shorter array keeps the remaining defaults and
   // one longer than four throws ArrayIndexOutOfBoundsException.
   for(int i=0; i<values.length; i++){
	   value[i] = values[i];
   }
  }

  /**
   * Returns the pie chart view.
   *
   * @param context the context
   * @return the chart view
   */
  public GraphicalView execute(Context context) {
	  
	  int[] colors = new int[]{Color.parseColor("#7ce368"), Color.parseColor("#f7de69"), Color.parseColor("#fc957d"), Color.parseColor("#a5cafb")};	  
	  List<Integer>   realColors = new ArrayList<Integer>();
	   // Colors and categories are filtered by the same non-zero test, so renderer k matches
	   // series entry k; for values {5,0,3,0} both lists keep indices 0 and 2.
	   for(int i=0; i<value.length; i++){
		   if(value[i] != 0){
			   realColors.add(colors[i]);
		   }
	   }
        int[] useColor = new int[realColors.size()];  
        for(int j=0; j<realColors.size(); j++){
        	useColor[j] = realColors.get(j); 
 		}
        DefaultRenderer renderer = buildCategoryRenderer(useColor);
        CategorySeries categorySeries = new CategorySeries("Vehicles Chart");
        for(int i=0; i<value.length; i++){
        	if(value[i] != 0){
        		categorySeries.add(name[i], value[i]);
        	}
        }
        return ChartFactory.getPieChartView(context, categorySeries, renderer);
  }
  
  
  
  /**
   * Builds a category renderer to use the provided colors.
   *
   * @param colors the colors
   * @return the category renderer
   */
  protected DefaultRenderer buildCategoryRenderer(int[] colors) {
    DefaultRenderer renderer = new DefaultRenderer();
    renderer.setBackgroundColor(Color.TRANSPARENT);
    renderer.setApplyBackgroundColor(true);
    renderer.setLabelsTextSize(20);
    renderer.setChartTitleTextSize(30);
    renderer.setLabelsColor(Color.BLACK);
    renderer.setLegendTextSize(20);
    renderer.setLegendHeight(80);
    // One SimpleSeriesRenderer per color, added in order, so the order of colors sets the color of
    // each slice in turn.
    for (int color : colors) {
      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
      r.setColor(color);
      renderer.addSeriesRenderer(r);
    }
    return renderer;
  }

}
