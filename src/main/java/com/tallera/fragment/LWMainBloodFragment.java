/*
 * Shows today's blood pressure: the highest systolic and lowest diastolic values, an hourly chart
 * and a value pair from HomeDataManager. initViews registers the fragment with the EventBus and as
 * the HardSdk callback, and releaseResources removes both. The data is reloaded from the manager
 * when the page is first shown, when a background sync ends, when an UpdateUI event arrives and
 * when the SDK reports result 199.
 */
package com.tallera.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.activity.LWBloodDetailsActivity;
import com.tallera.app.MyApplication;
import com.tallera.entry.TenData;
import com.tallera.eventbus.SyncStatus;
import com.tallera.eventbus.UpdateUI;
import com.tallera.manager.HomeDataManager;
import com.tallera.tool.IntentUtil;
import com.tallera.utils.TimeUtil;
import com.tallera.view.BloodPressureChart;
import com.tallera.view.RingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWMainBloodFragment extends ZLBaseFragment implements IHardSdkCallback {


    List<TenData> bloodList;
    @BindView(R.id.detailBloodChart)
    BloodPressureChart detailBloodChart;
    @BindView(R.id.btn_chart)
    Button btn_chart;
    @BindView(R.id.ring_view)
    RingView ringView;

    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;

    @BindView(R.id.tv_steps_number)
    TextView tvStepsNumber;
    @BindView(R.id.tv_steps_target)
    TextView tvStepsTarget;
    HomeDataManager homeDataManager;


    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_main_blood);
        // Registration needs at least one @Subscribe method; backgroundSyncStatus and onUpdateUI
        // provide them.
        EventBus.getDefault().register(this);
        btn_chart.setOnClickListener(this);
        // Max and progress are both 100, so the ring is always drawn full.
        ringView.setMax(100);
        ringView.setProgress(100);
        HardSdk.getInstance().setHardSdkCallback(this);
    }

    @Override
    protected void initData() {
        tvStepsNumber.setText("--/--");
        tvStepsTarget.setText("mmHg");
        refreshBloodData();
    }

    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        Log.d(tag, "backgroundSyncStatus: 接收同步状态 syncStatus: " + syncStatus.syncing);
        if (!syncStatus.syncing) {
            Log.d(tag, "backgroundSyncStatus: 同步完之后 + syncStatus:" + syncStatus.syncing);
            if (!MyApplication.isBound) {
                return;
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Made with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the fragment. Only message 1 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshBloodData();
                    break;
            }
        }
    };

    @Override
    protected void releaseResources() {
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSensorValue(int i, float v, int i1, boolean correct) {
    }

    @Override
    public void onIntValue(int i, int j) {

    }

    @Override
    public void onRecordData(int day, int weight, int timeLabel, int max, int min) {
        // Only values from 41 to 199 are shown; anything outside that range leaves the label as it
        // was.
        if (HomeDataManager.peekInstance().getSelectedYear() > 40 & HomeDataManager.peekInstance().getSelectedYear() < 200) {
            tvStepsNumber.setText(String.valueOf(HomeDataManager.peekInstance().getSelectedYear()) + "/" + String.valueOf(HomeDataManager.peekInstance().getSelectedMonth()));
        }
    }

    @Override
    public void onSleepData(int sleep_time, int awake_time, int deep_sleep_time, int[] sleep_data_list, int[] offLineSleepData, int[] onLineSleepData) {
    }

    @Override
    public void onResultReceived(int request, boolean result, Object args) {
        if (request == 199) {
            // initData first resets the two step labels to their placeholders and then reloads the
            // data.
            initData();
        }
    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {

    }

    void refreshBloodData() {
        homeDataManager = HomeDataManager.peekInstance();
        bloodList = homeDataManager.getTenDataForDay(TimeUtil.getTodayDate());
        // Must come before setDailyList at the end, which reads the hour and average lists that
        // this call fills.
        homeDataManager.buildBloodPressureByHour(bloodList);
        int minBp = homeDataManager.findMinDbp(bloodList);
        int maxBp = homeDataManager.findMaxSbp(bloodList);
        // Both values must be nonzero, so with no readings for today the labels keep their earlier
        // text.
        if (minBp != 0 && maxBp != 0) {
            tvTodayTwo.setText(minBp + "mmHg");
            tvTodayOne.setText(maxBp + "mmHg");
        }
        if (bloodList.size() > 0) {
            homeDataManager.findLastDbpIndex(bloodList);
        }
        if (HomeDataManager.peekInstance().getSelectedYear() > 40 & HomeDataManager.peekInstance().getSelectedYear() < 200) {
            tvStepsNumber.setText(String.valueOf(HomeDataManager.peekInstance().getSelectedYear()) + "/" + String.valueOf(HomeDataManager.peekInstance().getSelectedMonth()));
        }
        detailBloodChart.setDailyList(homeDataManager.getBpHours(), homeDataManager.getDiastolicAverages(), homeDataManager.getSystolicAverages());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only btn_chart opens the detail screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chart:
                IntentUtil.startActivity(getActivity(), LWBloodDetailsActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Subscribe
    public void onUpdateUI(UpdateUI event) {
        // Any UpdateUI event reloads everything, including the placeholder reset.
        initData();
    }
}
