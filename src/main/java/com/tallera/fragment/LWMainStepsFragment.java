/*
 * Shows today's steps, distance and calories on a progress ring, text views and an hourly chart.
 * Values arrive from the band through the HardSdk callback, are pushed into the shared
 * StepModelImpl, and are read back when the screen is rebuilt or an EventBus event arrives.
 * initViews must run before initData because it sets sharedPf, homePresenter and homeDataManager,
 * which the other methods use. The EventBus and HardSdk registrations made in initViews are undone
 * in onDestroyView. onPause saves the presenter's values through saveStepInfos, and initData loads
 * them through loadStepInfos.
 */
package com.tallera.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.activity.LWStepsDetailsActivity;
import com.tallera.app.MyApplication;
import com.tallera.entry.TenData;
import com.tallera.eventbus.InfoChanged;
import com.tallera.eventbus.OnInchChanged;
import com.tallera.eventbus.SyncStatus;
import com.tallera.eventbus.UpdateUI;
import com.tallera.manager.HomeDataManager;
import com.tallera.impl.StepModelImpl;
import com.tallera.tool.IntentUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.utils.Utils;
import com.tallera.view.DetailStepChart;
import com.tallera.view.RingView;

import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.ForecastBase;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWMainStepsFragment extends ZLBaseFragment implements IHardSdkCallback {
    @BindView(R.id.btn_chart)
    Button btn_chart;

    @Override
    protected void releaseResources() {

    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        // Inflated before the click listener is set, because btn_chart is read on the next lines.
        inflateLayout(R.layout.lw_fra_main_steps);
        sharedPf = MySharedPf.getInstance(getContext());
        btn_chart.setOnClickListener(this);
        homePresenter = StepModelImpl.getInstance(getContext());

        // These two registrations are paired with the unregister and removeHardSdkCallback calls
        // in onDestroyView.
        EventBus.getDefault().register(this);
        HardSdk.getInstance().setHardSdkCallback(this);
        homeDataManager = HomeDataManager.getInstance(getContext());
    }

    @Override
    public void onSensorValue(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onIntValue(int i, int i1) {

    }

    @Override
    public void onRecordData(int step, int distance, int calories,
                             int goalPercent, int allSportTime) {
        // Live record from the band. Distance is in metres and is shown in km, or in miles when
        // the imperial unit is set.
        tvStepsNumber.setText(step + "");
        ringView.setMax(100);
        stepTarget = sharedPf.getStepGoal();
        // Integer percent of the goal, re-read from preferences on each record: 4500 steps against
        // a goal of 6000 gives 4500*100/6000 = 75.
        ringView.setProgress(step * 100 / stepTarget);
        tvTodayCalo.setText(calories + "");
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            // distanceFormat keeps two decimals, so 1234 m shows as "1.23", unlike the one-decimal
            // format used in initData and onInfoChange.
            tvTodayDistance.setText(distanceFormat.format(Utils.kmToMiles(distance / 1000f)) + "");
        } else {
            tvTodayDistance.setText(distanceFormat.format(distance / 1000f) + "");
        }
        tvTodayStep.setText(step + "");
        // The presenter keeps the latest values so that initData, onInfoChange, onIncOnInchChanged
        // and onPause all read the same numbers.
        homePresenter.setCalories(calories);
        homePresenter.setStep(step);
        homePresenter.setDistance(distance);
    }

    @Override
    public void onSleepData(int sleepMode, int onBedtime, int offBedTime,
                            int[] trunks, int[] trunkTime, int[] trunkCalorie) {

    }

    @Override
    public void onResultReceived(int i, boolean b, Object o) {

    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        System.out.println(" MainStepFragment: initialize");
        stepTarget = sharedPf.getStepGoal();
        // Must come before the getters below, because the ring and the text views read whatever
        // loadStepInfos restored.
        homePresenter.loadStepInfos();
        ringView.setMax(100);
        stepTarget = sharedPf.getStepGoal();
        ringView.setProgress(homePresenter.getStep() * 100 / stepTarget);
        // One decimal here, so 1234 m shows as "1.2".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            txtKm.setText(R.string.yl);
            tvTodayDistance.setText(decimalFormat.format(Utils.kmToMiles(homePresenter.getDistance() / 1000f)) + "");
        } else {
            txtKm.setText(R.string.lw_main_steps_one);
            tvTodayDistance.setText(decimalFormat.format(homePresenter.getDistance() / 1000f) + "");
        }
        tvTodayCalo.setText(homePresenter.getCalories() + "");
        tvTodayStep.setText(homePresenter.getStep() + "");
        tvStepsNumber.setText(homePresenter.getStep() + "");
        tvStepsTarget.setText(getString(R.string.target_) + stepTarget);

        // Hourly chart for today: buildHourlySteps fills the manager's lists, then getHourSteps
        // and getHourKeys return matching value and key lists for the chart.
        tenDataList = homeDataManager.getTenDataForDay(TimeUtil.getTodayDate());
        homeDataManager.buildHourlySteps(tenDataList);
        List<Integer> stepValues = homeDataManager.getHourSteps();
        List<Integer> calorieValues2 = homeDataManager.getHourKeys();
        Log.d(tag, "initialize:  run");
        detailStepChart.setDailyList(stepValues, calorieValues2);

        Unit unit = Unit.METRIC;
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            unit = Unit.METRIC;
        }
        // Forecast request. onSuccess logs the list as JSON and reads the first daily entry of the
        // first forecast.
        HeWeather.getWeatherForecast(getContext(), null, Unit.METRIC, new HeWeather.OnResultWeatherForecastBeanListener() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(List<Forecast> list) {
                Log.d(tag, "getWeatherForecast:" + new Gson().toJson(list));
                ForecastBase forecastBase = list.get(0).getDaily_forecast().get(0);

                forecastBase.getCond_code_n();
                forecastBase.getTmp_max();
                forecastBase.getTmp_min();
                if (MySharedPf.getInstance(getContext()).isImperialUnit()) {

                } else {

                }
            }
        });


    }

    @BindView(R.id.tv_today_one)
    TextView tvTodayDistance;
    @BindView(R.id.tv_today_two)
    TextView tvTodayCalo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayStep;
    @BindView(R.id.txtKm)
    TextView txtKm;
    @BindView(R.id.ringview)
    RingView ringView;
    @BindView(R.id.tv_steps_number)
    TextView tvStepsNumber;
    @BindView(R.id.tv_steps_target)
    TextView tvStepsTarget;
    @BindView(R.id.StepChart)
    DetailStepChart detailStepChart;


    List<Integer> stepValues = new ArrayList<>();
    List<Integer> calorieValues = new ArrayList<>();
    List<TenData> tenDataList;
    StepModelImpl homePresenter;
    MySharedPf sharedPf;
    DecimalFormat distanceFormat = new DecimalFormat("0.00");
    /**
     * Refreshed from preferences before each progress calculation, so a goal changed elsewhere is
     * picked up.
     */
    private int stepTarget;
    HomeDataManager homeDataManager;


    /**
     * Priority 1 means EventBus delivers SyncStatus here before lower-priority subscribers in the
     * same thread mode.
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        Log.d(tag, "backgroundSyncStatus: 接收同步状态 syncStatus: " + syncStatus.syncing);
        // The chart is redrawn only after a sync ends and only while MyApplication.isBound is
        // true. It is rebuilt from today's stored records, the same way as in initData.
        if (syncStatus.syncing == false) {
            Log.d(tag, "backgroundSyncStatus: 同步完之后 + syncStatus:" + syncStatus.syncing);
            if (!MyApplication.isBound) {

            } else {
                tenDataList = homeDataManager.getTenDataForDay(TimeUtil.getTodayDate());
                homeDataManager.buildHourlySteps(tenDataList);
                detailStepChart.setDailyList(homeDataManager.getHourSteps(),
                        homeDataManager.getHourKeys());
                System.out.println(tenDataList.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_chart) {
            IntentUtil.startActivity(getActivity(), LWStepsDetailsActivity.class);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(this);

    }

    @Subscribe
    public void onIncOnInchChanged(OnInchChanged onInchChanged) {
        // Only the unit label and the distance change. Steps and calories keep their values.
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            txtKm.setText(R.string.yl);
            tvTodayDistance.setText(distanceFormat.format(Utils.kmToMiles(homePresenter.getDistance() / 1000f)) + "");
        } else {
            txtKm.setText(R.string.lw_main_steps_one);
            tvTodayDistance.setText(distanceFormat.format(homePresenter.getDistance() / 1000f) + "");
        }
    }

    @Subscribe
    public void onInfoChange(InfoChanged change) {
        // Redraws from the presenter's cached values without calling loadStepInfos, so it shows
        // the latest onRecordData values against the new goal.
        stepTarget = sharedPf.getStepGoal();
        ringView.setProgress(homePresenter.getStep() * 100 / stepTarget);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            tvTodayDistance.setText(decimalFormat.format(Utils.kmToMiles(homePresenter.getDistance() / 1000f)) + "");
        } else {
            tvTodayDistance.setText(decimalFormat.format(homePresenter.getDistance() / 1000f) + "");
        }
        tvTodayCalo.setText(homePresenter.getCalories() + "");
        tvTodayStep.setText(homePresenter.getStep() + "");
        tvStepsNumber.setText(homePresenter.getStep() + "");
        tvStepsTarget.setText(getString(R.string.target_) + stepTarget);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saves the values written by onRecordData, which the next initData restores through
        // loadStepInfos.
        homePresenter.saveStepInfos();
    }

    @Subscribe
    public void onUpdateUI(UpdateUI updateUI) {
        // Runs the whole initData again, including the hourly chart and a new forecast request.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // sharedPf is null until initViews runs, and this can be called before that.
        if (sharedPf != null) {
            stepTarget = sharedPf.getStepGoal();
        }

    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {

    }
}
