/*
 * Single-method callback that passes one boolean flag to its implementer.
 */
package com.evronia.bloodsuger.view;

public  interface OnChangeListener{

	void OnChanged(boolean isChanged);
}
