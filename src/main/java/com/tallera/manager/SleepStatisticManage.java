/*
 * Serves sleep data for the day, week and month views. Single records, seven-day ranges and month
 * lists are read through SqlHelper for MyApplication.userAccount and held in per-instance maps.
 * Goals, targets and the current night's values come from one shared SleepModelImpl. Saving a
 * model or calling syncData empties the week and month maps, so the next query reads them again.
 * Callers pass a queried list to computeWeekStatistics or computeMonthStatistics, which rebuild
 * five parallel lists that the getters return, and the average methods summarise a list.
 * getInstance keeps one shared instance built from the first Context it is given.
 */
package com.tallera.manager;

import android.content.Context;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.app.MyApplication;
import com.tallera.impl.SleepModelImpl;
import com.tallera.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠统计管理器
 *
 */
public class SleepStatisticManage {
    /**
     * Created by the first getInstance call and returned to every later caller; Context arguments
     * on later calls are ignored.
     */
    private static SleepStatisticManage instance;
    private static SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat slashDateFormat = new SimpleDateFormat("M/dd yyyy");
    private Context context;
    /**
     * 历史数据缓存
     */
    private Map<String, SleepModel> sleepModelCache = new HashMap<>();
    // 月数据缓存
    Map<String, List> monthCache = new HashMap<>();
    // 周数据缓存
    Map<String, List> weekCache = new HashMap<>();
    // 周日期
    List<Integer> weekDays;
    // 周总时间
    List<Integer> weekTotalTimes;
    // 周深睡时间
    List<Integer> weekDeepTimes;
    // 周浅睡时间
    List<Integer> weekLightTimes;
    // 周清醒时间
    List<Integer> weekSoberTimes;
    // 月日期
    List<Integer> monthDays;
    // 月总时间
    List<Integer> monthTotalTimes;
    // 月深睡时间
    List<Integer> monthDeepTimes;
    // 月浅睡时间
    List<Integer> monthLightTimes;
    // 月清醒时间
    List<Integer> monthSoberTimes;
    /**
     * Shared SleepModelImpl behind the save, refresh and sync methods and most of the getters
     * below, so they all read and write the same state.
     */
    public SleepModelImpl model;

    /**
     * Constructor
     */
    public SleepStatisticManage(Context context) {
        this.context = context;
        this.model = new SleepModelImpl(this.context);
    }

    /**
     * 获取Manage 实例
     * Whenever you need to get a SleepStatisticManage object
     * you should call this function to get the instance
     */
    public static SleepStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new SleepStatisticManage(context);
        }

        return instance;
    }

    /**
     * 保存历史数据
     */
    public void saveSleepModel(SleepModel sleepModel) {
        this.model.setSleepModel(sleepModel);
        this.model.saveSleepModel();
        // The week and month lists may now be out of date, so both caches are emptied and rebuilt
        // on the next query. The per-date cache is left as it is.
        weekCache.clear();
        monthCache.clear();
    }

    /**
     * 刷新模型数据
     */
    public void refreshData() {
        // Only the start of sleep is updated here, and unlike syncData the caches are kept.
        this.model.updateStartSleep();
    }

    public void syncData() {
        // Updates the end of sleep, then empties the week and month caches so the ranges are
        // queried again.
        this.model.updateEndSleep();
        weekCache.clear();
        monthCache.clear();
    }

    /**
     * 保存目标
     *
     * @param target 睡眠目标
     */
    public void saveSleepTargets(int[] target) {
        // The array goes straight to the shared model's time points; nothing here checks its
        // length.
        this.model.setTimePoints(target);
    }

    /**
     * 获取历史数据
     */
    public SleepModel getSleepModel(String date) {
        // A cached record is reused for any past date. Today's date always goes back to the
        // database, so its record is read again on every call.
        if (sleepModelCache.containsKey(date) && !date.equals(TimeUtil.getTodayDate())) {
            return sleepModelCache.get(date);
        }

        SleepModel sleepModel = SqlHelper.getInstance().querySleepModel(MyApplication.userAccount, date);

        // The result is cached even when it is null, so a past date with no record keeps returning
        // null without another query.
        sleepModelCache.put(date, sleepModel);
        return sleepModel;
    }

    /**
     * 获取周数据
     */
    public List getWeekSleepModels(String dateStr, int i) {
        List list;
        // Keyed by the start date string, so calls with the same start date share one list.
        if (weekCache.containsKey(dateStr)) {
            list = weekCache.get(dateStr);
            return list;
        }

        // dateStr must split on '-' into year, month and day, or Integer.valueOf or the array
        // index throws. The month is made zero-based for Calendar.
        Calendar calendarCur = Calendar.getInstance();
        calendarCur.set(Calendar.YEAR, Integer.valueOf(dateStr.split("-")[0]));
        calendarCur.set(Calendar.MONTH, Integer.valueOf(dateStr.split("-")[1]) - 1);
        calendarCur.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateStr.split("-")[2]));
        // Adding six days gives an inclusive seven-day range: a start on the 1st ends on the 7th.
        // Calendar rolls into the next month or year when needed.
        calendarCur.add(Calendar.DAY_OF_MONTH, 6);
        String endTime = TimeUtil.formatDate(calendarCur.getTime());

        list = SqlHelper.getInstance().querySleepModels(MyApplication.userAccount, dateStr, endTime);

        // A null result becomes an empty list, so callers always get a list and the empty result
        // is cached too.
        if (list == null) {
            list = new ArrayList();
        }

        if (!weekCache.containsKey(dateStr)) {
            weekCache.put(dateStr, list);
        }

        return list;
    }

    /**
     * 获取月数据
     */
    public List getMonthSleepModels(String dateStr, int i) {
        // The key is the text before the last "-", so "yyyy-MM-dd" becomes "yyyy-MM" and every day
        // of a month shares one cached list. Entries are cleared when sleep data is saved or synced.
        String month = dateStr.substring(0, dateStr.lastIndexOf("-"));

        List list;
        if (monthCache.containsKey(month)) {
            list = monthCache.get(month);
            return list;
        }

        // Queried by the yyyy-MM key rather than by a start and end date.
        list = SqlHelper.getInstance().queryMonthSleepModels(MyApplication.userAccount, month);

        if (list == null) {
            list = new ArrayList();
        }

        if (!monthCache.containsKey(month)) {
            monthCache.put(month, list);
        }
        return list;
    }


    /**
     * 计算深睡浅睡清醒数据 (按周)
     */
    public void computeWeekStatistics(List<SleepModel> sleepModels) {
        // New lists replace the old ones on each call, so results never mix weeks. The getters
        // return null until the first call.
        weekDays = new ArrayList<>();
        weekTotalTimes = new ArrayList<>();
        weekDeepTimes = new ArrayList<>();
        weekLightTimes = new ArrayList<>();
        weekSoberTimes = new ArrayList<>();

        SleepModel statisticsModel;
        for (SleepModel sleepModel : sleepModels) {
            // Days with a total of 1 or less are left out of all five lists. The lists therefore
            // stay the same length, and index i refers to one day in each.
            if (sleepModel.getTotalTime() <= 1) {
                continue;
            }

            // Stores one less than TimeUtil.getDayOfWeek.
            weekDays.add(TimeUtil.getDayOfWeek(sleepModel.date) - 1);
            weekTotalTimes.add(sleepModel.getTotalTime());
            weekDeepTimes.add(sleepModel.getDeepTime());
            weekLightTimes.add(sleepModel.getLightTime());

            // 计算清醒时间
            statisticsModel = sleepModel;
            // statisticsModel is the same object as sleepModel, so the sober time is written back
            // into the caller's model, where averageSoberTime later reads it. For 480 total, 120
            // deep and 300 light, this stores 60.
            statisticsModel.soberTime = statisticsModel.getTotalTime() - statisticsModel.getDeepTime() -
                    statisticsModel.getLightTime();
            weekSoberTimes.add(statisticsModel.soberTime);
        }
    }

    /**
     * 计算深睡浅睡清醒数据 (按月)
     */
    public void computeMonthStatistics(List<SleepModel> sleepModels) {
        // Same pattern as the week version: the lists are replaced, days with a total of 1 or less
        // are skipped, and the sober time is written into each model.
        monthDays = new ArrayList<>();
        monthTotalTimes = new ArrayList<>();
        monthDeepTimes = new ArrayList<>();
        monthLightTimes = new ArrayList<>();
        monthSoberTimes = new ArrayList<>();

        SleepModel calcModel;
        for (SleepModel sleepModel : sleepModels) {
            if (sleepModel.getTotalTime() <= 1) {
                continue;
            }

            // The day of month from the yyyy-MM-dd date, made zero-based: the 1st gives 0 and the
            // 31st gives 30.
            monthDays.add(Integer.valueOf(sleepModel.date.split("-")[2]) - 1);
            monthTotalTimes.add(sleepModel.getTotalTime());
            monthDeepTimes.add(sleepModel.getDeepTime());
            monthLightTimes.add(sleepModel.getLightTime());

            // 计算清醒时间
            calcModel = sleepModel;
            calcModel.soberTime = calcModel.getTotalTime() - calcModel.getDeepTime() -
                    calcModel.getLightTime();
            monthSoberTimes.add(calcModel.soberTime);
        }
    }

    public int getSleepGoal() {
        // The shared model's total duration serves as the sleep goal.
        return model.getTotalDuration();
    }

    public int averageDeepTime(List<SleepModel> sleepModels) {
        int deepTime = 0;
        int effectiveCount = 0;
        for (SleepModel model : sleepModels) {
            // Only records with deep sleep above zero count, so empty nights do not pull the
            // average down. For 100, 0 and 150 the result is 250 / 2 = 125, using integer
            // division. An empty or all-zero list returns 0.
            if (model.deepTime > 0) {
                deepTime += model.deepTime;
                effectiveCount++;
            }
        }

        if (effectiveCount != 0)
            deepTime = deepTime / effectiveCount;
        return deepTime;
    }

    /**
     * 获取今日的浅睡目标
     */
    public int getLightSleepGoal() {
        return model.getLightTime();
    }

    public int averageLightTime(List<SleepModel> sleepModels) {
        int lightTime = 0;
        int effectiveCount = 0;
        for (SleepModel model : sleepModels) {
            // Same rule as averageDeepTime: only records with light sleep above zero count.
            if (model.lightTime > 0) {
                lightTime += model.lightTime;
                effectiveCount++;
            }
        }

        if (effectiveCount != 0)
            lightTime = lightTime / effectiveCount;
        return lightTime;
    }

    public int getSoberTime() {
        // The total minus the deep and light times. For example, 480 - 120 - 300 = 60.
        return model.getTotalTime() - model.getDeepTime() - model.getLightTime();
    }

    /**
     * 获取清醒时间
     */
    public int averageSoberTime(List<SleepModel> sleepModels) {
        int soberTime = 0;
        int effectiveCount = 0;
        for (SleepModel model : sleepModels) {
            // Unlike the deep and light averages, every record counts here, zeros included.
            // soberTime holds whatever the compute methods wrote, and records they skipped keep
            // their earlier value.
            soberTime += model.soberTime;
            effectiveCount++;
        }

        // An empty list returns 0 instead of dividing by zero.
        if (effectiveCount != 0)
            soberTime = soberTime / effectiveCount;
        return soberTime;
    }

    /**
     * 获取深睡时间
     */
    public int getDeepSleepGoal() {
        return model.getDeepTime();
    }

    public String getDateText() {
        return model.getStartSleep();
    }

    public String getTimeText() {
        return model.getEndSleep();
    }

    public int getTotalSleepTime() {
        return model.getTotalTime();
    }

    public int[] getDeepSleepSeries() {
        return model.getSleepStatusArray();
    }

    public List<Integer> getLightSleepSeries() {
        return model.getDurationStartPos();
    }

    public int[] getSoberSleepSeries() {
        return model.getTimePointArray();
    }

    public int[] getSleepTargets() {
        return model.getDurationTimeArray();
    }

    /**
     * 按周-日
     */
    public List<Integer> getWeekDays() {
        // Null until computeWeekStatistics has run; the other week getters behave the same way.
        return weekDays;
    }

    /**
     * 按周-总睡眠时间
     */
    public List<Integer> getWeekTotalTimes() {
        return weekTotalTimes;
    }

    /**
     * 按月-日
     */
    public List<Integer> getMonthDays() {
        // Null until computeMonthStatistics has run; the other month getters behave the same way.
        return monthDays;
    }

    /**
     * 按月-总睡眠时间
     */
    public List<Integer> getMonthTotalTimes() {
        return monthTotalTimes;
    }

    public List<Integer> getMonthDeepTimes() {
        return monthDeepTimes;
    }

    public List<Integer> getMonthLightTimes() {
        return monthLightTimes;
    }

    public List<Integer> getMonthSoberTimes() {
        return monthSoberTimes;
    }

    public List<Integer> getWeekDeepTimes() {
        return weekDeepTimes;
    }

    public List<Integer> getWeekLightTimes() {
        return weekLightTimes;
    }

    public List<Integer> getWeekSoberTimes() {
        return weekSoberTimes;
    }

}
