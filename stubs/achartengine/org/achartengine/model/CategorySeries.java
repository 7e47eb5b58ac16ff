/*
 * Stand-in for AChartEngine (org.achartengine), which no registry here serves: only what
 * AChartExample calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pie draws no labels, so a category's name is taken and not kept.
 */
public class CategorySeries {

	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
