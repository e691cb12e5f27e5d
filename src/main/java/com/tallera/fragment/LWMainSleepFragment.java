/*
 * Shows today's sleep on a home card: three durations read from the manager's sober, light and
 * deep getters, the total time, the ring's progress toward the target, and a timeline chart.
 * initData resets the texts and rebuilds them from today's SleepModel through
 * SleepStatisticManage. SleepChange events go through a Handler message that repeats the same
 * work, while InfoChanged and UpdateUI events call initData directly. The EventBus registration
 * made in initViews and the ButterKnife binding made in onCreateView are both released in
 * onDestroyView.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.R;
import com.tallera.activity.LWSleepDetailsActivity;
import com.tallera.eventbus.InfoChanged;
import com.tallera.eventbus.SleepChange;
import com.tallera.eventbus.UpdateUI;
import com.tallera.manager.SleepStatisticManage;
import com.tallera.tool.IntentUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.utils.TimeUtils;
import com.tallera.view.RingView;
import com.tallera.view.SleepStraightLineChart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWMainSleepFragment extends ZLBaseFragment {
    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.btn_chart)
    Button btn_chart;
    @BindView(R.id.tv_sleep_target)
    TextView tvSleepTarget;
    @BindView(R.id.tv_sleep_number)
    TextView tvSleepNumber;
    @BindView(R.id.sleepRingview)
    RingView ringView;
    @BindView(R.id.sleepStraight)
    SleepStraightLineChart sleepStraight;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Set from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder binder;
    SleepStatisticManage statisticManager;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        inflateLayout(R.layout.lw_fra_main_sleep);
        btn_chart.setOnClickListener(this);
        // Only the maximum is set here. Progress is set later, as a percentage of the target, once
        // a sleep model with a positive total exists.
        ringView.setMax(100);
    }

    @Override
    protected void initData() {

        // Placeholders go in first, so a day with no sleep model, or a zero total, shows "--"
        // everywhere except the target line.
        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        tvSleepNumber.setText("--");
        // Target line built from the target string, the stored target hours and the hour string.
        tvSleepTarget.setText(getString(R.string.target_) + MySharedPf.getInstance(getContext()).getSleepTargetHours() + getString(R.string.hour));

        statisticManager = SleepStatisticManage.getInstance(getContext());
        SleepModel sleepModel = statisticManager.getSleepModel(TimeUtil.getTodayDate());
        if (sleepModel != null && sleepModel.totalTime > 0) {
            // The model is saved to the manager before any of the manager getters below are read.
            statisticManager.saveSleepModel(sleepModel);
            if (statisticManager.getSoberTime() > 0) {
                // Each of the three durations is written only when positive, so a zero leaves its
                // "--". The text is the TimeUtils hours, then "h", then the minutes, then "m".
                tvTodayOne.setText(TimeUtils.getHours(statisticManager.getSoberTime()) + "h" + TimeUtils.getMinutes(statisticManager.getSoberTime())
                        + "m");
            }

            if (statisticManager.getLightSleepGoal() > 0) {
                tvTodayTwo.setText(TimeUtils.getHours(statisticManager.getLightSleepGoal()) + "h" + TimeUtils.getMinutes(statisticManager.getLightSleepGoal())
                        + "m");
            }

            if (statisticManager.getDeepSleepGoal() > 0) {
                tvTodayThree.setText(TimeUtils.getHours(statisticManager.getDeepSleepGoal()) + "h" + TimeUtils.getMinutes(statisticManager.getDeepSleepGoal())
                        + "m");
            }

            tvSleepNumber.setText(TimeUtils.getHours(statisticManager.getTotalSleepTime()) + "h" + TimeUtils.getMinutes(statisticManager.getTotalSleepTime())
                    + "m");

            // The percentage truncates: a total of 420 against a target of 480 gives 42000 / 480 =
            // 87.5, shown as 87.
            ringView.setProgress((int) ((float) (sleepModel.totalTime * 100) / sleepModel.target));

            // When a duration array exists, these model times are replaced below by the manager's
            // date and time text.
            sleepStraight.setStartSleepTime(sleepModel.getStartSleep());
            sleepStraight.setEndSleepTime(sleepModel.getEndSleep());
            if (sleepModel.getDuraionTimeArray() != null && sleepModel.getDuraionTimeArray().length > 0) {
                // The detailed timeline is built only from a non-empty duration array. Targets are
                // saved and the manager runs refreshData and syncData before the series getters
                // are read, and refresh() redraws once all setters have run.
                sleepStraight.setAllDurationTime(statisticManager.getSleepGoal());
                statisticManager.saveSleepTargets(statisticManager.getSoberSleepSeries());
                statisticManager.refreshData();
                statisticManager.syncData();
                sleepStraight.setStartSleepTime(statisticManager.getDateText());
                sleepStraight.setEndSleepTime(statisticManager.getTimeText());
                sleepStraight.setPerDurationTime(statisticManager.getSleepTargets());
                sleepStraight.setDurationStatus(statisticManager.getDeepSleepSeries());
                sleepStraight.setDurationStartPos(statisticManager.getLightSleepSeries());
                sleepStraight.refresh();

            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_chart:
                IntentUtil.startActivity(getActivity(), LWSleepDetailsActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView, alongside the EventBus unregistration.
        binder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, so views
     * are updated on that thread whichever thread posts message 10. dispatchMessage runs the
     * default dispatch first and then handles only what == 10.
     */
    Handler sleepHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 10) {
                SleepModel sleepModel = statisticManager.getSleepModel(TimeUtil.getTodayDate());
                // Unlike initData, this path calls refresh() even without a duration array, and
                // takes start and end times from the model rather than from the manager text.
                if (sleepModel != null && sleepModel.totalTime > 0) {
                    statisticManager.saveSleepModel(sleepModel);
                    if (statisticManager.getSoberTime() > 0) {
                        tvTodayOne.setText(TimeUtils.getHours(statisticManager.getSoberTime()) + "h" + TimeUtils.getMinutes(statisticManager.getSoberTime())
                                + "m");
                    }

                    if (statisticManager.getLightSleepGoal() > 0) {
                        tvTodayTwo.setText(TimeUtils.getHours(statisticManager.getLightSleepGoal()) + "h" + TimeUtils.getMinutes(statisticManager.getLightSleepGoal())
                                + "m");
                    }

                    if (statisticManager.getDeepSleepGoal() > 0) {
                        tvTodayThree.setText(TimeUtils.getHours(statisticManager.getDeepSleepGoal()) + "h" + TimeUtils.getMinutes(statisticManager.getDeepSleepGoal())
                                + "m");
                    }

                    tvSleepNumber.setText(TimeUtils.getHours(statisticManager.getTotalSleepTime()) + "h" + TimeUtils.getMinutes(statisticManager.getTotalSleepTime())
                            + "m");

                    ringView.setProgress((int) ((float) (sleepModel.totalTime * 100) / sleepModel.target));

                    sleepStraight.setStartSleepTime(sleepModel.getStartSleep());
                    sleepStraight.setEndSleepTime(sleepModel.getEndSleep());
                    // The first redraw shows only the model's start and end times, before any
                    // series are set.
                    sleepStraight.refresh();

                    if (sleepModel.getDuraionTimeArray() != null && sleepModel.getDuraionTimeArray().length > 0) {
                        sleepStraight.setAllDurationTime(statisticManager.getSleepGoal());
                        statisticManager.saveSleepTargets(statisticManager.getSoberSleepSeries());
                        statisticManager.refreshData();
                        statisticManager.syncData();
                        sleepStraight.setPerDurationTime(statisticManager.getSleepTargets());
                        sleepStraight.setDurationStatus(statisticManager.getDeepSleepSeries());
                        sleepStraight.setDurationStartPos(statisticManager.getLightSleepSeries());
                        // Start and end are set again from the model after the series, so the
                        // final redraw uses the model times and not the manager text.
                        sleepStraight.setStartSleepTime(sleepModel.startSleep);
                        sleepStraight.setEndSleepTime(sleepModel.getEndSleep());
                        sleepStraight.refresh();
                    }
                }
            }
        }
    };

    @Subscribe
    public void sleepChange(SleepChange change) {
        // The subscriber only posts message 10 and leaves the view updates to the handler.
        sleepHandler.sendEmptyMessage(10);
    }

    @Subscribe
    public void onInfoChange(InfoChanged info) {
        // InfoChanged reruns initData, which also rereads the target hours for the target line.
        initData();
    }

    @Subscribe
    public void onUpdateUI(UpdateUI updateUI) {
        initData();
    }


}
