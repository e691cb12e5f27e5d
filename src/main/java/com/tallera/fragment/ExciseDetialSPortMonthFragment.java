/*
 * Shows one month of exercise for a single sport type: a day-by-day chart, three month totals, and
 * a list of the days that burned calories. onAttach takes the date and type from the host
 * ExciseSportDetailActivity. initData then pulls the month's records from HomeDataManager, filters
 * them by type, and builds the chart series and the per-day rows. A TypeNotice on the EventBus
 * replaces the type and reruns initData; the subscription opens in initViews and closes in
 * releaseResources.
 */
package com.tallera.fragment;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.activity.ExciseSportDetailActivity;
import com.tallera.adapter.CaloMonthStaticAdapter;
import com.tallera.entry.ExciseSimpleData;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.SportData;
import com.tallera.eventbus.TypeNotice;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.view.DetailMonthStepChart;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExciseDetialSPortMonthFragment extends ZLBaseFragment {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.detailMonthChart)
    DetailMonthStepChart detailMonthChart;
    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.listView)
    ListView listView;
    HomeDataManager dataManager;
    List<String> dateStrings = new ArrayList<>();
    String selectedDate = "2017-08-21";
    int type = -1;
    DecimalFormat distanceFormat = new DecimalFormat("0.0");  //格式化小数
    SimpleDateFormat dayFormat = new SimpleDateFormat("MM.dd");

    /**
     * Returns the index of the first record whose date string contains date, so a plain day such
     * as "2017-08-21" also matches any longer date text that includes it; returns -1 when nothing
     * matches or the list is empty.
     */
    int findIndexByDate(List<ExerciseData> exerciseDataList, String date) {
        for (int i = 0; i < exerciseDataList.size(); i++) {
            if (exerciseDataList.get(i).date.contains(date)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        inflateLayout(R.layout.fragment_excisesportmonthdetail);
    }

    @Override
    protected void initData() {
        dataManager = HomeDataManager.peekInstance();
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first because it exists in every month; if today's day were kept, picking
        // February on the 31st would let the calendar roll into March, and getActualMaximum would
        // report the wrong month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // selectedDate must be "yyyy-MM-dd" because year and month are read by splitting on '-',
        // so "2017-08-21" gives 2017 and calendar month 7 (August).
        calendar.set(Calendar.YEAR, Integer.valueOf(selectedDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(selectedDate.split("-")[1]) - 1);
        int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar todayCal = Calendar.getInstance();
        try {
            todayCal.setTime(dateFormat.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        detailMonthChart.setMonthDay(dayOfMonth);

        List<ExerciseData> datas = dataManager.getExerciseForMonth(selectedDate);
        datas = dataManager.filterExercisesByType(datas, type);

        dataManager.buildMonthExerciseIndexes(datas, selectedDate);
        detailMonthChart.setDailyList(dataManager.getMonthIndexes(), dataManager.getMonthCalories());

        dateStrings = DateUtils.getMonthDates(todayCal.getTime());
        // The weekday labels are read by the same index as dateStrings in the loop below, so both
        // lists need one entry per day in the same order.
        List<String> stringList = DateUtils.getMonthWeekdays(todayCal.getTime());
        List<ExciseSimpleData> summaryList = dataManager.summarizeByType(datas);
        tvTodayOne.setText("" + distanceFormat.format(0f));
        tvTodayTwo.setText("" + 0);
        tvTodayThree.setText("" + 0);
        for (ExciseSimpleData exerciseData : summaryList) {
            // Only the summary matching the selected type fills the three totals. If none matches,
            // the views show zero.
            if (type == exerciseData.getType()) {
                // Distance is divided by 1000 and printed with one decimal, so 1500 becomes "1.5";
                // duration uses integer division by 60, so 150 becomes 2.
                tvTodayOne.setText("" + distanceFormat.format(exerciseData.distance / 1000f));
                tvTodayTwo.setText("" + exerciseData.calories);
                tvTodayThree.setText("" + (exerciseData.duration / 60));
            }
        }

        List<SportData> sportDataList = new ArrayList<>();
        for (int i = 0; i < dateStrings.size(); i++) {
            SportData chartData = new SportData();
            // Only days with at least one filtered record get a summary. Progress is a percentage
            // of data.target: steps for types 0 and 2, distance for 1 and 3, getCircle for 4, and
            // any other type leaves it unset. For example, 6000 steps against a target of 8000
            // gives (6000*100)/8000 = 75.
            if (findIndexByDate(datas, dateStrings.get(i)) != -1) {
                ExciseSimpleData data = dataManager.summarizeExercises(datas, dateStrings.get(i));
                chartData.calories = data.calories;
                chartData.distance = data.distance;
                switch (type) {
                    case 0:
                    case 2:
                        chartData.progress = (int) (((float) (data.getStep() * 100)) / data.target);
                        break;
                    case 1:
                    case 3:
                        chartData.progress = (int) (((float) (data.getDistance() * 100)) / data.target);
                        break;
                    case 4:
                        chartData.progress = (int) (((float) (data.getCircle() * 100)) / data.target);
                        break;
                }
            }

            Calendar calendar1 = Calendar.getInstance();
            try {
                calendar1.setTime(dateFormat.parse(dateStrings.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The row label keeps only month and day, so "2017-08-21" shows as "08.21"; if parsing
            // fails the label falls back to today's date.
            chartData.setDate(dayFormat.format(calendar1.getTime()));
            chartData.week = stringList.get(i);
            // Days without burned calories are left out of the list rows.
            if (chartData.calories > 0) {
                sportDataList.add(chartData);
            }

        }

        CaloMonthStaticAdapter caloWeekStaticAdapter = new CaloMonthStaticAdapter(getContext(), sportDataList);
        listView.setAdapter(caloWeekStaticAdapter);
    }

    @Override
    protected void releaseResources() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ExciseSportDetailActivity; any other activity makes this cast throw
        // ClassCastException.
        selectedDate = ((ExciseSportDetailActivity) getActivity()).date;
        type = ((ExciseSportDetailActivity) getActivity()).type;
    }

    @Subscribe
    public void onTypeChanged(TypeNotice typeNotice) {
        // Only the type changes here; selectedDate is kept and every view is rebuilt.
        type = typeNotice.type;
        initData();
    }
}
