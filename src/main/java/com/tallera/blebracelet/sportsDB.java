/*
 * Keeps one row per calendar day of bracelet readings in a single SQLite table, with step,
 * distance, calorie and active-time totals next to sleep figures. Writes go through UpdateDB and
 * UpdateSleepData, which turn the day into a yyyy-MM-dd string, look for a row with that day and
 * insert or update it. A day's activity and sleep values therefore end up in the same row, and
 * each method touches only its own columns. get_data and get_sleep_data read every row in
 * ascending date order into the caller's list as acceData or sleepData objects. Every operation
 * gets its own connection from the helper and closes it when done.
 */
package com.tallera.blebracelet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class sportsDB {

	/**
	 * Shared instance, created on the first getInstance call and reused for the life of the
	 * process.
	 */
	private static sportsDB m_sportdb;
	/**
	 * Opens the sportsDatabase.db file; each method below asks it for a readable or writable
	 * connection.
	 */
	CDatabase m_db;

	
	/**
	 * Only the first call uses the given context to build the helper; later calls ignore their
	 * argument and return the same object.
	 */
	public static sportsDB getInstance(Context context) 
	{
		if(m_sportdb == null)
		{
			synchronized (sportsDB.class)
			{
				 // Checked again under the lock so that two threads that both saw null before
				 // locking do not both build an instance.
				 if (m_sportdb == null)
				 {
					 m_sportdb = new sportsDB(context);
				 }
			}
		}
		
		return m_sportdb;
	}
	
	//定义数据库辅助器类
	public class CDatabase extends SQLiteOpenHelper{
		final static public String TABLE_NAME = "sportsdata";
		final static public String COL_ID="_id";
		final static public String COL_DATE = "pdate";
		final static public String COL_STEP = "step";
		final static public String COL_DIST = "dist";
		final static public String COL_CALORIES = "calories";
		final static public String COL_RESTCAL = "restcal";
		final static public String COL_TARGET_STEP = "target_step";
		final static public String COL_ACTIVETIME = "activetime";

		final static public String COL_S_ENTER_TIME = "s_enter_time";        // 睡著時間
		final static public String COL_S_SPINDLES_TIME = "s_spindles_time";  // 淺睡眠時間
		final static public String COL_S_DEEP_TIME = "s_deep_time";          // 深睡眠時間
		final static public String COL_S_REM_TIME = "s_rem_time";            // REM 時間
		final static public String COL_S_WAKEUP_TIME = "s_wakeup_time";      // 夜間醒來時間
		final static public String COL_S_WAKEUP_COUNT = "s_wakeup_count";    // 夜間醒來次數
		final static public String COL_S_TOTAL_TIME = "s_total_time";        // 睡眠總時間
		final static public String COL_S_START_TIME = "s_start_time";        // 睡眠開始時間

		final static public String DB_NAME = "sportsDatabase.db" ;  //定义数据库的名字
		final static public int DB_VERSION = 1 ;  //定义数据库的版本
		/**
		 * SQLite treats DATE only as a type affinity, so these columns hold the text the update
		 * methods write: yyyy-MM-dd in pdate, and HH:mm in the total and start sleep columns, for
		 * example "07:30". factory_reset also runs this statement.
		 */
		final static public String STR_DB_CREATE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+
				" ("+COL_ID+" INTEGER  PRIMARY KEY AUTOINCREMENT,"
				+COL_DATE+" DATE, "+
				COL_STEP+" INTEGER, "+
				COL_DIST+" INTEGER, "+
				COL_CALORIES+" INTEGER, "+
				COL_RESTCAL+" INTEGER, "+
				COL_TARGET_STEP+" INTEGER, "+
				COL_ACTIVETIME+" INTEGER,"+
				COL_S_ENTER_TIME+" INTEGER, "+
				COL_S_SPINDLES_TIME+" INTEGER, "+
				COL_S_DEEP_TIME+" INTEGER, "+
				COL_S_REM_TIME+" INTEGER, "+
				COL_S_WAKEUP_TIME+" INTEGER, "+
				COL_S_WAKEUP_COUNT+" INTEGER, "+
				COL_S_TOTAL_TIME+" DATE, "+
				COL_S_START_TIME+" DATE)";


		/**
		 * Version 1 is stored in the file; onUpgrade runs only when an opened file carries a lower
		 * version than the one passed here.
		 */
		public CDatabase(Context  cxt){
			super(cxt, DB_NAME, null, DB_VERSION);
		}
		//数据库版本产生变化时将被调用
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
			db.execSQL("DROP TABLE IF EXISTS "+DB_NAME);
			onCreate(db);
		}

		//当数据库首次创建时的回调函数
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created, so the table exists before the
			// first query.
			db.execSQL(STR_DB_CREATE);
		}

		//打开数据库的回调函数
		@Override
		public void onOpen(SQLiteDatabase db){
			super.onOpen(db) ; //打开父类的Open函数
		}
	};

	//===============数据库的操作==============

	public sportsDB(Context context)
	{
		m_db = new CDatabase(context);
	}
	
	public sportsDB()
	{
		m_db = new CDatabase(null);
	}


	/**
	 * Inserts the values as given, with no check on date, so a second row for the same day is
	 * possible; keys must match the column names above.
	 */
	public void add(ContentValues values ){
		SQLiteDatabase db = m_db.getWritableDatabase();
		db.insert(CDatabase.TABLE_NAME, null, values	);     //使用SQLiteDatabase的insert方法增加记录
		db.close();
	}

	/**
	 * Without IF EXISTS, dropping a missing table throws; the catch swallows it and the call
	 * returns quietly.
	 */
	public void DropTable(String TableName)
	{
		try {
			SQLiteDatabase db = m_db.getWritableDatabase();
			String sql = "DROP TABLE "+TableName;
			db.execSQL(sql) ;
			db.close() ;
		}
		catch (Exception e) {}
	}
	public void delTable()
	{
		DropTable(CDatabase.TABLE_NAME);
	}
	public void delDB() {
		SQLiteDatabase db = m_db.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS "+CDatabase.TABLE_NAME);
		db.close();
	}
	/**
	 * Drops and re-creates the table, so unlike delDB the table exists and is empty afterwards.
	 */
	public void factory_reset() {
		SQLiteDatabase db = m_db.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS "+CDatabase.TABLE_NAME);
		db.execSQL(CDatabase.STR_DB_CREATE);
	}
	public void print_data()
	{
		SQLiteDatabase db = m_db.getReadableDatabase();
		Cursor c =db.query(CDatabase.TABLE_NAME, null, null, null,
				null, null, null, null);
		if(c!=null)
		{
			c.moveToFirst();
			// Visits every row in stored order and writes one Log.i line per row under the tag
			// "Database"; nothing is returned.
			while(!c.isAfterLast()){
				 acceData dt=new acceData();
				 dt.id = c.getInt(c.getColumnIndex(CDatabase.COL_ID));
				 dt.step = c.getInt(c.getColumnIndex(CDatabase.COL_STEP));
				 dt.distance = c.getInt(c.getColumnIndex(CDatabase.COL_DIST));
				 dt.calories =c.getInt(c.getColumnIndex(CDatabase.COL_CALORIES));
				 dt.restcal =c.getInt(c.getColumnIndex(CDatabase.COL_RESTCAL));
				 String str=c.getString(c.getColumnIndex(CDatabase.COL_DATE));
				 dt.activetime = c.getInt(c.getColumnIndex(CDatabase.COL_ACTIVETIME));
				 int s_enter_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_ENTER_TIME));
				 int s_spindles_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_SPINDLES_TIME));
				 int s_deep_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_DEEP_TIME));
				 int s_rem_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_REM_TIME));
				 int s_wakeup_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_WAKEUP_TIME));
				 int s_wakeup_count =c.getInt(c.getColumnIndex(CDatabase.COL_S_WAKEUP_COUNT));
				 String s_total_time =c.getString(c.getColumnIndex(CDatabase.COL_S_TOTAL_TIME));
				 String s_start_time =c.getString(c.getColumnIndex(CDatabase.COL_S_START_TIME));

				 // Builds a line such as "3 step:1200 dist:800 ... date:<pdate> activetime:45";
				 // sleep fields are appended after a comma.
				 String str1 =String.valueOf(dt.id) + " step:"+String.valueOf(dt.step)+
						 " dist:"+String.valueOf(dt.distance)+
						 " cal:"+String.valueOf(dt.calories)+
						 " restcal:"+String.valueOf(dt.restcal)+
						 " date:"+str+
						 " activetime:"+String.valueOf(dt.activetime);
				 str1+= ",enter_time="+String.valueOf(s_enter_time)+
						 ",spindles_time="+String.valueOf(s_spindles_time)+
						 ",deep_time="+String.valueOf(s_deep_time)+
						 ",rem_time="+String.valueOf(s_rem_time)+
						 ",wakeup_time="+String.valueOf(s_wakeup_time)+
						 ",wakeup_count="+String.valueOf(s_wakeup_count)+
						 ",total_time="+s_total_time+
						 ", start_time="+s_start_time;
				Log.i("Database", str1) ;
				c.moveToNext();
			}
			db.close();
		}
		else
		{
			 Log.i("Database", "database is empty");
		}
	}
	/**
	 * Appends one acceData per row, oldest day first, to lstData and returns the number of rows
	 * the query found; only activity columns and the date are read.
	 */
	public int get_data(List lstData)
	{
		SQLiteDatabase db = m_db.getReadableDatabase();
		String orderby=CDatabase.COL_DATE+" ASC";
		Cursor c =db.query(CDatabase.TABLE_NAME, null, null, null,
				null, null, orderby, null);
		if(c!=null)
		{
			c.moveToFirst();
			while(!c.isAfterLast()){
				 acceData dt=new acceData();
				 dt.id = c.getInt(c.getColumnIndex(CDatabase.COL_ID));
				 dt.step = c.getInt(c.getColumnIndex(CDatabase.COL_STEP));
				 dt.distance = c.getInt(c.getColumnIndex(CDatabase.COL_DIST));
				 dt.calories =c.getInt(c.getColumnIndex(CDatabase.COL_CALORIES));
				 dt.restcal =c.getInt(c.getColumnIndex(CDatabase.COL_RESTCAL));
				 dt.activetime =c.getInt(c.getColumnIndex(CDatabase.COL_ACTIVETIME));
				 String str=c.getString(c.getColumnIndex(CDatabase.COL_DATE));
				 SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
				 ParsePosition position = new ParsePosition(0);
				 // This parse form returns null instead of throwing when the text is not
				 // yyyy-MM-dd; strDate keeps the raw text either way.
				 dt.date = simpleDateFormat.parse(str, position);
				 dt.strDate =str;
				 lstData.add(dt);
				c.moveToNext();
			}
			db.close();
			return c.getCount();
		}
		else
		{
			Log.i("Database", "database is empty");
			return 0;
		}
	}

	/**
	 * Same ordering and return value as get_data, but each row becomes a sleepData built from the
	 * sleep columns and the date.
	 */
	public int get_sleep_data(List lstData)
	{
		SQLiteDatabase db = m_db.getReadableDatabase();
		String orderby = CDatabase.COL_DATE+" ASC";
		Cursor c =db.query(CDatabase.TABLE_NAME, null, null, null,
				null, null, orderby, null);
		if(c!=null)
		{
			c.moveToFirst();
			while(!c.isAfterLast()){
				sleepData dt=new sleepData();
				dt.enter_time = c.getInt(c.getColumnIndex(CDatabase.COL_S_ENTER_TIME));
				dt.spindles_time = c.getInt(c.getColumnIndex(CDatabase.COL_S_SPINDLES_TIME));
				dt.deep_time = c.getInt(c.getColumnIndex(CDatabase.COL_S_DEEP_TIME));
				dt.rem_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_REM_TIME));
				dt.wakeup_time =c.getInt(c.getColumnIndex(CDatabase.COL_S_WAKEUP_TIME));
				dt.wakeup_count =c.getInt(c.getColumnIndex(CDatabase.COL_S_WAKEUP_COUNT));
				String total_time =c.getString(c.getColumnIndex(CDatabase.COL_S_TOTAL_TIME));
				SimpleDateFormat simpleDateFormat1 =new SimpleDateFormat("HH:mm");
				ParsePosition position1 = new ParsePosition(0);
				// Rows written only by UpdateDB have no sleep times, so a null time is replaced by
				// "00:00". The parse then gives a Date whose time of day is 00:00, and the string
				// fields never hold null.
				if(total_time==null) total_time="00:00";
				dt.total_time = simpleDateFormat1.parse(total_time, position1);
				dt.strTotal_time =total_time;
				String start_time =c.getString(c.getColumnIndex(CDatabase.COL_S_START_TIME));
				SimpleDateFormat simpleDateFormat2 =new SimpleDateFormat("HH:mm");
				ParsePosition position2 = new ParsePosition(0);
				if(start_time==null) start_time="00:00";
				dt.start_time = simpleDateFormat2.parse(start_time, position2);
				dt.strStart_time =start_time;
				String str=c.getString(c.getColumnIndex(CDatabase.COL_DATE));
				SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
				ParsePosition position = new ParsePosition(0);
				dt.date = simpleDateFormat.parse(str, position);
				dt.strDate =str;
				lstData.add(dt);
				c.moveToNext();
			}
			db.close();
			return c.getCount();
		}
		else
		{
			Log.i("Database", "database is empty");
			return 0;
		}
	}
	
	/**
	 * Upserts the activity totals for the day of t; the sleep columns of an existing row stay as
	 * they are, because update only sets the columns in value.
	 */
	public void UpdateDB(int step, int dist, int calories, int restcal, Date t, int activetime)
	{
		ContentValues value = new ContentValues();
		value.put(CDatabase.COL_STEP, step);
		value.put(CDatabase.COL_DIST, dist);
		value.put(CDatabase.COL_CALORIES, calories);
		value.put(CDatabase.COL_RESTCAL, restcal);
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
		// The day is formatted in the device's default time zone, so the same instant can fall on
		// different days on differently set devices.
		value.put(CDatabase.COL_DATE, dt.format(t));
		value.put(CDatabase.COL_ACTIVETIME, activetime);

		SQLiteDatabase db = m_db.getWritableDatabase();
		String COLUMNS[]={CDatabase.COL_ID, CDatabase.COL_DATE} ;
		// Wrapping both sides in SQLite's date() compares them as calendar days rather than as raw
		// text.
		String Selection="date("+CDatabase.COL_DATE+")=date(?)";
		String[] SelectionArg={dt.format(t)};
		Cursor ret = db.query(CDatabase.TABLE_NAME, 
				COLUMNS, 
				Selection, 
				SelectionArg, 
				null,
				null,
				null,
				null);

		// No row for this day yet, so one is inserted; otherwise every row whose date matches is
		// overwritten with the new totals.
		if(ret.getCount()==0)
		{
			db.insert(CDatabase.TABLE_NAME, null,value);
		}
		else
		{
			db.update(CDatabase.TABLE_NAME, value,
					Selection,		         
					SelectionArg);
		}
		db.close();		

	}

	/**
	 * Same find-then-insert-or-update flow as UpdateDB, but it writes the sleep counters and the
	 * two HH:mm times for the day of t.
	 */
	public void UpdateSleepData(Date t,
								int enter_time,
								int spindles_time,
								int deep_time ,
								int rem_time ,
								int wakeup_time,
								int wakeup_count,
								Date total_time,
								Date start_time)
	{
		ContentValues value = new ContentValues();
		value.put(CDatabase.COL_S_ENTER_TIME, enter_time);
		value.put(CDatabase.COL_S_SPINDLES_TIME, spindles_time);
		value.put(CDatabase.COL_S_DEEP_TIME, deep_time);
		value.put(CDatabase.COL_S_REM_TIME, rem_time);
		value.put(CDatabase.COL_S_WAKEUP_TIME, wakeup_time);
		value.put(CDatabase.COL_S_WAKEUP_COUNT, wakeup_count);
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
		value.put(CDatabase.COL_DATE, dt.format(t));

		SimpleDateFormat dta = new SimpleDateFormat("HH:mm");
		// Only the hour and minute of these Dates are kept; a total of seven and a half hours is
		// stored as "07:30", and anything past 23:59 cannot be expressed.
		value.put(CDatabase.COL_S_TOTAL_TIME, dta.format(total_time));
		value.put(CDatabase.COL_S_START_TIME, dta.format(start_time));

		SQLiteDatabase db = m_db.getWritableDatabase();
		String COLUMNS[]={CDatabase.COL_ID, CDatabase.COL_DATE} ;
		String Selection="date("+CDatabase.COL_DATE+")=date(?)";
		String[] SelectionArg={dt.format(t)};
		Cursor ret = db.query(CDatabase.TABLE_NAME,
				COLUMNS,
				Selection,
				SelectionArg,
				null,
				null,
				null,
				null);

		// An insert here leaves the activity columns empty until UpdateDB runs for the same day;
		// an update leaves them unchanged.
		if(ret.getCount()==0)
		{
			db.insert(CDatabase.TABLE_NAME, null,value);
			Log.d("Database", "Insert data");
		}
		else
		{
			db.update(CDatabase.TABLE_NAME, value,
					Selection,
					SelectionArg);
			Log.d("Database", "Update data");
		}
		db.close();

	}

}
