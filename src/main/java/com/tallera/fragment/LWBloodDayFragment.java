/*
 * Shows one day of blood pressure: an hourly chart of diastolic and systolic averages, plus the
 * day's lowest diastolic and highest systolic values. The day comes from the pager position, set
 * in the constructor or recovered in onCreate. initData loads that day's records from
 * HomeDataManager, builds the hourly series on the manager and passes the manager's hour,
 * diastolic and systolic lists to the chart.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallera.R;
import com.tallera.entry.TenData;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.view.BloodPressureChart;
import com.tallera.view.SquareListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LWBloodDayFragment extends ZLBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.listView)
    SquareListView listView;

    List<String> dates = new ArrayList<>();

    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;


    @Override
    protected void initViews() {
        this.inflateLayout(R.layout.fragment_daymodeblood);
    }

    @Override
    protected void initData() {
        homeDataManager = HomeDataManager.getInstance(getContext());

        tenDataList = homeDataManager.getTenDataForDay(startDate);
        // The hourly series are built on the manager before getBpHours and the average getters are
        // read for the chart below.
        homeDataManager.buildBloodPressureByHour(tenDataList);
        minDbp = homeDataManager.findMinDbp(tenDataList);
        maxSbp = homeDataManager.findMaxSbp(tenDataList);

        // Both labels show "--mmHg" until a reading is found. Both are gated on minDbp alone, so a
        // zero minimum leaves the maximum unshown as well.
        tvTodayOne.setText("--mmHg");
        tvTodayTwo.setText("--mmHg");


        if (minDbp != 0) {
            tvTodayTwo.setText(minDbp + "mmHg");
            tvTodayOne.setText(maxSbp + "mmHg");
        }

        detailBloodChart.setDailyList(homeDataManager.getBpHours(),homeDataManager.getDiastolicAverages(),homeDataManager.getSystolicAverages());



    }


    @Override
    protected void releaseResources() {

    }

    HomeDataManager homeDataManager;
    List<TenData> tenDataList;
    /**
     * Zero means no reading was found. initData tests only minDbp for that.
     */
    int minDbp = 0, maxSbp = 0;

    private String startDate;
    public LWBloodDayFragment() {
    }

    public LWBloodDayFragment(int position){
        // The day offset is position minus 999: page 999 is today and page 998 is yesterday.
        startDate = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
        keepPosition(position);
    }

    public static LWBloodDayFragment newInstance(int position){
        LWBloodDayFragment lwBloodDayFragment = new LWBloodDayFragment(position);

        return lwBloodDayFragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the no-argument constructor was used, as on system recreation. The date is
        // rebuilt from the "position" argument with the same offset rule.
        if (startDate == null) {
            startDate = DateUtils.getDateByDayOffset(new Date(), getArguments().getInt("position") - 1000 + 1);
        }
    }

    @BindView(R.id.detailBloodChart)
    BloodPressureChart detailBloodChart;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }
}
