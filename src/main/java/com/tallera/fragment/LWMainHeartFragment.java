/*
 * Shows today's heart-rate summary on a home card: the day's lowest value, midpoint and highest
 * value, the most recent live reading, and a chart of today's heart series. Live readings are
 * written to shared preferences and the text is redrawn from there. initData recomputes the day's
 * extremes from stored records and caches them under date-prefixed keys, so refreshHeartText needs
 * nothing but preferences. The fragment registers as band callback and EventBus subscriber in
 * initViews and drops both in onDestroyView.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.activity.LWHeartDetailsActivity;
import com.tallera.app.MyApplication;
import com.tallera.entry.TenData;
import com.tallera.eventbus.CommonSupportType;
import com.tallera.eventbus.UpdateUI;
import com.tallera.manager.HomeDataManager;
import com.tallera.tool.IntentUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.view.HeartChartBak;
import com.tallera.view.RingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Heart-rate home card. Live readings from the band arrive through IHardSdkCallback. Day values
 * are rebuilt from today's stored records whenever initData runs: on result 199 and on an UpdateUI event.
 */
public class LWMainHeartFragment extends ZLBaseFragment implements IHardSdkCallback {
    @BindView(R.id.tv_today_one)
    TextView tvTodayLowHeart;
    @BindView(R.id.tv_today_two)
    TextView tvTodayCenter;
    @BindView(R.id.tv_today_three)
    TextView tvTodayHight;
    @BindView(R.id.btn_chart)
    Button btn_chart;
    @BindView(R.id.tv_steps_number)
    TextView tvStepsNumber;
    @BindView(R.id.tv_steps_target)
    TextView tvStepsTarget;
    @BindView(R.id.heartRingView)
    RingView ringView;
    @BindView(R.id.heartChart)
    HeartChartBak heartStraight;

    /**
     * Holds today's cached extremes and the last live reading. It is assigned before the band
     * callback is registered, so onRecordData never runs without it.
     */
    MySharedPf sharedPref;
    List<TenData> dailyData;
    List<Integer> heartValues = new ArrayList<>();
    List<Integer> timeValues = new ArrayList<>();
    private HomeDataManager dataManager;

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_main_heart);
        sharedPref = MySharedPf.getInstance(getContext());
        btn_chart.setOnClickListener(this);
        ringView.setMax(100);
        ringView.setProgress(100);

        // Both registrations are undone in onDestroyView, so band results and events stop reaching
        // this fragment once its views are gone.
        HardSdk.getInstance().setHardSdkCallback(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSensorValue(int type, float f, int progress, boolean finish) {

    }

    @Override
    public void onIntValue(int type, int value) {
    }

    @Override
    public void onRecordData(int step, int distance, int calories, int heart, int sportTime) {
        // Zero and 255 are filtered out, so they never replace the last good reading under
        // "currentHeart". For example, heart 72 is stored and shown, and 255 is dropped.
        if (heart > 0 && heart != 255) {
            sharedPref.putInt("currentHeart", heart);
            refreshHeartText();
        }
    }

    @Override
    public void onSleepData(int type, int mode, int lightSleepCount, int[] lightSleepPos, int[] deepSleepPos, int[] lightSleepTime) {

    }

    @Override
    public void onResultReceived(int cmd, boolean bLeftOrRight, Object value) {
        // Result 199 (sync done) rebuilds the chart and the day's texts from today's records.
        if (cmd == 199) {
            initData();
        }

    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {

    }

    @Override
    protected void initData() {

        dataManager = HomeDataManager.getInstance(getContext());
        dailyData = dataManager.getTenDataForDay(TimeUtil.getTodayDate());
        // Called before getHeartValues and getHeartTimes are read for the chart.
        dataManager.buildHeartRateSeries(dailyData);
        heartStraight.setDailyList(dataManager.getHeartValues(), dataManager.getHeartTimes());
        int maxHeart = dataManager.findMaxHeart(dailyData);
        int minHeart = dataManager.findMinHeart(dailyData);
        // A zero from either finder is not written, so a non-zero value already cached for today
        // under the same key stays. Keys are today's date plus "_minHeart" or "_maxHeart", so a
        // new day starts with nothing cached.
        if (minHeart != 0) {
            sharedPref.putInt(TimeUtil.getTodayDate() + "_minHeart", minHeart);
        }
        if (maxHeart != 0) {
            sharedPref.putInt(TimeUtil.getTodayDate() + "_maxHeart", maxHeart);
        }

        refreshHeartText();
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Rebuilds every summary text from preferences alone, so the same method serves live readings
     * and initData. Each field is first reset to "--" and is overwritten only when its value
     * exists.
     */
    void refreshHeartText() {
        int minHeart = sharedPref.getInt(TimeUtil.getTodayDate() + "_minHeart", 0);
        int maxHeart = sharedPref.getInt(TimeUtil.getTodayDate() + "_maxHeart", 0);
        int currentHeart = sharedPref.getInt("currentHeart", 0);
        tvTodayLowHeart.setText("--");
        tvTodayCenter.setText("--");
        tvTodayHight.setText("--");
        tvStepsNumber.setText("--");

        // A stored current reading of 255 hides all values. The midpoint uses integer division:
        // min 60 and max 91 give 151 / 2 = 75.
        if (minHeart == 0 || currentHeart == 255) {

        } else {
            tvTodayLowHeart.setText(minHeart + "");
            tvTodayCenter.setText(((maxHeart + minHeart) / 2) + "");
        }
        if (maxHeart == 0 || currentHeart == 255) {

        } else {
            tvTodayHight.setText(maxHeart + "");
        }
        if (currentHeart == 0 || currentHeart == 255) {

        } else {
            // The large number shows the latest live reading stored by onRecordData.
            tvStepsNumber.setText(currentHeart + "");
        }
        tvStepsTarget.setText(getString(R.string.lastTestHeart));
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_chart:
                // Opens the heart detail screen without setting a selected date first, unlike the
                // HRV card.
                IntentUtil.startActivity(getActivity(), LWHeartDetailsActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReadSupport(CommonSupportType event) {
        // On a CommonSupportType event, asks the preferences singleton, obtained through the
        // application context, to read heart support; no view is touched.
        MySharedPf sp = MySharedPf.getInstance(MyApplication.getAppContext());
        sp.readHeartSupport();
    }

    @Subscribe
    public void onUpdateUI(UpdateUI updateUI) {
        // Each UpdateUI event reruns initData, which recomputes the extremes and redraws both the
        // chart and the text.
        initData();
    }
}
