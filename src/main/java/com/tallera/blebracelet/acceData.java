/*
 * Plain mutable record of one reading: three short acceleration axes plus dated step, calorie,
 * distance, speed and other counters, with no behaviour.
 */
package com.tallera.blebracelet;

import java.util.Date;

public class acceData {
	public short x;
	public short y;
	public short z;
	public String strDate;
	public Date date;
	public int id;

	public int vbat = 0;
	public int temp = 0;
	public int step=0;
	public int hrms=0;
	public int target_step;
	public int calories;
	public float distance=0;
	public float speed=0;
	public int activetime=0;
    public int restcal;

}
