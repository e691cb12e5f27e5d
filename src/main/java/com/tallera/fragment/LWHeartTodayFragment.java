/*
 * Shows one day of heart rate: minimum, average and maximum labels above an intraday chart. The
 * day comes from the pager position, set in the constructor or recovered in onCreate. Today's
 * figures come from shared preferences; earlier days come from the stored SportData for that day.
 * The chart is drawn from that day's ten-minute records through series built on HomeDataManager.
 */
package com.tallera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.view.HeartChartBak;

import java.util.Date;
import java.util.List;

/**
 * The lint warning is silenced for the positional constructor. A rebuilt page relies on the
 * no-argument constructor and onCreate instead.
 */
@SuppressLint("ValidFragment")
public class LWHeartTodayFragment extends ZLBaseFragment {

    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;



    public LWHeartTodayFragment() {
    }

    public LWHeartTodayFragment(int position) {
        this.position = position;
        // The day offset is position minus 999, so page 999 is today.
        date = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
        keepPosition(position);
    }

    public static LWHeartTodayFragment newInstance(int position) {
        LWHeartTodayFragment lwSleepTodayFragment = new LWHeartTodayFragment(position);
        return lwSleepTodayFragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the no-argument constructor was used. The date is rebuilt from the "position"
        // argument with the same offset rule.
        if (date == null) {
            position = getArguments().getInt("position");
            date = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
        }
    }

    @BindView(R.id.heartCharts)
    HeartChartBak heartStraight;

    @Override
    protected void initViews() {
        this.inflateLayout(R.layout.lw_fra_heart_today);
    }

    MySharedPf sharedPref;

    @Override
    protected void initData() {

        sharedPref = MySharedPf.getInstance(getContext());
        homeDataManager = HomeDataManager.getInstance(getContext());
        SportData sportData = homeDataManager.getSportDataForDay(date);

        // All three labels show "--" unless a positive minimum is found below.
        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");

        // Today's values come from preference keys made of today's date plus "_minHeart" or
        // "_maxHeart", with 0 when absent.
        if (date.equals(TimeUtil.getTodayDate())) {
            int minHeartWatch = sharedPref.getInt(TimeUtil.getTodayDate() + "_minHeart", 0);
            int maxHeartWatch = sharedPref.getInt(TimeUtil.getTodayDate() + "_maxHeart", 0);

            if (minHeartWatch > 0) {
                tvTodayOne.setText(minHeartWatch + "");
            }
            // The average is the integer mean of minimum and maximum: 60 and 101 give 80. It is
            // gated on the minimum only, so a missing maximum (read as 0) gives half the minimum.
            if (minHeartWatch > 0) {
                tvTodayTwo.setText((minHeartWatch + maxHeartWatch) / 2 + "");
            }

            if (maxHeartWatch > 0) {
                tvTodayThree.setText(maxHeartWatch + "");
            }

        } else {
            // For other days, a null record or a non-positive minimum leaves all three labels at
            // "--".
            if (sportData != null&&sportData.getMinHeart()>0) {
                tvTodayOne.setText(sportData.getMinHeart() + "");
                tvTodayTwo.setText((sportData.getMinHeart() + sportData.getMaxHeart()) / 2 + "");
                tvTodayThree.setText(sportData.getMaxHeart() + "");
            }
        }


        //心率
        tenDataList = homeDataManager.getTenDataForDay(date);
        // The series are built on the manager before the chart reads its heart values and times.
        homeDataManager.buildHeartRateSeries(tenDataList);
        heartStraight.setDailyList(homeDataManager.getHeartValues(), homeDataManager.getHeartTimes());


    }

    @Override
    protected void releaseResources() {

    }

    List<TenData> tenDataList;

    HomeDataManager homeDataManager;

    private String date;
    private int position;
}
