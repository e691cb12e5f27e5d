/*
 * Shows one week of activity: average distance, calories and steps, a weekly step chart, and a
 * list with one row per day. The week is chosen by offsetting the current date by the pager
 * position minus 999. DateUtils.getWeekDates turns that into the week's date strings. initData
 * reads the week's SportData from HomeDataManager and has the manager build a step series that
 * feeds DetailWeekChart. It then pairs each week date with any matching record to fill the list.
 * ButterKnife binds views in onCreateView and unbinds them in onDestroyView.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallera.R;
import com.tallera.adapter.SportStaticAdapter;
import com.tallera.entry.SportData;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.Config;
import com.tallera.utils.DateUtils;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;
import com.tallera.view.DetailWeekChart;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LWStepsWeekFragment extends ZLBaseFragment {
    /**
     * A null value marks a fragment made by the no-argument constructor, which tells onCreate to
     * rebuild dateList from the arguments.
     */
    private String startDate;
    int position = 0;

    SportStaticAdapter adapter;
    List<SportData> sportDataList;
    List<Integer> dailyStepList = new ArrayList<>();
    List<Integer> distanceList = new ArrayList<>();
    /**
     * Holds yyyy-MM-dd strings: dateFormat parses them and indexOfDate matches them against
     * SportData.date.
     */
    List<String> dateList = new ArrayList<>();


    /**
     * Row label formed from month and day of month, two digits each, joined by a dot.
     */
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @BindView(R.id.detailWeekChart)
    DetailWeekChart detailWeekChart;
    HomeDataManager homeDataManager;


    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.txtKm)
    TextView txtKm;

    @BindView(R.id.listView)
    ListView listView;

    Unbinder unbinder;

    public LWStepsWeekFragment() {
    }

    /**
     * The week offset is position - 999, as in the day pages. The week holding that date becomes
     * dateList, and startDate is its first entry, so getWeekDates must return at least one date.
     */
    public LWStepsWeekFragment(int position) {
        java.util.Date dateTemp = DateUtils.getDateByWeekOffset(new java.util.Date(), position - 1000 + 1);
        this.position = position;
        dateList = DateUtils.getWeekDates(dateTemp); //该周每天的日期集合
        startDate = dateList.get(0);
        keepPosition(position);
    }

    public static LWStepsWeekFragment newInstance(int pos) {
        LWStepsWeekFragment fragment = new LWStepsWeekFragment(pos);
        return fragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (startDate == null) {
            position = getArguments().getInt("position");
            dateList = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new java.util.Date(), position - 1000 + 1));
            startDate = dateList.get(0);
        }
    }

    /**
     * Linear search that returns the first record whose date string equals date, or -1 when none
     * does. It calls tmp.date.equals, so every record needs a non-null date.
     */
    int indexOfDate(List<SportData> sportDataList, String date) {
        for (int i = 0; i < sportDataList.size(); i++) {
            SportData tmp = sportDataList.get(i);
            if (tmp.date.equals(date))
                return i;
        }
        return -1;
    }

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_steps_week);
    }

    @Override
    protected void initData() {
        homeDataManager = HomeDataManager.peekInstance();
        // Placeholders that stay visible until the averages below replace them.
        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            txtKm.setText(R.string.mi);

        }
        sportDataList = homeDataManager.getSportDataForWeek(dateList.get(0));
        // buildStepSeries stores its result in the manager, so getStepCounts and getTimeSlots must
        // be called after it.
        homeDataManager.buildStepSeries(sportDataList);

        detailWeekChart.setDailyList(homeDataManager.getStepCounts(), homeDataManager.getTimeSlots());

        //大 text view 的数据显示
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            // The average distance is in metres; it is divided by 1000f for kilometres and
            // converted to miles when the imperial unit is set.
            tvTodayOne.setText(decimalFormat.format(Utils.kmToMiles(homeDataManager.averageDistance(sportDataList) / 1000f)) + "");
        } else {
            tvTodayOne.setText(decimalFormat.format(homeDataManager.averageDistance(sportDataList) / 1000f) + "");
        }


        tvTodayTwo.setText(homeDataManager.averageCalories(sportDataList) + "");
        tvTodayThree.setText(homeDataManager.averageSteps(sportDataList) + "");

        Calendar calendar = Calendar.getInstance();
        //为该周的每一天生成一条列表数据
        List<SportData> temp = new ArrayList<>();
        // Every week date gets a row, even without data. A date with no matching record keeps the
        // step value of a freshly made SportData. WEEK_NAMES is indexed in parallel, so it must
        // have at least as many entries as dateList.
        for (int i = 0; i < dateList.size(); i++) {
            SportData sportData = new SportData();
            int index = indexOfDate(sportDataList, dateList.get(i));
            if (index != -1)
                sportData.step = sportDataList.get(index).step;  //如果有前面填入 available data

            // If parsing fails, calendar keeps its previous time. The row then repeats the prior
            // row's label, or the current date's label for the first row.
            try {
                calendar.setTime(dateFormat.parse(dateList.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            sportData.setDate(shortDateFormat.format(calendar.getTime()));
            sportData.week = Config.WEEK_NAMES[i];
            temp.add(sportData);
        }

        adapter = new SportStaticAdapter(getContext(), temp);
        listView.setAdapter(adapter);


        // Calendar.DAY_OF_WEEK is 1 on Sunday, which selects row 0. Otherwise the selection is 8
        // minus the day: Monday (2) selects row 6 and Saturday (7) selects row 1.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != 1) {
            listView.setSelection(8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        } else {
            listView.setSelection(0);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields are set here from the view the base class returns. The Unbinder is
        // kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
