/*
 * Shows one week of heart-rate data as a pager page. The position constructor or, for a page the
 * system rebuilt, onCreate turns the pager position into a week offset and gets that week's dates
 * from DateUtils. initData then loads that week's SportData from HomeDataManager. The lowest,
 * average and highest values fill three labels, and the series the manager builds feed the line
 * chart. Each date of the week becomes a list row.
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
import com.tallera.utils.Config;
import com.tallera.utils.DateUtils;
import com.tallera.view.HeartRateWeekModeLineChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LWHeartWeekFragment extends ZLBaseFragment {

    @BindView(R.id.heartRateWeekLineChart)
    HeartRateWeekModeLineChart heartRateWeekLineChart;

    @BindView(R.id.listView)
    ListView listView;

    HomeDataManager homeDataManager;
    @BindView(R.id.tv_today_one)
//    最低
    TextView tvTodayOne;
    @BindView(R.id.tv_today_three)
//    最大
    TextView tvTodayThree;
    @BindView(R.id.tv_today_two)
//    平均
    TextView tvTodayTwo;

    List<Integer> heartValues = new ArrayList<>();
    List<Integer> pulseValues = new ArrayList<>();
    List<String> dateList = new ArrayList<>();
    /**
     * Records for the shown week, loaded in initData; indexOfDate searches this list when the rows
     * are built.
     */
    List<SportData> sportDataList;
    /**
     * Set only together with dateList, so null here in onCreate marks a page made by the
     * no-argument constructor.
     */
    private String firstDate;

    int dayOffset = 0;

    /**
     * Parses the stored week dates, which must be in yyyy-MM-dd form for the row labels to come
     * out right.
     */
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Row label format: month and day only, so a yyyy-MM-dd date is shown as MM.dd.
     */
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd");

    /**
     * Takes the raw pager position, not a week offset; the constructor does the conversion.
     */
    public static LWHeartWeekFragment newInstance(int dayOffset) {
        return new LWHeartWeekFragment(dayOffset);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (firstDate == null) {
            dayOffset = getArguments().getInt("position");
            dateList = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), dayOffset - 1000 + 1));
            firstDate = dateList.get(0);
        }
    }

    /**
     * Used when the system rebuilds the page; the week fields stay unset until onCreate reads the
     * arguments.
     */
    public LWHeartWeekFragment() {
    }

    /**
     * The week is the one that contains today shifted by dayOffset - 1000 + 1 weeks. Offset 999
     * gives today's week and 998 the week before.
     */
    public LWHeartWeekFragment(int dayOffset) {
        Date dt = new Date();
        dt = DateUtils.getDateByWeekOffset(dt, dayOffset - 1000 + 1);
        this.dayOffset = dayOffset;
        this.dateList = DateUtils.getWeekDates(dt);
        this.firstDate = dateList.get(0);
        keepPosition(dayOffset);
    }

    /**
     * Linear search by exact date string. It returns the first matching index, or -1 so that a
     * date with no record can be told apart.
     */
    int indexOfDate(List<SportData> list, String pattern) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).date.equals(pattern)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_heart_week);
    }


    @Override
    protected void initData() {

        this.homeDataManager = HomeDataManager.peekInstance();
        sportDataList = homeDataManager.getSportDataForWeek(dateList.get(0));

        // A zero from any of these three leaves that label unchanged, so a week with no data keeps
        // the layout's text instead of showing 0.
        int min = homeDataManager.findMinHeartFromSport(sportDataList);
        int avgHeart = homeDataManager.averageHeart(sportDataList);
        int max = homeDataManager.findMaxHeartFromSport(sportDataList);
        if (min != 0) {
            tvTodayOne.setText(min + "");
        }
        if (avgHeart != 0) {
            tvTodayTwo.setText(avgHeart + "");
        }
        if (max != 0) {

            tvTodayThree.setText(max + "");
        }
        // Must run before setDailyList, which reads minHeartValues, avgHeartValues and
        // maxHeartValues from the manager right after they are built.
        this.homeDataManager.buildHeartSeries(sportDataList);
        // Fixes the chart's top value at 160.
        heartRateWeekLineChart.setMAXVALUE(160);
        heartRateWeekLineChart.setDailyList(this.homeDataManager.getTimeSlots(), this.homeDataManager.minHeartValues, this.homeDataManager.avgHeartValues, this.homeDataManager.maxHeartValues);
        Calendar c = Calendar.getInstance();
        List<SportData> searchSStepTimes = new ArrayList<>();
        // Dates with no record still get a row, with currentHeart left at its default. WEEK_NAMES
        // is indexed by i, so it needs at least as many entries as dateList.
        for (int i = 0; i < dateList.size(); i++) {
            SportData searchStepTime = new SportData();
            int position = indexOfDate(sportDataList, dateList.get(i));
            if (position != -1) {
                searchStepTime.currentHeart = sportDataList.get(position).currentHeart;
            }
            // If parsing fails, the calendar keeps its earlier time, so the row shows the previous
            // row's date, or the current date for the first row.
            try {
                c.setTime(fullDateFormat.parse(dateList.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            searchStepTime.setDate(shortDateFormat.format(c.getTime()));
            searchStepTime.week = Config.WEEK_NAMES[i];
            searchSStepTimes.add(searchStepTime);
        }

        HeartWeekAdapter weekAdapter = new HeartWeekAdapter(getContext(), searchSStepTimes);
        listView.setAdapter(weekAdapter);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On Monday (2) the selection is 8 -
        // 2 = 6, on Saturday (7) it is 1, and Sunday goes to row 0.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != 1) {
            listView.setSelection(8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        } else {
            listView.setSelection(0);
        }
    }


    @Override
    protected void releaseResources() {

    }
}
