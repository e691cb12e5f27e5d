/*
 * Shows one week of sleep: averages for waking, light and deep time, a bar chart of the week's
 * daily values, and a list with one row per date giving that day's total as a share of the user's
 * sleep target. The week comes from the pager position through a week offset turned into a list of
 * day strings, whose first entry is the start date used to query SleepStatisticManage.
 * computeWeekStatistics must run on the fetched list before the chart reads the manager's week
 * series. All the work happens in initViews right after the layout is inflated, and initData stays
 * empty.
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
import com.tallera.utils.Config;
import com.tallera.utils.DateUtils;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtils;
import com.tallera.view.DetailWeekSleepChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LWSleepWeekFragment extends ZLBaseFragment {

    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.detailSleepChart)
    DetailWeekSleepChart detailSleepChart;
    @BindView(R.id.listView)
    ListView listView;
    List<SleepModel> sleepList;
    SleepStatisticManage sleepManager;
    int position;
    /**
     * First day string of the week, null until a constructor or onCreate sets it; onCreate treats
     * null as the sign of a rebuilt page.
     */
    private String startDate;
    List<String> dates = new ArrayList<>();
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat shortDayFormat = new SimpleDateFormat("MM.dd");

    public LWSleepWeekFragment() {
    }

    public LWSleepWeekFragment(int position) {
        // The week offset is position - 999, so position 999 asks for offset 0 from the current
        // date and 998 for -1.
        Date date = DateUtils.getDateByWeekOffset(new Date(),position-1000+1);
        this.position = position;
        dates = DateUtils.getWeekDates(date);
        startDate = dates.get(0);
        keepPosition(position);
    }


    public static LWSleepWeekFragment newInstance(int positon) {
        return new LWSleepWeekFragment(positon);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (startDate == null) {
            position = getArguments().getInt("position");
            dates = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), position - 1000 + 1));
            startDate = dates.get(0);
        }
    }
    /**
     * Linear search for the first record whose date string equals date; -1 when none matches,
     * which the row loop below reads as a day without data.
     */
    int indexOfDate(List<SleepModel> sportDataList, String date) {
        for (int i = 0; i < sportDataList.size(); i++) {
            if (sportDataList.get(i).date.equals(date)) {
                return i;
            }
        }
        return -1;
    }
    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_sleep_week);


        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        sleepManager = SleepStatisticManage.getInstance(getContext());

         // computeWeekStatistics fills the manager's week series that setDailyList reads next, so
         // it has to run before the chart is fed.
         sleepList = sleepManager.getWeekSleepModels(startDate,0);
        sleepManager.computeWeekStatistics(sleepList);

        List<String> days = new ArrayList<>();
        List<String> totals = new ArrayList<>();
        List<String> deeps = new ArrayList<>();
        List<String> lights = new ArrayList<>();
        List<String> sobers = new ArrayList<>();

        // A ceiling of 12 * 60 counts sleep in minutes, the same unit the progress formula below
        // assumes.
        detailSleepChart.setMAXVALUE(12 * 60);

        // A null or empty week feeds the chart nothing and leaves all three labels at "--".
        if (sleepList != null && sleepList.size() > 0) {

            detailSleepChart.setDailyList(sleepManager.getWeekDays(), sleepManager.getWeekTotalTimes(), sleepManager.getWeekDeepTimes(), sleepManager.getWeekLightTimes(), sleepManager.getWeekSoberTimes());
            int soberTime = sleepManager.averageSoberTime(sleepList);

            int lightTime = sleepManager.averageLightTime(sleepList);
            int deepTime = sleepManager.averageDeepTime(sleepList);
            // Each average is written as hours "h" minutes "m" only when it is above zero.
            if (soberTime > 0) {
                tvTodayOne.setText(TimeUtils.getHours(soberTime) + "h" + TimeUtils.getMinutes(soberTime) + "m");

            }
            if (lightTime > 0) {
                tvTodayTwo.setText(TimeUtils.getHours(lightTime) + "h" + TimeUtils.getMinutes(lightTime) + "m");

            }
            if (deepTime > 0) {
                tvTodayThree.setText(TimeUtils.getHours(deepTime) + "h" + TimeUtils.getMinutes(deepTime) + "m");

            }

        }

        Calendar calendar = Calendar.getInstance();
        int max = 8;
        List<SportData> weekDataList = new ArrayList<>();
        // A date without a record keeps the default sleep time of a new SportData.
        for (int i = 0; i < dates.size(); i++) {
            SportData sportData = new SportData();

            int index = indexOfDate(sleepList, dates.get(i));
            if (index != -1) {
                sportData.sleepTime = sleepList.get(index).getTotalTime();


            }
            try {
                // Turns yyyy-MM-dd text into MM.dd for the row; on a parse failure the row gets no
                // date and the loop goes on.
                calendar.setTime(dayFormat.parse(dates.get(i)));
                sportData.setDate(shortDayFormat.format(calendar.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Percent of target: sleep minutes times 100 over target hours times 60, truncated;
            // 420 minutes with an 8 hour target gives 42000 / 480 = 87.5, shown as 87.
            sportData.progress = (int) (sportData.sleepTime * 100F / (MySharedPf.getInstance(getContext()).getSleepTargetHours() * 60));
            // Names are taken by index, so the order of WEEK_NAMES must match the order of dates.
            sportData.week = Config.WEEK_NAMES[i];
            weekDataList.add(sportData);

        }

        SleepWeekAdapter sportStaticAdapter = new SleepWeekAdapter(getContext(), weekDataList);
        listView.setAdapter(sportStaticAdapter);
        // Calendar.DAY_OF_WEEK is 1 on Sunday, which selects the first row; any other day selects
        // 8 minus that value, so Monday (2) gives row 6 and Saturday (7) row 1.
        int k = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (k != 1)
            listView.setSelection(max - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        else
            listView.setSelection(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }
}
