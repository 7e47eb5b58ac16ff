/*
 * Stand-in for AChartEngine (org.achartengine), which no registry here serves: only what
 * AChartExample calls.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
