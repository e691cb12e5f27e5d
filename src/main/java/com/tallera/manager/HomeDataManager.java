/*
 * Loads one user's step, heart-rate, blood-pressure and workout records through SqlHelper for
 * MyApplication.userAccount and reshapes them into chart series. The getSportData*,
 * getTenDataForDay and getExercise* methods cache query results in maps keyed by a day,
 * week-start, month or year string, and query again whenever that period contains today. The
 * build* methods read a list of TenData samples, SportData day records or ExerciseData workouts
 * and fill parallel index and value lists, which the getters return. Call a build method before
 * its getter: several of those lists stay null until their builder runs, and each builder replaces
 * its lists rather than clearing them.
 */
package com.tallera.manager;

import android.content.Context;

import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExciseSimpleData;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.utils.TimeUtil;
import com.tallera.view.widget.date.DayData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeDataManager {
    /**
     * Static, so every instance shares it, unlike selectedYear, selectedMonth and selectedDate.
     */
    public static int selectedDay;
    /**
     * Lazily created by getInstance; peekInstance returns it without creating one.
     */
    static HomeDataManager instance;
    /**
     * 每小时的Ｘ轴与卡路里数据
     */
    List<Integer> hourCalories;
    /**
     * Hours 0 to 23 that have workouts, paired by position with hourCalories; filled by
     * buildHourSeries.
     */
    List<Integer> hourIndexes;
    /**
     * 一星期的Ｘ轴与卡路里数据
     */
    List<Integer> weekCalories;
    /**
     * Indexes 0 to 6 paired with weekCalories; filled by buildWeekSeries.
     */
    List<Integer> weekIndexes;
    /**
     * 当个月的Ｘ轴与卡路里数据
     */
    List<Integer> monthCalories;
    /**
     * Zero-based day-of-month indexes paired with monthCalories; filled by
     * buildMonthExerciseIndexes.
     */
    List<Integer> monthIndexes;
    /**
     * The four public lists below are filled by buildHeartSeries (max, min, avg) or
     * buildStepSeries (step counts) and pair by position with timeSlots.
     */
    public List<Integer> maxHeartValues;
    public List<Integer> minHeartValues;
    public List<Integer> stepCounts;
    public List<Integer> avgHeartValues;
    /**
     * Keyed by the date string passed to getTenDataForDay; holds whatever list the query returned.
     */
    Map<String, List> tenDataCache = new HashMap<>();
    Map<String, SportData> sportDataCache = new HashMap<>();
    /**
     * Week caches are keyed by the start date; month caches by year-month; the year cache by year.
     */
    Map<String, List<SportData>> weekSportCache = new HashMap<>();
    Map<String, List<SportData>> monthSportCache = new HashMap<>();
    Map<String, List<ExerciseData>> weekExerciseCache = new HashMap<>();
    Map<String, List<ExerciseData>> monthExerciseCache = new HashMap<>();
    Map<String, List<ExerciseData>> yearExerciseCache = new HashMap<>();
    /**
     * daySteps and dayIndexes are filled by buildDailyStepSeries; dayIndexes is also replaced by
     * buildDailyHeartSeries.
     */
    List<Integer> daySteps;
    List<Integer> dayIndexes;
    public List<Integer> dayMaxHeart;
    public List<Integer> dayMinHeart;
    public List<Integer> dayAvgHeart;
    /**
     * Shared by buildStepSeries and buildHeartSeries, so the last of those two to run decides what
     * getTimeSlots returns.
     */
    List<Integer> timeSlots;
    /**
     * hourKeys and hourSteps always hold 24 entries after buildHourlySteps; the half-hour pair
     * holds 48 after buildHalfHourSteps.
     */
    List<Integer> hourKeys = new ArrayList<>();
    List<Integer> hourSteps = new ArrayList<>();
    List<Integer> halfHourKeys = new ArrayList<>();
    List<Integer> halfHourSteps = new ArrayList<>();
    /**
     * Paired by position: a time index from moment / 10 and the heart value at that sample.
     */
    List<Integer> heartTimes = new ArrayList<>();
    List<Integer> heartValues = new ArrayList<>();

    List<Integer> slotIndexes = new ArrayList<>();
    List<Integer> slotValues = new ArrayList<>();
    /**
     * Hours that have both diastolic and systolic readings, paired with the two average lists
     * below.
     */
    List<Integer> bpHours = new ArrayList<>();
    List<Integer> systolicAverages = new ArrayList<>();
    List<Integer> diastolicAverages = new ArrayList<>();
    List<Integer> tempIndexes = new ArrayList<>();
    Hrv_data hrvData = new Hrv_data();
    List<Integer> tempValues = new ArrayList<>();
    public int selectedYear = 0;
    public int selectedMonth = 0;
    public String selectedDate = "";
    /**
     * Per-month DayData maps from buildMonthDayData, keyed by the string it was called with.
     */
    Map<String, Map<Integer, DayData>> monthDayDataCache = new HashMap<>();
    Context context;

    public HomeDataManager(Context context) {
        this.context = context;
    }

    /**
     * The context of the first call is kept; later calls ignore their argument and return the same
     * object.
     */
    public static HomeDataManager getInstance(Context context) {
        if (instance == null)
            instance = new HomeDataManager(context);
        return instance;
    }


    /**
     * Returns null until getInstance has run once.
     */
    public static HomeDataManager peekInstance() {
        return instance;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * 收集指定小时的dbp
     ***/
    List<Integer> collectDbpAtHour(int i, List<TenData> list) {
        // The hour is moment / 60 in integer division, so moment 135 belongs to hour 2; zero or
        // negative dbp readings are skipped.
        List<Integer> arrayList = new ArrayList<>();
        for (TenData data : list) {
            if (i == data.moment / 60 && data.dbp > 0) {
                arrayList.add(data.dbp);
            }
        }
        return arrayList;
    }

    /**
     * Keeps matching workouts in their input order; an empty input gives an empty list.
     */
    public List<ExerciseData> filterExercisesByType(List<ExerciseData> list, int i) {
        List<ExerciseData> arrayList = new ArrayList<>();
        for (ExerciseData data : list) {
            if (data.type == i) {
                arrayList.add(data);
            }
        }
        return arrayList;
    }

    /**
     * Results are cached by str; like the sport caches, the current month is always rebuilt. On a
     * hit, the list argument is ignored. Map keys are one-based days (1 to days), unlike the zero-based
     * indexes from buildMonthExerciseIndexes.
     */
    public Map<Integer, DayData> buildMonthDayData(List<ExerciseData> list, String str) {
        // The prefix is str up to its last '-', so a year-month-day string is compared to today by
        // its year-month part; a cached month that is today's month is never reused.
        if (monthDayDataCache.containsKey(str) && !TimeUtil.getTodayDate().startsWith(str.substring(0, str.lastIndexOf("-")))) {
            return monthDayDataCache.get(str);
        }
        Map<Integer, DayData> hashMap = new HashMap<>();
        int days = TimeUtil.getDaysOfMonth(str);
        for (int i = 0; i < days; i++) {
            // i runs from zero, and filterByMonthDay subtracts one from the day number, so i = 0
            // gathers day 1; the map key i + 1 turns it back into the day number.
            List filterByMonthDay = filterByMonthDay(i, list);
            if (filterByMonthDay.size() > 0) {
                DayData summarizeDay = summarizeDay(filterByMonthDay);
                hashMap.put(i + 1, summarizeDay);
            }
        }
        monthDayDataCache.put(str, hashMap);
        return hashMap;
    }

    public void setSelectedDay(int i) {
        selectedDay = i;
    }

    public void setYearAndMonth(int i, int i2) {
        selectedYear = i;
        selectedMonth = i2;
    }

    public void setSelectedDate(String str) {
        selectedDate = str;
    }

    /**
     * Creates 24 zeroed hour slots first, so hours with no samples still appear with 0 and the two
     * lists stay the same length.
     */
    public void buildHourlySteps(List<TenData> list) {
        hourKeys = new ArrayList<>();
        hourSteps = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourKeys.add(i);
            hourSteps.add(0);
        }
        for (TenData data : list) {
            // moment 135 adds its steps to slot 2; a moment of 1440 or more gives an index past 23
            // and set throws.
            int i2 = data.moment / 60;
            int step = data.getStep();
            //累计每小时的步数
            int intValue = hourSteps.get(i2);
            hourSteps.set(i2, intValue + step);
        }
    }

    /**
     * 从数据库查询某天的运动数据并缓存，今天的数据每次重新查询
     *
     * @param str
     * @return
     */
    public SportData getSportDataForDay(String str) {
        // Past days come from the cache; today's data is queried every time and overwrites the
        // cached entry, so the cache always holds the latest today value.
        if (sportDataCache.containsKey(str) && !str.equals(TimeUtil.getTodayDate())) {
            return sportDataCache.get(str);
        }
        SportData sportData = SqlHelper.getInstance().querySportData(MyApplication.userAccount, str);
        sportDataCache.put(str, sportData);
        return sportData;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /*
     * 收集指定小时的sbp
     */
    List<Integer> collectSbpAtHour(int i, List<TenData> list) {
        // Same selection as collectDbpAtHour but for sbp: hour is moment / 60 and only positive
        // readings are kept.
        List<Integer> arrayList = new ArrayList<>();
        for (TenData data : list) {
            if (i == data.moment / 60 && data.sbp > 0) {
                arrayList.add(data.sbp);
            }
        }
        return arrayList;
    }

    /**
     * For each hour 0 to 23, averages the positive dbp and sbp readings with integer division, for
     * example dbp 70 and 75 give 72.
     */
    public void buildBloodPressureByHour(List<TenData> list) {
        bpHours = new ArrayList<>();
        diastolicAverages = new ArrayList<>();
        systolicAverages = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            List<Integer> collectDbpAtHour = collectDbpAtHour(i, list);
            List<Integer> collectSbpAtHour = collectSbpAtHour(i, list);
            int i2 = 0;
            for (Integer intValue : collectDbpAtHour) {
                i2 += intValue;
            }
            int i3 = 0;
            for (Integer intValue2 : collectSbpAtHour) {
                i3 += intValue2;
            }
            // An hour is added only when both sums are nonzero, which keeps the three lists
            // parallel and avoids dividing by an empty list size.
            if (!(i2 == 0 || i3 == 0)) {
                bpHours.add(i);
                diastolicAverages.add(i2 / collectDbpAtHour.size());
                systolicAverages.add(i3 / collectSbpAtHour.size());
            }
        }
    }

    /**
     * 月中每天的卡路里数据
     */
    public void buildMonthExerciseIndexes(List<ExerciseData> list, String str) {
        // Loops over every day of the month from TimeUtil.getDaysOfMonth and keeps only days with
        // workouts, so index and calorie lists stay parallel but skip empty days.
        monthIndexes = new ArrayList<>();
        monthCalories = new ArrayList<>();
        int days = TimeUtil.getDaysOfMonth(str);
        for (int i = 0; i < days; i++) {
            List filterByMonthDay = filterByMonthDay(i, list);
            if (filterByMonthDay.size() > 0) {
                monthIndexes.add(i);
                //每一天的卡路里
                monthCalories.add(sumCalories(filterByMonthDay));
            }
        }
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * 汇总指定日期的运动数据
     *
     * @param list
     * @param str
     * @return
     */
    public ExciseSimpleData summarizeExercises(List<ExerciseData> list, String str) {
        // Matches by substring, so str can be a whole date or any part of one that appears in the
        // workout date.
        ExciseSimpleData exciseSimpleData = new ExciseSimpleData();
        for (ExerciseData data : list) {
            //找与日期吻合的
            if (data.date.contains(str)) {
                exciseSimpleData.calories += data.calories;
                // target is overwritten on each match, so the last matching workout's target wins,
                // while the other fields are summed.
                exciseSimpleData.target = data.getTarget();
                exciseSimpleData.step += data.getStep();
                // date is set only on a match; with no match the returned object keeps its
                // constructor defaults.
                exciseSimpleData.date = str;
                exciseSimpleData.duration += data.duration;
                exciseSimpleData.distance += data.distance;
            }
        }
        return exciseSimpleData;
    }

    /**
     * 按星期几筛选运动数据
     *
     * @param i
     * @param list
     * @return
     */

    public List filterByWeekDay(int i, List<ExerciseData> list) {
        // Compares i to TimeUtil.getDayOfWeek minus one on the date part of each workout;
        // buildWeekSeries asks for i from 0 to 6.
        List arrayList = new ArrayList();
        for (ExerciseData data : list) {
            if (i == TimeUtil.getDayOfWeek(TimeUtil.getDatePart(data.getDate())) - 1) {
                arrayList.add(data);
            }
        }
        return arrayList;
    }

    /**
     * 从数据库获取某天的TenData
     *
     * @param str
     * @return
     */
    public List getTenDataForDay(String str) {
        // Same caching rule as getSportDataForDay: past days are reused, today is queried again
        // and overwrites the entry.
        if (tenDataCache.containsKey(str) && !str.equals(TimeUtil.getTodayDate())) {
            return tenDataCache.get(str);
        }
        List<TenData> tenDataList = SqlHelper.getInstance().queryTenData(MyApplication.userAccount, str);
        tenDataCache.put(str, tenDataList);
        return tenDataList;
    }

    /**
     * Same as buildHourlySteps with 48 half-hour slots: moment 135 goes to slot 4, and a moment of
     * 1440 or more throws.
     */
    public void buildHalfHourSteps(List<TenData> list) {
        halfHourKeys = new ArrayList<>();
        halfHourSteps = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            halfHourKeys.add(i);
            halfHourSteps.add(0);
        }
        for (TenData data : list) {
            int i2 = data.moment / 30;
            int step = data.getStep();
            int intValue = halfHourSteps.get(i2);
            halfHourSteps.set(i2, intValue + step);
        }
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Starts at 0, so an empty list or one with no positive heart value returns 0.
     */
    public int findMaxHeart(List<TenData> list) {
        int i = 0;
        int size = list.size();
        int i2 = 0;
        while (i2 < size) {
            if (i < list.get(i2).heart) {
                i = list.get(i2).heart;
            }
            i2++;
        }
        return i;
    }

    /**
     * 按小时筛选运动数据
     *
     * @param i
     * @param list
     * @return
     */
    public List filterByHour(int i, List<ExerciseData> list) {
        // The hour is the text before the first ':' of the time part; Integer.parseInt throws if
        // that text is not a number.
        List arrayList = new ArrayList();
        for (ExerciseData data : list) {
            if (i == Integer.parseInt(TimeUtil.getTimePart(data.getDate()).split(":")[0])) {
                arrayList.add(data);
            }
        }
        return arrayList;
    }

    /**
     * 查询从该日起一星期的运动数据
     *
     * @param str
     * @return
     */
    public List<SportData> getSportDataForWeek(String str) {
        Calendar instance = Calendar.getInstance();
        // MONTH is zero-based, hence the minus one. str must be "year-month-day" with numeric
        // parts, or parsing throws.
        instance.set(Calendar.YEAR, Integer.valueOf(str.split("-")[0]).intValue());
        instance.set(Calendar.MONTH, Integer.valueOf(str.split("-")[1]).intValue() - 1);
        instance.set(Calendar.DAY_OF_MONTH, Integer.valueOf(str.split("-")[2]).intValue());
        // The end date is six days after str; unlike getExerciseForWeek, which adds seven.
        instance.add(Calendar.DAY_OF_MONTH, 6);
        String endDate = TimeUtil.formatDate(instance.getTime());
        // A cached week is reused except when the week contains today. In that case the query
        // always runs and the fresh list is returned, but the cache keeps whichever list was
        // stored first.
        String today = TimeUtil.getTodayDate();
        // The dates are compared as strings, so the order only holds when str, endDate and today
        // share one fixed-width, zero-padded year-month-day layout.
        if (weekSportCache.containsKey(str) && (today.compareTo(str) < 0 || today.compareTo(endDate) > 0)) {
            return weekSportCache.get(str);
        }
        List<SportData> sportDataList = SqlHelper.getInstance().querySportDataBetween(MyApplication.userAccount, str, endDate);
        // A null query result is replaced with an empty list, so callers and the cache never
        // receive null.
        if (sportDataList == null) {
            sportDataList = new ArrayList<>();
        }
        if (!weekSportCache.containsKey(str)) {
            weekSportCache.put(str, sportDataList);
        }
        return sportDataList;
    }

    /**
     * Starts at 0, so an empty list or one with no positive sbp returns 0.
     */
    public int findMaxSbp(List<TenData> list) {
        int i = 0;
        int size = list.size();
        int i2 = 0;
        while (i2 < size) {
            //多次对比，找出max
            if (i < list.get(i2).sbp) {
                i = list.get(i2).sbp;
            }
            i2++;
        }
        return i;
    }

    /**
     * 有血压数据的小时
     *
     * @return
     */
    public List<Integer> getBpHours() {
        // Null until buildBloodPressureByHour runs, since the field starts as an empty list and
        // that method replaces it.
        return bpHours;
    }

    /**
     * 按月中的日筛选运动数据
     *
     * @param i
     * @param list
     * @return
     */
    public List filterByMonthDay(int i, List<ExerciseData> list) {
        // The day is the third '-' part of the date minus one, so day 1 matches i = 0; a date
        // without three parts throws.
        List arrayList = new ArrayList();
        for (ExerciseData data : list) {
            if (i == Integer.valueOf(TimeUtil.getDatePart(data.getDate()).split("-")[2]).intValue() - 1) {
                arrayList.add(data);
            }
        }
        return arrayList;
    }

    /**
     * 查询该日期所在月份的运动数据
     *
     * @param str
     * @return
     */
    public List<SportData> getSportDataForMonth(String str) {
        //去掉日，只保留年月
        String substring = str.substring(0, str.lastIndexOf("-"));
        // Uses contains, so the cache is skipped whenever today's date string includes the
        // year-month prefix anywhere in it.
        if (monthSportCache.containsKey(substring) && !TimeUtil.getTodayDate().contains(substring)) {
            return monthSportCache.get(substring);
        }
        List<SportData> sportDataList = SqlHelper.getInstance().querySportDataOfMonth(MyApplication.userAccount, substring);
        if (sportDataList == null) {
            sportDataList = new ArrayList<>();
        }
        // When today's month is queried again, the cache keeps the first list stored and only the
        // caller gets the fresh one.
        if (!monthSportCache.containsKey(substring)) {
            monthSportCache.put(substring, sportDataList);
        }
        return sportDataList;
    }

    /**
     * Scans from the end: with size 5 and the last nonzero dbp at index 3, i = 1 checks index 4
     * and i = 2 returns 3. Returns -1 for an empty list or when every dbp is 0.
     */
    public int findLastDbpIndex(List<TenData> list) {
        int size = list.size();
        int i = 1;
        while (i <= size) {
            if (list.get(size - i).getDbp() != 0) {
                return size - i;
            }
            i++;
        }
        return -1;
    }

    public List<Integer> getSystolicAverages() {
        return systolicAverages;
    }

    public List<ExerciseData> getExerciseForWeek(String str) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, Integer.valueOf(str.split("-")[0]).intValue());
        instance.set(Calendar.MONTH, Integer.valueOf(str.split("-")[1]).intValue() - 1);
        instance.set(Calendar.DAY_OF_MONTH, Integer.valueOf(str.split("-")[2]).intValue());
        instance.add(Calendar.DAY_OF_MONTH, 7);
        String endDate = TimeUtil.formatDate(instance.getTime());
        // Like the sport caches, a period holding today is always re-queried, so a workout synced
        // later still shows; the cache keeps the list stored first.
        String today = TimeUtil.getTodayDate();
        if (weekExerciseCache.containsKey(str) && (today.compareTo(str) < 0 || today.compareTo(endDate) >= 0)) {
            return weekExerciseCache.get(str);
        }
        List<ExerciseData> exerciseList = SqlHelper.getInstance().queryExerciseDataBetween(MyApplication.userAccount, str, endDate);
        if (exerciseList == null) {
            exerciseList = new ArrayList<>();
        }
        if (!weekExerciseCache.containsKey(str)) {
            weekExerciseCache.put(str, exerciseList);
        }
        return exerciseList;
    }

    /**
     * Uses 1000 as the not-found marker: zero readings are skipped, values of 1000 or more are
     * never picked, and 0 is returned when nothing qualifies.
     */
    public int findMinDbp(List<TenData> list) {
        int size = list.size();
        int i = 0;
        int i2 = 1000;
        for (int i3 = 0; i3 < size; i3++) {
            if (list.get(i3).dbp != 0 && i2 > list.get(i3).dbp) {
                i2 = list.get(i3).dbp;
            }
        }
        if (i2 != 1000) {
            i = i2;
        }
        return i;
    }

    public List<Integer> getDiastolicAverages() {
        return diastolicAverages;
    }

    /**
     * str is the year prefix; a cached year is reused unless today's date starts with it.
     */
    public List<ExerciseData> getExerciseForYear(String str) {
        if (yearExerciseCache.containsKey(str) && !TimeUtil.getTodayDate().startsWith(str)) {
            return yearExerciseCache.get(str);
        }
        List<ExerciseData> exerciseList = SqlHelper.getInstance().queryExerciseData(MyApplication.userAccount, str);
        if (exerciseList == null) {
            exerciseList = new ArrayList<>();
        }
        if (!yearExerciseCache.containsKey(str)) {
            yearExerciseCache.put(str, exerciseList);
        }
        return exerciseList;
    }

    /**
     * Same rule as findMinDbp for heart: zeros skipped, 1000 as the marker, 0 returned when no
     * reading qualifies.
     */
    public int findMinHeart(List<TenData> list) {
        int size = list.size();
        int i = 0;
        int i2 = 1000;
        for (int i3 = 0; i3 < size; i3++) {
            if (list.get(i3).heart != 0 && i2 > list.get(i3).heart) {
                i2 = list.get(i3).heart;
            }
        }
        if (i2 != 1000) {
            i = i2;
        }
        return i;
    }

    public List<Integer> getHourKeys() {
        return hourKeys;
    }

    /**
     * Calls the same queryExerciseData as getExerciseForYear, but passes the year-month part of
     * str instead of a year.
     */
    public List<ExerciseData> getExerciseForMonth(String str) {
        //最后一个"-"的前面
        String substring = str.substring(0, str.lastIndexOf("-"));
        if (monthExerciseCache.containsKey(substring) && !TimeUtil.getTodayDate().contains(substring)) {
            return monthExerciseCache.get(substring);
        }
        List<ExerciseData> exerciseList = SqlHelper.getInstance().queryExerciseData(MyApplication.userAccount, substring);
        if (exerciseList == null) {
            exerciseList = new ArrayList<>();
        }
        if (!monthExerciseCache.containsKey(substring)) {
            monthExerciseCache.put(substring, exerciseList);
        }
        return exerciseList;
    }

    public List<Integer> getHalfHourKeys() {
        return halfHourKeys;
    }

    /**
     * A null or empty list leaves both series empty rather than null.
     */
    public void buildHeartRateSeries(List<TenData> list) {
        heartTimes = new ArrayList<>();
        heartValues = new ArrayList<>();
        if (!(list == null || list.size() == 0)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TenData data = list.get(i);
                if (data.heart > 0) {
                    // moment / 10 gives the time index, so moment 135 maps to 13.
                    heartTimes.add(Integer.valueOf(data.moment / 10));
                    heartValues.add(Integer.valueOf(data.heart));
                }
            }
            System.out.println("----------");
        }
    }

    /**
     * Only days with positive steps count, so days at zero do not pull the average down: 4000, 0
     * and 6000 give 5000. Returns 0 if no day counts.
     */
    public int averageSteps(List<SportData> list) {
        int size = list.size();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < size; i3++) {
            if (list.get(i3).getStep() > 0) {
                i += list.get(i3).getStep();
                i2++;
            }
        }
        if (i2 != 0) {
            return i / i2;
        }
        return 0;
    }

    public List<Integer> getHourSteps() {
        return hourSteps;
    }

    /**
     * Unlike the other average methods, every record counts, zeros included: distances 3, 0 and 6
     * give 3.
     */
    public int averageDistance(List<SportData> list) {
        Iterator<SportData> it = list.iterator();
        int i = 0;
        int i2 = 0;
        while (it.hasNext()) {
            i += it.next().getDistance();
            i2++;
        }
        if (i2 != 0) {
            return i / i2;
        }
        return 0;
    }

    public List<Integer> getHalfHourSteps() {
        return halfHourSteps;
    }

    /**
     * Averages only positive calories with integer division; returns 0 for an empty list or when
     * none are positive.
     */
    public int averageCalories(List<SportData> list) {
        int size = list.size();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < size; i3++) {
            if (list.get(i3).calories > 0) {
                i += list.get(i3).getCalories();
                i2++;
            }
        }
        if (i2 != 0) {
            return i / i2;
        }
        return 0;
    }

    public List<Integer> getHeartTimes() {
        return heartTimes;
    }

    /**
     * Averages currentHeart over records where it is positive, not the min or max fields.
     */
    public int averageHeart(List<SportData> list) {
        int size = list.size();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < size; i3++) {
            if (list.get(i3).currentHeart > 0) {
                i += list.get(i3).getCurrentHeart();
                i2++;
            }
        }
        if (i2 != 0) {
            return i / i2;
        }
        return 0;
    }

    public List<Integer> getHeartValues() {
        return heartValues;
    }

    /**
     * Ignores zero and negative minimums; 1000 is the not-found marker, so values of 1000 or more
     * are never picked and 0 is returned when nothing qualifies.
     */
    public int findMinHeartFromSport(List<SportData> list) {
        int i = 1000;
        for (SportData data : list) {
            if (i > data.getMinHeart() && data.getMinHeart() > 0) {
                i = data.getMinHeart();
            }
        }
        if (i == 1000) {
            return 0;
        }
        return i;
    }

    /**
     * 取所有最大心率中的最大值，忽略255
     *
     * @param list
     * @return
     */
    public int findMaxHeartFromSport(List<SportData> list) {
        // Skips a max heart of exactly 255 and returns 0 when no other value is positive.
        int i = 0;
        for (SportData data : list) {
            if (i < data.getMaxHeart() && data.getMaxHeart() != 255) {
                i = data.getMaxHeart();
            }
        }
        return i;
    }

    public List<Integer> getStepCounts() {
        return stepCounts;
    }

    public List<Integer> getTimeSlots() {
        return timeSlots;
    }

    /**
     * 按星期几取大于0的步数
     *
     * @param list
     */
    public void buildStepSeries(List<SportData> list) {
        // Replaces timeSlots and stepCounts together; only days with positive steps are added,
        // each at getDayOfWeek minus one.
        timeSlots = new ArrayList<>();
        stepCounts = new ArrayList<>();
        for (SportData data : list) {
            if (data.step > 0) {
                timeSlots.add(Integer.valueOf(TimeUtil.getDayOfWeek(data.getDate()) - 1));
                stepCounts.add(Integer.valueOf(data.getStep()));
            }
        }
    }

    public List<Integer> getDaySteps() {
        return daySteps;
    }

    /**
     * 按星期几取有心率的记录，拆成最小、最大、平均值
     *
     * @param list
     */
    public void buildHeartSeries(List<SportData> list) {
        // Filters on currentHeart but stores the min and max fields; the stored average is their
        // midpoint with integer division, for example 60 and 120 give 90.
        timeSlots = new ArrayList<>();
        minHeartValues = new ArrayList<>();
        maxHeartValues = new ArrayList<>();
        avgHeartValues = new ArrayList<>();
        for (SportData data : list) {
            if (data.currentHeart > 0) {
                timeSlots.add(Integer.valueOf(TimeUtil.getDayOfWeek(data.getDate()) - 1));
                minHeartValues.add(Integer.valueOf(data.getMinHeart()));
                maxHeartValues.add(Integer.valueOf(data.getMaxHeart()));
                avgHeartValues.add(Integer.valueOf((data.getMaxHeart() + data.getMinHeart()) / 2));
            }
        }
    }

    public List<Integer> getDayIndexes() {
        return dayIndexes;
    }

    /**
     * The day index comes from the third '-' part of the date field minus one, so day 1 is index
     * 0; dayIndexes is shared with buildDailyHeartSeries.
     */
    public void buildDailyStepSeries(List<SportData> list) {
        dayIndexes = new ArrayList<>();
        daySteps = new ArrayList<>();
        for (SportData data : list) {
            if (data.step > 0) {
                dayIndexes.add(Integer.valueOf(Integer.valueOf(data.date.split("-")[2]).intValue() - 1));
                daySteps.add(Integer.valueOf(data.getStep()));
            }
        }
    }

    public List<Integer> getWeekIndexes() {
        return weekIndexes;
    }

    /**
     * 按月中的日取有心率的记录，拆成最小、最大、平均值
     *
     * @param list
     */
    public void buildDailyHeartSeries(List<SportData> list) {
        // Same as buildHeartSeries, but indexed by zero-based day of month, with the midpoint of
        // max and min as the average.
        dayIndexes = new ArrayList<>();
        dayMinHeart = new ArrayList<>();
        dayMaxHeart = new ArrayList<>();
        dayAvgHeart = new ArrayList<>();
        for (SportData data : list) {
            if (data.currentHeart > 0) {
                dayIndexes.add(Integer.valueOf(Integer.valueOf(data.date.split("-")[2]).intValue() - 1));
                dayMinHeart.add(Integer.valueOf(data.getMinHeart()));
                dayMaxHeart.add(Integer.valueOf(data.getMaxHeart()));
                dayAvgHeart.add(Integer.valueOf((data.getMaxHeart() + data.getMinHeart()) / 2));
            }
        }
    }

    /**
     * Builds one accumulator per workout type 0 to 4; other type values are ignored. The variable
     * numbers do not follow the types: exciseSimpleData3 holds type 3 and exciseSimpleData4 holds
     * type 2.
     */
    public DayData summarizeDay(List<ExerciseData> list) {
        DayData dayData = new DayData();
        ExciseSimpleData exciseSimpleData = new ExciseSimpleData(0);
        ExciseSimpleData exciseSimpleData2 = new ExciseSimpleData(1);
        ExciseSimpleData exciseSimpleData3 = new ExciseSimpleData(3);
        ExciseSimpleData exciseSimpleData4 = new ExciseSimpleData(2);
        ExciseSimpleData exciseSimpleData5 = new ExciseSimpleData(4);
        for (ExerciseData data : list) {
            switch (data.getType()) {
                case 0:
                    // Within each type, target and circle are overwritten by the last workout,
                    // while times, calories, distance, step and duration are summed.
                    exciseSimpleData.target = data.target;
                    exciseSimpleData.times++;
                    exciseSimpleData.calories += data.calories;
                    exciseSimpleData.distance += data.distance;
                    exciseSimpleData.step += data.step;
                    exciseSimpleData.duration += data.duration;
                    break;
                case 1:
                    exciseSimpleData2.target = data.target;
                    exciseSimpleData2.times++;
                    exciseSimpleData2.calories += data.calories;
                    exciseSimpleData2.distance += data.distance;
                    exciseSimpleData2.step += data.step;
                    exciseSimpleData2.duration += data.duration;
                    break;
                case 2:
                    exciseSimpleData4.target = data.target;
                    exciseSimpleData4.times++;
                    exciseSimpleData4.calories += data.calories;
                    exciseSimpleData4.distance += data.distance;
                    exciseSimpleData4.step += data.step;
                    exciseSimpleData4.duration += data.duration;
                    break;
                case 3:
                    exciseSimpleData3.target = data.target;
                    exciseSimpleData3.times++;
                    exciseSimpleData3.calories += data.calories;
                    exciseSimpleData3.distance += data.distance;
                    exciseSimpleData3.step += data.step;
                    exciseSimpleData3.duration += data.duration;
                    break;
                case 4:
                    exciseSimpleData5.target = data.target;
                    exciseSimpleData5.times++;
                    exciseSimpleData5.calories += data.calories;
                    exciseSimpleData5.distance += data.distance;
                    exciseSimpleData5.step += data.step;
                    exciseSimpleData5.duration += data.duration;
                    exciseSimpleData5.circle = data.circles;
                    break;
            }
        }
        // DayData receives only one measure per type besides target: steps for types 0 and 2,
        // distance for types 1 and 3, circle for type 4. Types with no workouts leave their
        // DayData fields untouched.
        if (exciseSimpleData.times > 0) {
            dayData.setType0Target(exciseSimpleData.target);
            dayData.setType0Step(exciseSimpleData.step);
        }
        if (exciseSimpleData2.times > 0) {
            dayData.setType1Target(exciseSimpleData2.target);
            dayData.setType1Distance(exciseSimpleData2.distance);
        }
        if (exciseSimpleData3.times > 0) {
            dayData.setType3Target(exciseSimpleData3.target);
            dayData.setType3Distance(exciseSimpleData3.distance);
        }
        if (exciseSimpleData4.times > 0) {
            dayData.setType2Target(exciseSimpleData4.target);
            dayData.setType2Step(exciseSimpleData4.step);
        }
        if (exciseSimpleData5.times > 0) {
            dayData.setType4Target(exciseSimpleData5.target);
            dayData.setType4Circle(exciseSimpleData5.circle);
        }
        return dayData;
    }

    public List<Integer> getWeekCalories() {
        return weekCalories;
    }

    public List<Integer> getMonthIndexes() {
        return monthIndexes;
    }

    /**
     * 这个星期的卡路里统计，一天一个值
     *
     * @param list
     */
    public void buildWeekSeries(List<ExerciseData> list) {
        // Asks filterByWeekDay for each index 0 to 6 and adds only indexes with workouts, so the
        // index and calorie lists stay parallel and skip empty days.
        weekIndexes = new ArrayList<>();
        weekCalories = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            List filterByWeekDay = filterByWeekDay(i, list);
            if (filterByWeekDay.size() > 0) {
                weekIndexes.add(Integer.valueOf(i));
                weekCalories.add(Integer.valueOf(sumCalories(filterByWeekDay)));
            }
        }
    }

    public List<Integer> getMonthCalories() {
        return monthCalories;
    }

    /**
     * 每小时的卡路里统计
     *
     * @param list
     */
    public void buildHourSeries(List<ExerciseData> list) {
        // Groups workouts by the hour from filterByHour for hours 0 to 23, adding only hours with
        // workouts.
        hourIndexes = new ArrayList<>();
        hourCalories = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            List filterByHour = filterByHour(i, list);
            if (filterByHour.size() > 0) {
                hourIndexes.add(Integer.valueOf(i));
                hourCalories.add(Integer.valueOf(sumCalories(filterByHour)));
            }
        }
    }

    /**
     * Plain int sum of calories; an empty list gives 0.
     */
    public int sumCalories(List<ExerciseData> list) {
        int i = 0;
        for (ExerciseData data : list) {
            i += data.calories;
        }
        return i;
    }

    public List<Integer> getHourIndexes() {
        return hourIndexes;
    }

    public List<Integer> getHourCalories() {
        return hourCalories;
    }

    /**
     * Sums the same fields as summarizeDay per type, but returns the accumulators themselves for
     * types that occurred. The result order is type 0, 1, 3, 2, 4, because exciseSimpleData3 (type
     * 3) is added before exciseSimpleData4 (type 2); an empty input gives an empty list.
     */
    public List<ExciseSimpleData> summarizeByType(List<ExerciseData> list) {
        List<ExciseSimpleData> arrayList = new ArrayList<>();
        ExciseSimpleData exciseSimpleData = new ExciseSimpleData(0);
        ExciseSimpleData exciseSimpleData2 = new ExciseSimpleData(1);
        ExciseSimpleData exciseSimpleData3 = new ExciseSimpleData(3);
        ExciseSimpleData exciseSimpleData4 = new ExciseSimpleData(2);
        ExciseSimpleData exciseSimpleData5 = new ExciseSimpleData(4);
        for (ExerciseData data : list) {
            switch (data.getType()) {
                case 0:
                    exciseSimpleData.times++;
                    exciseSimpleData.calories += data.calories;
                    exciseSimpleData.distance += data.distance;
                    exciseSimpleData.step += data.step;
                    exciseSimpleData.target = data.target;
                    exciseSimpleData.duration += data.duration;
                    break;
                case 1:
                    exciseSimpleData2.times++;
                    exciseSimpleData2.calories += data.calories;
                    exciseSimpleData2.distance += data.distance;
                    exciseSimpleData2.step += data.step;
                    exciseSimpleData2.target = data.target;
                    exciseSimpleData2.duration += data.duration;
                    break;
                case 2:
                    exciseSimpleData4.times++;
                    exciseSimpleData4.calories += data.calories;
                    exciseSimpleData4.distance += data.distance;
                    exciseSimpleData4.step += data.step;
                    exciseSimpleData4.target = data.target;
                    exciseSimpleData4.duration += data.duration;
                    break;
                case 3:
                    exciseSimpleData3.times++;
                    exciseSimpleData3.calories += data.calories;
                    exciseSimpleData3.distance += data.distance;
                    exciseSimpleData3.step += data.step;
                    exciseSimpleData3.target = data.target;
                    exciseSimpleData3.duration += data.duration;
                    break;
                case 4:
                    exciseSimpleData5.times++;
                    exciseSimpleData5.calories += data.calories;
                    exciseSimpleData5.distance += data.distance;
                    exciseSimpleData5.step += data.step;
                    exciseSimpleData5.target = data.target;
                    exciseSimpleData5.duration += data.duration;
                    break;
            }
        }
        if (exciseSimpleData.times > 0) {
            arrayList.add(exciseSimpleData);
        }
        if (exciseSimpleData2.times > 0) {
            arrayList.add(exciseSimpleData2);
        }
        if (exciseSimpleData3.times > 0) {
            arrayList.add(exciseSimpleData3);
        }
        if (exciseSimpleData4.times > 0) {
            arrayList.add(exciseSimpleData4);
        }
        if (exciseSimpleData5.times > 0) {
            arrayList.add(exciseSimpleData5);
        }
        return arrayList;
    }
}
