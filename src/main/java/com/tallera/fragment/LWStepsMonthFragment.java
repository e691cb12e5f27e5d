/*
 * Shows one month of steps: average distance, calories and steps, a daily bar chart, and a list
 * with one row per day of that month. The month comes from the pager position through a month
 * offset giving monthKey, a date string that is split for year and month and also parsed whole.
 * HomeDataManager serves the month's records and builds the daily series the chart reads, so
 * buildDailyStepSeries has to run before setDailyList. initViews inflates the layout and initData
 * fills it.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.adapter.SportStaticAdapter;
import com.tallera.entry.SportData;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.utils.Utils;
import com.tallera.view.DetailMonthStepChart;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LWStepsMonthFragment extends ZLBaseFragment {


    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.detailStepChart)
    DetailMonthStepChart detailStepChart;
    @BindView(R.id.txtKm)
    TextView txtKm;
    List<Integer> monthStepList = new ArrayList<>();
    List<Integer> monthDistanceList = new ArrayList<>();

    List<String> dateStrings = new ArrayList<>();
    int position=0;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat shortDayFormat = new SimpleDateFormat("MM.dd");
    HomeDataManager homeDataManager;
    List<SportData> sportDataList;
    /**
     * Month date string read as yyyy-MM-dd; null until a constructor or onCreate sets it.
     */
    private String monthKey;

    public LWStepsMonthFragment() {
    }

    public LWStepsMonthFragment(int positon) {
        // The month offset is position - 999, so index 999 gives 0 and 998 the month before.
        monthKey = DateUtils.getDateByMonthOffset(new Date(),positon-1000+1);
        this.position= positon;
        keepPosition(positon);
    }
    public static LWStepsMonthFragment newInstance(int positon) {
        return new LWStepsMonthFragment(positon);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (monthKey == null) {
            position = getArguments().getInt("position");
            monthKey = DateUtils.getDateByMonthOffset(new Date(), position - 1000 + 1);
        }
    }

    /**
     * First index whose date string equals date, or -1, which the row loop reads as a day with no
     * steps.
     */
    int indexOfDate(List<SportData> sportDataList, String date) {
        for (int i = 0; i < sportDataList.size(); i++) {
            if (sportDataList.get(i).date.equals(date)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_steps_month);
    }

    @Override
    protected void initData() {
        homeDataManager = HomeDataManager.peekInstance();

        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        // Imperial users get the mile label here and a mile figure below.
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {

            txtKm.setText(R.string.mi);
        }

        Calendar calendar = Calendar.getInstance();
        // start from the first day so a later day of today does not roll into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year and month come from the first two dash parts of monthKey; the month field is
        // zero-based, so "03" becomes 2.
        calendar.set(Calendar.YEAR, Integer.valueOf(monthKey.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(monthKey.split("-")[1])-1);

        // Days in that month, e.g. 29 for a leap-year February, set both the chart's bar count and
        // the number of list rows.
        int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        detailStepChart.setMonthDay(monthDays);


        // buildDailyStepSeries fills the day indexes and steps that setDailyList reads on the next
        // line.
        sportDataList = homeDataManager.getSportDataForMonth(monthKey);
        homeDataManager.buildDailyStepSeries(sportDataList);

        detailStepChart.setDailyList(homeDataManager.getDayIndexes(), homeDataManager.getDaySteps());
        // Average distance is divided by 1000 and printed with two decimals, so 3456 becomes
        // "3.46"; in imperial mode that figure goes through kmToMiles first.
        if (MySharedPf.getInstance(getContext()).isImperialUnit())

            tvTodayOne.setText(decimalFormat.format(Utils.kmToMiles(homeDataManager.averageDistance(sportDataList) / 1000f)) + "");
        else
            tvTodayOne.setText(decimalFormat.format(homeDataManager.averageDistance(sportDataList) / 1000f) + "");
        tvTodayTwo.setText(homeDataManager.averageCalories(sportDataList) + "");
        tvTodayThree.setText(homeDataManager.averageSteps(sportDataList) + "");


        try {
            // Moves the calendar to the date in monthKey for the two date lists; if parsing fails
            // it keeps the first-of-month date set above.
            calendar.setTime(dayFormat.parse(monthKey));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        dateStrings = DateUtils.getMonthDates(calendar.getTime());
        List<String> weekss = DateUtils.getMonthWeekdays(calendar.getTime());


        List<SportData> mothDataList = new ArrayList<>();
        // dateStrings and weekss are both read by index up to monthDays - 1, so each must hold at
        // least that many entries; a day with no record keeps the default step count.
        for (int i = 0; i < monthDays; i++) {
            SportData sportData = new SportData();

            // This local position hides the field of the same name inside the loop only.
            int position = indexOfDate(sportDataList, dateStrings.get(i));
            if (position != -1) {
                sportData.step = sportDataList.get(position).step;


            }
            try {
                calendar.setTime(dayFormat.parse(dateStrings.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If the parse above fails, the row gets whatever date the calendar held before.
            sportData.setDate(shortDayFormat.format(calendar.getTime()));
            sportData.week = weekss.get(i);

            mothDataList.add(sportData);

        }

        SportStaticAdapter sportStaticAdapter = new SportStaticAdapter(getContext(), mothDataList);
        listView.setAdapter(sportStaticAdapter);
        // Scrolls only when monthKey equals TimeUtil's today string, selecting row monthDays minus
        // today's day of month, e.g. 31 - 12 = 19.
        if (monthKey.equals(TimeUtil.getTodayDate()))
            listView.setSelection(monthDays - Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
