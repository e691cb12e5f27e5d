/*
 * Shows one month of sleep: a chart of daily totals, three monthly averages, and a list row per
 * day with progress toward the sleep target. The month comes from the pager position, with page
 * 999 as the current month. It is set in the constructor, or in onCreate from the "position"
 * argument when the system rebuilt the page with the empty constructor. All loading and drawing
 * happens in initViews. SleepStatisticManage supplies the models, the averages and the chart
 * series, and computeMonthStatistics must run before the series getters are read.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.R;
import com.tallera.adapter.SleepWeekAdapter;
import com.tallera.entry.SportData;
import com.tallera.manager.SleepStatisticManage;
import com.tallera.utils.DateUtils;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.utils.TimeUtils;
import com.tallera.view.DetailMonthSleepChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LWSleepMonthFragment extends ZLBaseFragment {
    SleepStatisticManage sleepStatisticManage;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd");
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.detailSleepChart)
    DetailMonthSleepChart detailSleepChart;
    List<SleepModel> sleepModels;
    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    /**
     * Date string that must parse as "yyyy-MM-dd". Its year and month parts pick the month shown.
     */
    String monthDate;
    private int pageIndex;

    public LWSleepMonthFragment() {
    }

    public LWSleepMonthFragment(int pageIndex) {
        // Same offset rule as the manager: pageIndex 999 gives 0 (this month), and 998 gives -1
        // (previous month).
        monthDate = DateUtils.getDateByMonthOffset(new Date(), pageIndex - 1000 + 1);
        this.pageIndex = pageIndex;
        keepPosition(pageIndex);
    }

    public static LWSleepMonthFragment newInstance(int pageIndex) {
        LWSleepMonthFragment myFragment = new LWSleepMonthFragment(pageIndex);
        return myFragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (monthDate == null) {
            pageIndex = getArguments().getInt("position");
            monthDate = DateUtils.getDateByMonthOffset(new Date(), pageIndex - 1000 + 1);
        }
    }

    /**
     * Linear search returning the first model whose date equals the given string, or -1 when none
     * match, including for an empty list.
     */
    int indexOfDate(List<SleepModel> sleepModels, String date) {
        for (int index = 0; index < sleepModels.size(); index++) {
            if (sleepModels.get(index).date.equals(date)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_sleep_month);
        // The "--" placeholders stay when the month has no models or an average is 0.
        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        sleepStatisticManage = SleepStatisticManage.getInstance(getContext());
        sleepModels = sleepStatisticManage.getMonthSleepModels(monthDate, 0);
        // Fills the manager's month series read by the getMonth* calls below, so it must precede
        // setDailyList.
        sleepStatisticManage.computeMonthStatistics(sleepModels);
        Calendar calendar = Calendar.getInstance();
        // start from the first day so a later day of today does not roll into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(monthDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(monthDate.split("-")[1]) - 1);
        // Number of days in the chosen month; a month part of "04" sets MONTH to 3 and gives 30.
        int days = calendar.getActualMaximum(Calendar.DATE);
        detailSleepChart.setMonthDay(days);//设置当前月的数
        // Chart ceiling of 720, which is 12 hours when values are in minutes, as the target
        // conversion below assumes.
        detailSleepChart.setMAXVALUE(12 * 60);
        if (sleepModels.size() > 0) {
            detailSleepChart.setDailyList(sleepStatisticManage.getMonthDays(), sleepStatisticManage.getMonthTotalTimes()
                    , sleepStatisticManage.getMonthDeepTimes(), sleepStatisticManage.getMonthLightTimes(), sleepStatisticManage.getMonthSoberTimes());

            int averSoberTime = sleepStatisticManage.averageSoberTime(sleepModels);
            int averLightTime = sleepStatisticManage.averageLightTime(sleepModels);
            int averDeepTime = sleepStatisticManage.averageDeepTime(sleepModels);
            if (averSoberTime > 0) {
                tvTodayOne.setText(TimeUtils.getHours(averSoberTime) + "h" + TimeUtils.getMinutes(averSoberTime) + "m");
            }
            if (averLightTime > 0) {
                tvTodayTwo.setText(TimeUtils.getHours(averLightTime) + "h" + TimeUtils.getMinutes(averLightTime) + "m");
            }
            if (averDeepTime > 0) {
                tvTodayThree.setText(TimeUtils.getHours(averDeepTime) + "h" + TimeUtils.getMinutes(averDeepTime) + "m");
            }
        }
        Calendar calendar2 = Calendar.getInstance();
        try {
            // If parsing fails, calendar2 keeps the current time, and the month lists below are
            // built for now.
            calendar2.setTime(dateFormat.parse(monthDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<String> monthDates = DateUtils.getMonthDates(calendar2.getTime());
        List<String> weekdays = DateUtils.getMonthWeekdays(calendar2.getTime());
        List<SportData> stepsDatas = new ArrayList<SportData>();
        // One row per day of the month. monthDates and weekdays must hold at least days entries.
        // Days with no model keep the default sleepTime.
        for (int i = 0; i < days; i++) {
            SportData stepsData = new SportData();
            int indexOfSleepModel = indexOfDate(sleepModels, monthDates.get(i));
            if (indexOfSleepModel != -1)
                stepsData.sleepTime = sleepModels.get(indexOfSleepModel).getTotalTime();
            try {
                calendar2.setTime(dateFormat.parse(monthDates.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            stepsData.setDate(shortDateFormat.format(calendar2.getTime()));
            stepsData.week = weekdays.get(i);
            // Percent of the target in minutes, truncated by the int cast: 420 minutes against an
            // 8-hour target is 42000/480 = 87.
            stepsData.progress = (int) (stepsData.sleepTime * 100f / (MySharedPf.getInstance(getContext()).getSleepTargetHours() * 60));
            stepsDatas.add(stepsData);
        }
        SleepWeekAdapter stepsAdapter = new SleepWeekAdapter(getContext(), stepsDatas);
        listView.setAdapter(stepsAdapter);
        if (monthDate.equals(TimeUtil.getTodayDate())) {
            // Only when monthDate equals today's date string. In a 30-day month on day 10 this
            // selects row 20.
            listView.setSelection(days - Calendar.getInstance().get(Calendar.DATE));

        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 释放资源
     */
    @Override
    protected void releaseResources() {

    }
}
