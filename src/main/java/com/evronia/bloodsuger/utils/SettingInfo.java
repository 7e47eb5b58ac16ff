/*
 * Plain holder for the unit and four float warning thresholds.
 */
package com.evronia.bloodsuger.utils;

public class SettingInfo {

	//设置为毫摩尔每升mmol/L或者毫克每100毫升mg/dl
	public String Unit;
	//设置血糖预警值
	public float BeforeOne;
	public float BeforeTwo;
	public float AfterOne;
	public float AfterTwo;


}
