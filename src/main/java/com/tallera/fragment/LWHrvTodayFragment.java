/*
 * Shows one stored HRV record as a pager page: three of its values in labels and its wave in a
 * chart. The page position is turned into a record index that counts back from the end of the
 * newest-first list. showWave then draws that record and stores its date in HomeDataManager.
 */
package com.tallera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.ProductList.mydb.HrvData;
import com.tallera.ProductList.mydb.HrvDataDao;
import com.tallera.R;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.TimeUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.view.HeartChartHrv;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class LWHrvTodayFragment extends ZLBaseFragment {

    @BindView(R.id.heartChartHrv)
    HeartChartHrv hrvStraight;

    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;


    HomeDataManager homeDataManager;
    MySharedPf sharedPref;
    /**
     * The position constructor sets this to a non-null value, so null in onCreate marks a page
     * that the system rebuilt.
     */
    private String date;
    private int dayOffset;


    public LWHrvTodayFragment() {
    }

    public LWHrvTodayFragment(int dayOffset) {
        this.dayOffset = dayOffset;
        this.date = "";
        keepPosition(dayOffset);
    }

    public static LWHrvTodayFragment newInstance(int dayOffset) {
        return new LWHrvTodayFragment(dayOffset);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (date == null) {
            dayOffset = getArguments().getInt("position");
            date = "";
        }
    }

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_hrv_today);
    }

    /**
     * Static, so all pages share it. Every initData that finds records overwrites it with its own
     * index, and the pager also builds the neighbouring pages.
     */
    public static int currentPosition = 0;

    // 根据position显示hrv多少
    public void showWave(int position) {
        List<HrvData> list = new HrvDataDao(getContext()).getDataAll();
        if (list == null) return;
        if (list.size() == 0) return;
        if (position >= list.size()) return;
        // 数据进行切割
        int len = list.get(position).getWavelen();
        String[] wave_string = list.get(position).getWave().split(",");
        List<Integer> currentDataList = new ArrayList<>();
        List<Integer> hourList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            currentDataList.add(Integer.valueOf(wave_string[i]));
            hourList.add(i);
        }
        hrvStraight.setDailyList(currentDataList, hourList);
        Date curDate = list.get(position).getTime();
        // Each drawn page overwrites the shared selected date, so the page built last decides it.
        HomeDataManager.peekInstance().setSelectedDate(TimeUtil.formatDate(curDate));
    }

    @Override
    protected void initData() {
        sharedPref = MySharedPf.getInstance(getContext());
        homeDataManager = HomeDataManager.getInstance(getContext());
        homeDataManager.getSportDataForDay(date);
        // Placeholders are set first, so an empty list or an out-of-range index leaves dashes in
        // the labels.
        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        List<HrvData> list = new HrvDataDao(getContext()).getDataAll();
        if (list == null) return;
        if (list.size() == 0) return;
        // Each page shows its own record, counted as LWHrvDayManageFragment counts it: getDataAll
        // is newest first and the last page shows the newest record.
        currentPosition = list.size() - 1 - dayOffset;
        // With 3 records and position 3 the index is 3 - 1 - 3 = -1, so the page keeps its dashes.
        if (currentPosition < 0 || currentPosition >= list.size()) {
            return;
        }
        tvTodayOne.setText(String.valueOf(list.get(currentPosition).getRmssd()));
        tvTodayTwo.setText(String.valueOf(list.get(currentPosition).getPnntwo()));
        tvTodayThree.setText(String.valueOf(list.get(currentPosition).getLfhf()));
        // 获取波信息
        showWave(currentPosition);
    }

    @Override
    protected void releaseResources() {

    }
}
