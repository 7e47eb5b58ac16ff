/*
 * Holds one blood sugar record; id is the row's rowId and userId holds the owning account's
 * accountId.
 */
package com.evronia.bloodsuger.data;

public class DailyEvaluation {
	public long id;
	public long time;
	public int userId;
	public int food;
	public int bloodsuger;
	public float data10;
	public String unit;
	public String sporttip;
	public String usemedicine;
	public String disease;
	public String feed;
	public String other;
	public String data11;
	public String data12;
}
