/*
 * Stores records in one SQLite file opened through the application context. save writes a record
 * as a JSON row keyed by kind, account, date and moment, and query reads rows back and parses each
 * into the requested class. The public save methods choose the moment: 0 for kinds kept once per
 * day, the record's moment field for TenData and OneMinitueData, and the number field for
 * SingleCircleData. The query methods differ only in the date condition they pass: equality,
 * BETWEEN, or LIKE with a trailing wildcard.
 */
package com.tallera.ProductNeed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.ProductNeed.entity.StepInfos;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.OneMinitueData;
import com.tallera.entry.SingleCircleData;
import com.tallera.entry.SleepActivity;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of the synced records. Every record is one row of a single table, kept as its Gson
 * JSON under its kind (class name), the account, its date string and, for records of which a day
 * has several, the minute or lap number. Saving under an existing key replaces the row.
 * Dates compare as text: "yyyy-MM-dd" for a day, "yyyy-MM-dd HH:mm" for a workout.
 */
public class SqlHelper extends SQLiteOpenHelper {
    private static SqlHelper instance;
    /**
     * One Gson instance serves every kind; each row is parsed into the class the caller asks for.
     */
    private final Gson gson = new Gson();

    private SqlHelper(Context context) {
        super(context, "sqlhelper.db", null, 1);
    }

    public static synchronized SqlHelper getInstance() {
        if (instance == null) {
            instance = new SqlHelper(MyApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key covers all four columns, so a save with the same kind, account, date and moment
        // replaces the existing row.
        db.execSQL("CREATE TABLE record (kind TEXT, account TEXT, date TEXT, moment INTEGER, data TEXT,"
                + " PRIMARY KEY (kind, account, date, moment))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void clearData() {
        // Removes every row of every kind and account.
        getInstance().getWritableDatabase().delete("record", null, null);
    }

    /**
     * The next call opens the database again.
     */
    public static void closeDatabase() {
        if (instance != null) {
            instance.close();
        }
    }

    private void save(String account, String date, int moment, Object record) {
        ContentValues values = new ContentValues();
        // query matches on the same getSimpleName, so rows are found by the record's class.
        values.put("kind", record.getClass().getSimpleName());
        values.put("account", account);
        values.put("date", date);
        values.put("moment", moment);
        // The whole record is stored as JSON, so fields outside the key can only be filtered after
        // parsing, not in SQL.
        values.put("data", gson.toJson(record));
        // CONFLICT_REPLACE removes the old row and inserts the new one, so the latest save of a
        // key wins.
        getWritableDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The records of one kind and account whose date meets the condition, in date and moment order.
     */
    private <T> List<T> query(Class<T> kind, String account, String dateCondition, String... args) {
        // Arguments go in placeholder order: kind, account, then the condition's own values,
        // matching the ? marks in the SQL.
        String[] selectionArgs = new String[args.length + 2];
        selectionArgs[0] = kind.getSimpleName();
        selectionArgs[1] = account;
        System.arraycopy(args, 0, selectionArgs, 2, args.length);
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM record WHERE kind = ? AND account = ? AND "
                + dateCondition + " ORDER BY date, moment", selectionArgs);
        while (cursor.moveToNext()) {
            // A row whose JSON does not fit the class throws here.
            list.add(gson.fromJson(cursor.getString(0), kind));
        }
        cursor.close();
        return list;
    }

    private <T> T queryOne(Class<T> kind, String account, String date) {
        // Returns the first row of that exact date. With moment 0 in the key, the kinds saved once
        // per day have at most one such row.
        List<T> list = query(kind, account, "date = ?", date);
        return list.isEmpty() ? null : list.get(0);
    }

    public SportData getSportData(String account, String date) {
        SportData sportData = queryOne(SportData.class, account, date);
        // Never returns null: a day without a row yields a new empty SportData, unlike
        // querySportData.
        return sportData == null ? new SportData() : sportData;
    }

    public SportData querySportData(String account, String date) {
        return queryOne(SportData.class, account, date);
    }

    public List<SportData> querySportDataBetween(String account, String startDate, String endDate) {
        // BETWEEN includes both ends and compares text, which matches date order for zero-padded
        // "yyyy-MM-dd".
        return query(SportData.class, account, "date BETWEEN ? AND ?", startDate, endDate);
    }

    public List<SportData> querySportDataOfMonth(String account, String month) {
        // A month given as "yyyy-MM" becomes "yyyy-MM%", which matches every day of that month.
        return query(SportData.class, account, "date LIKE ?", month + "%");
    }

    public StepInfos queryStepInfos(String account, String date) {
        SportData sportData = querySportData(account, date);
        // Returns null when the day has no row; otherwise only step, calories, distance and
        // stepGoal are copied.
        if (sportData == null) {
            return null;
        }
        StepInfos stepInfos = new StepInfos();
        stepInfos.step = sportData.step;
        stepInfos.calories = sportData.calories;
        stepInfos.distance = sportData.distance;
        stepInfos.stepGoal = sportData.stepGoal;
        return stepInfos;
    }

    public void saveSport(SportData sportData) {
        // Moment 0 keeps one row per account and day; saving again replaces it.
        save(sportData.account, sportData.date, 0, sportData);
    }

    public void saveTenData(TenData tenData) {
        save(tenData.account, tenData.date, tenData.moment, tenData);
    }

    public void saveTenDataList(List<TenData> tenDataList) {
        // Each item is its own insert; an item that shares a key with an earlier one replaces it.
        for (TenData tenData : tenDataList) {
            saveTenData(tenData);
        }
    }

    public List<TenData> queryTenData(String account, String date) {
        return query(TenData.class, account, "date = ?", date);
    }

    public List<TenData> queryTenData(String account, String date, int startMoment, int endMoment) {
        // The bounds are bound as text but compare as numbers, because the moment column has
        // INTEGER affinity; both ends are included.
        return query(TenData.class, account, "date = ? AND moment BETWEEN ? AND ?", date,
                String.valueOf(startMoment), String.valueOf(endMoment));
    }

    public void saveOneMinute(OneMinitueData oneMinitueData) {
        save(oneMinitueData.account, oneMinitueData.date, oneMinitueData.moment, oneMinitueData);
    }

    public List<OneMinitueData> queryOneMinuteData(String account, String date, int startMoment, int endMoment) {
        return query(OneMinitueData.class, account, "date = ? AND moment BETWEEN ? AND ?", date,
                String.valueOf(startMoment), String.valueOf(endMoment));
    }

    public void saveSleepActivity(SleepActivity sleepActivity) {
        save(sleepActivity.account, sleepActivity.date, 0, sleepActivity);
    }

    public SleepActivity getSleepByDate(String account, String date) {
        return queryOne(SleepActivity.class, account, date);
    }

    public SleepModel getSleepModel(String account, String date) {
        SleepModel sleepModel = querySleepModel(account, date);
        // Never returns null: a day without a row yields a new empty SleepModel.
        return sleepModel == null ? new SleepModel() : sleepModel;
    }

    public void saveSleep(String account, SleepModel sleepModel) {
        // The date comes from the model, while the account is passed separately.
        save(account, sleepModel.date, 0, sleepModel);
    }

    public SleepModel querySleepModel(String account, String date) {
        return queryOne(SleepModel.class, account, date);
    }

    public List<SleepModel> querySleepModels(String account, String startDate, String endDate) {
        return query(SleepModel.class, account, "date BETWEEN ? AND ?", startDate, endDate);
    }

    public List<SleepModel> queryMonthSleepModels(String account, String month) {
        return query(SleepModel.class, account, "date LIKE ?", month + "%");
    }

    public ExerciseData getExerciseData(String account, String date) {
        // The date must match a workout's start exactly, as "yyyy-MM-dd HH:mm".
        return queryOne(ExerciseData.class, account, date);
    }

    public void saveExercise(ExerciseData exerciseData) {
        // Moment 0 keeps one row per account and start time.
        save(exerciseData.account, exerciseData.date, 0, exerciseData);
    }

    /**
     * The workouts whose start begins with the given day, month or year ("" gives them all).
     */
    public List<ExerciseData> queryExerciseData(String account, String date) {
        return query(ExerciseData.class, account, "date LIKE ?", date + "%");
    }

    public List<ExerciseData> queryExerciseDataBetween(String account, String startDate, String endDate) {
        return query(ExerciseData.class, account, "date BETWEEN ? AND ?", startDate, endDate);
    }

    public void saveCircleList(List<SingleCircleData> circleList) {
        for (SingleCircleData circle : circleList) {
            // The number field serves as the moment, so the laps of one date are kept as separate
            // rows and read back in that order.
            save(circle.account, circle.date, circle.number, circle);
        }
    }

    public List<SingleCircleData> querySingleCircleData(String account, String date) {
        return query(SingleCircleData.class, account, "date = ?", date);
    }
}
