/*
 * Shows one week of exercise for a single sport type: a week chart, three week totals, and a list
 * of the days in that week that burned calories. onAttach reads the date and type from the host
 * ExciseSportDetailActivity. initData then gets the week's records from HomeDataManager, filters
 * them by type, and builds the chart series and the rows. A TypeNotice on the EventBus swaps the
 * type and reruns initData, between registration in initViews and unregistration in
 * releaseResources.
 */
package com.tallera.fragment;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.activity.ExciseSportDetailActivity;
import com.tallera.adapter.CaloWeekStaticAdapter;
import com.tallera.entry.ExciseSimpleData;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.SportData;
import com.tallera.eventbus.TypeNotice;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.Config;
import com.tallera.utils.DateUtils;
import com.tallera.view.DetailWeekChart;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExciseDetialSportWeekFragment extends ZLBaseFragment {
    List<String> dateStrings = new ArrayList<>();
    String selectedDate = "2017-08-21";
    int type = -1;
    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    HomeDataManager dataManager;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.detailWeekChart)
    DetailWeekChart detailWeekChart;
    @BindView(R.id.listView)
    ListView listView;
    DecimalFormat distanceFormat = new DecimalFormat("0.00");

    /**
     * Returns the first index whose record date contains date as a substring, or -1 when there is
     * no match or the list is empty.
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
        inflateLayout(R.layout.fragment_excisesportweekdetail);
    }

    @Override
    protected void initData() {
        dataManager = HomeDataManager.getInstance(getContext());
        try {
            dateStrings = DateUtils.getWeekDates(dateFormat.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<ExerciseData> datas = dataManager.getExerciseForWeek(selectedDate);
        datas = dataManager.filterExercisesByType(datas, type);
        dataManager.buildWeekSeries(datas);
        List<ExciseSimpleData> summaryList = dataManager.summarizeByType(datas);
        detailWeekChart.setDailyList(dataManager.getWeekCalories(), dataManager.getWeekIndexes());
        // The totals come from the summary of the selected type. Otherwise the views show zero.
        tvTodayOne.setText("" + distanceFormat.format(0f));
        tvTodayTwo.setText("" + 0);
        tvTodayThree.setText("" + 0);
        for (ExciseSimpleData exerciseData : summaryList) {
            if (type == exerciseData.getType()) {
                // Two decimals are used here, so 1234 becomes "1.23"; minutes use integer
                // division, so 59 seconds show as 0.
                tvTodayOne.setText("" + distanceFormat.format((exerciseData.distance/1000f)));
                tvTodayTwo.setText("" + exerciseData.calories);
                tvTodayThree.setText("" + exerciseData.duration / 60);
            }
        }

        List<SportData> sportDataList = new ArrayList<>();
        for (int i = 0; i < dateStrings.size(); i++) {
            SportData chartData = new SportData();
            // Days with records get a summary and a percentage progress against data.target: steps
            // for types 0 and 2, distance for 1 and 3, getCircle for 4. For example, a distance of
            // 3000 against a target of 5000 gives (3000*100)/5000 = 60.
            if (findIndexByDate(datas, dateStrings.get(i)) != -1) {
                ExciseSimpleData data = dataManager.summarizeExercises(datas, dateStrings.get(i));
                chartData.calories = data.calories;
                chartData.distance = data.distance;
                chartData.duration = data.duration;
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
            chartData.setDate(dateStrings.get(i));
            // Labels are taken from Config.WEEK_NAMES by position, so dateStrings may hold at most
            // as many days as that array, in the same order.
            chartData.week = Config.WEEK_NAMES[i];
            // Only days with calories above zero become list rows.
            if (chartData.calories > 0) {
                sportDataList.add(chartData);
            }
        }

        CaloWeekStaticAdapter caloWeekStaticAdapter = new CaloWeekStaticAdapter(getContext(), sportDataList);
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
        type = typeNotice.type;
        initData();
    }
}
