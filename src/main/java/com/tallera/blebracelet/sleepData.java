/*
 * Plain mutable record of one sleep entry: dates and their string forms plus integer counters that
 * start at zero.
 */
package com.tallera.blebracelet;

import java.util.Date;

public class sleepData {

	public Date date;
	public Date start_time;
	public String strDate;
	public String strStart_time;
	public String strTotal_time;
	public Date total_time;
	
	public int enter_time=0;
	public int wakeup_time=0;
	public int deep_time=0;
	public int spindles_time=0;
	public int rem_time=0;
	public int wakeup_count=0;

	
}
