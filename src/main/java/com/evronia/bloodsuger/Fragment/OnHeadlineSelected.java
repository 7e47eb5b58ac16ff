/*
 * Receives the tab index and radio group each time HeadlinesFragment reports a selection.
 */
package com.evronia.bloodsuger.Fragment;

import android.widget.RadioGroup;

public interface OnHeadlineSelected {
	public void onArticleSelected(int position, RadioGroup group);
}
