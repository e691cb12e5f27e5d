/*
 * Shows one month of heart rate. The top labels hold the month's minimum, average and maximum, a
 * line chart plots daily minimum, average and maximum, and a list has one row per calendar day.
 * The month comes from the pager position as a year-month-day string. initData pulls the month's
 * SportData from HomeDataManager, builds the daily series on the manager for the chart, then pairs
 * every day of the month with its stored record, if any, to fill the list.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.adapter.HeartWeekAdapter;
import com.tallera.entry.SportData;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.utils.TimeUtil;
import com.tallera.view.HeartRateMonthModeLineChart;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LWHeartMonthFragment extends ZLBaseFragment {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    List<Integer> heartValues = new ArrayList<>();
    List<Integer> heartSamples = new ArrayList<>();
    List<String> dates = new ArrayList<>();


    @Override
    protected void initViews() {
        this.inflateLayout(R.layout.lw_fra_heart_month);
    }


    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM.dd");
    List<SportData> sportDataList;

    @Override
    protected void initData() {
        homeDataManager = HomeDataManager.peekInstance();
         sportDataList = homeDataManager.getSportDataForMonth(startMonth);

        int minHeart = homeDataManager.findMinHeartFromSport(sportDataList);
        int avgHeart = homeDataManager.averageHeart(sportDataList);
        int maxHeart = homeDataManager.findMaxHeartFromSport(sportDataList);

        // A zero statistic is treated as no data, and that label keeps its layout text.
        if (minHeart != 0) {
            tvTodayOne.setText(minHeart + "");
        }
        if (avgHeart != 0) {
            tvTodayTwo.setText(avgHeart + "");
        }
        if (maxHeart != 0) {
            tvTodayThree.setText(maxHeart + "");
        }
        Calendar calendar = Calendar.getInstance();
        // start from the first day so a later day of today does not roll into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months count from zero, so a month field of "03" becomes 2.
        calendar.set(Calendar.YEAR, Integer.valueOf(startMonth.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(startMonth.split("-")[1]) - 1);
        // The length of the selected month: for a February in a leap year this is 29, and the loop
        // below makes one list row per day.
        int days = calendar.getActualMaximum(Calendar.DATE);
        heartChart.setMonthDay(days);
        // Fixes the chart's top value at 160 instead of scaling it to the data.
        heartChart.setMAXVALUE(160);
        homeDataManager.buildDailyHeartSeries(sportDataList);
        heartChart.setDailyList(homeDataManager.getDayIndexes(), homeDataManager.dayMinHeart, homeDataManager.dayAvgHeart, homeDataManager.dayMaxHeart);

        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(sdf.parse(startMonth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // dates and dateGroup are read by the same index i for every day of the month, so both
        // must have at least days entries.
        dates = DateUtils.getMonthDates(calendar1.getTime());
        List<String> dateGroup = DateUtils.getMonthWeekdays(calendar1.getTime());
        List<SportData> sportDataList1 = new ArrayList<>();
        for (int i = 0; i < days; i++) {


            SportData sportData = new SportData();
            // Days without a stored record still get a row. currentHeart then keeps its default,
            // and the row shows only its date label and weekday.
            int index = indexOfDate(sportDataList, dates.get(i));

            if (index != -1) {
                sportData.currentHeart = sportDataList.get(index).currentHeart;
            }
            try {
                calendar1.setTime(sdf.parse(dates.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Re-parses the yyyy-MM-dd string and shows it as MM.dd.
            sportData.setDate(sdf1.format(calendar1.getTime()));
            sportData.week = dateGroup.get(i);
            sportDataList1.add(sportData);
        }
        HeartWeekAdapter heartWeekAdapter = new HeartWeekAdapter(getContext(), sportDataList1);
        listView.setAdapter(heartWeekAdapter);
        // Compares the whole year-month-day string with today, so this only matches when
        // startMonth holds exactly today's date. In a 30-day month on day 12, the selection is
        // index 18.
        if (startMonth.equals(TimeUtil.getTodayDate())) {
            //滚动到当前日期
            listView.setSelection(days - Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
    }


    /**
     * A linear scan for an exact string match on date. It returns the first matching index, or -1
     * when the date is absent or the list is empty.
     */
    int indexOfDate(List<SportData> sportDataList123, String date) {
        for (int i = 0; i < sportDataList123.size(); i++) {
            if (sportDataList123.get(i).date.equals(date)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void releaseResources() {

    }

    HomeDataManager homeDataManager;

    int position = 0;

    private String startMonth;

    public LWHeartMonthFragment() {
    }

    public LWHeartMonthFragment(int position) {
        // The month offset is position minus 999: page 999 is the current month and page 998 is
        // the month before.
        startMonth = DateUtils.getDateByMonthOffset(new Date(), position - 1000 + 1);
        this.position = position;
        keepPosition(position);
    }

    public static LWHeartMonthFragment newInstance(int position) {
        LWHeartMonthFragment lwSleepMonthFragment = new LWHeartMonthFragment(position);

        return lwSleepMonthFragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the no-argument constructor ran, as on system recreation, the month is rebuilt from
        // the "position" argument.
        if (startMonth == null) {
            position = getArguments().getInt("position");
            startMonth = DateUtils.getDateByMonthOffset(new Date(), position - 1000 + 1);
        }
    }

    @BindView(R.id.heartChart)
    HeartRateMonthModeLineChart heartChart;

}
