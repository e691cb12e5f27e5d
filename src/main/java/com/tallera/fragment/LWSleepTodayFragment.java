/*
 * Shows one day's sleep: it loads the stored sleep record for the date its page stands for, fills
 * three duration labels, rates deep sleep, light sleep and waking time with badges, and feeds the
 * straight-line chart. The page's date comes from its pager position through a day offset, set in
 * the constructor or recomputed in onCreate for a rebuilt page. initViews inflates the layout and
 * initData fills it. All figures pass through the shared SleepStatisticManage instance, whose
 * save, refresh and sync calls come before the getters whose results are shown.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.R;
import com.tallera.manager.SleepStatisticManage;
import com.tallera.utils.DateUtils;
import com.tallera.utils.TimeUtils;
import com.tallera.view.SleepStraightLineChart;

import java.util.Date;

public class LWSleepTodayFragment extends ZLBaseFragment {


    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;
    @BindView(R.id.sleepStraight)
    SleepStraightLineChart sleepStraight;
    @BindView(R.id.iv_step_all_steps)
    TextView ivStepAllSteps;
    @BindView(R.id.iv_step_xiaohao)
    TextView ivStepXiaohao;
    @BindView(R.id.iv_step_licheng)
    TextView ivStepLicheng;
    SleepStatisticManage sleepManager;
    int  position;
/**
 * Null until a constructor or onCreate sets it; onCreate uses that null as the sign that the
 * position must be read from the arguments.
 */
private String dateKey;

    public LWSleepTodayFragment() {
    }

    public LWSleepTodayFragment(int positon) {

        Log.d(tag, "LWStepsTodayFragment: positon:"+positon);
        this.position = positon;
        // The day offset is position - 999, so position 999 gives offset 0 from the current date
        // and 998 gives -1.
        dateKey = DateUtils.getDateByDayOffset(new Date(),position-1000+1);
        keepPosition(positon);
    }


    public static LWSleepTodayFragment newInstance(int positon) {
        return new LWSleepTodayFragment(positon);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dateKey == null) {
            position = getArguments().getInt("position");
            dateKey = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
        }
    }

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_sleep_today);
    }


    @Override
    protected void initData() {
        // Every label starts as a placeholder and every badge hidden with the low default, so a
        // day without a usable record shows "--" and no badge.
        tvTodayOne.setText("--");
        tvTodayTwo.setText("--");
        tvTodayThree.setText("--");
        ivStepAllSteps.setVisibility(View.GONE);
        ivStepXiaohao.setVisibility(View.GONE);
        ivStepLicheng.setVisibility(View.GONE);
        ivStepAllSteps.setBackgroundResource(R.mipmap.piandi);
        ivStepXiaohao.setBackgroundResource(R.mipmap.piandi);
        ivStepLicheng.setBackgroundResource(R.mipmap.piandi);
        ivStepLicheng.setText(getString(R.string.pianduan));
        ivStepXiaohao.setText(getString(R.string.pianduan));
        ivStepAllSteps.setText(getString(R.string.pianduan));

        sleepManager = SleepStatisticManage.getInstance(getContext());

        SleepModel sleepModel = sleepManager.getSleepModel(dateKey);
        // Only a record with a positive total time fills the page; a null record or a zero total
        // leaves the placeholders.
        if (sleepModel != null && sleepModel.totalTime > 0){
            // The three duration labels below read their values from the manager, not from
            // sleepModel, after this call hands it the record.
            sleepManager.saveSleepModel(sleepModel);
            if (sleepManager.getSoberTime() > 0) {
                // Written as hours, "h", minutes, "m", so 7 and 30 from TimeUtils give "7h30m"; a
                // zero value keeps "--".
                tvTodayOne.setText(TimeUtils.getHours(sleepManager.getSoberTime())+ "h" + TimeUtils.getMinutes(sleepManager.getSoberTime()) + "m");

            }
            if (sleepManager.getLightSleepGoal() > 0){
                tvTodayTwo.setText(TimeUtils.getHours(sleepManager.getLightSleepGoal())+ "h" + TimeUtils.getMinutes(sleepManager.getLightSleepGoal()) + "m");

            }
            if (sleepManager.getDeepSleepGoal() > 0){
                tvTodayThree.setText(TimeUtils.getHours(sleepManager.getDeepSleepGoal())+ "h" + TimeUtils.getMinutes(sleepManager.getDeepSleepGoal()) + "m");

            }

            // These first chart times come from the record; the block further down replaces them
            // when the record carries a duration array.
            sleepStraight.setStartSleepTime(sleepModel.getStartSleep());
            sleepStraight.setEndSleepTime(sleepModel.getEndSleep());
            ivStepAllSteps.setVisibility(View.VISIBLE);
            ivStepXiaohao.setVisibility(View.VISIBLE);
            ivStepLicheng.setVisibility(View.VISIBLE);

            //深睡
            if (sleepModel.getDeepTime() > sleepModel.totalTime/2) {
                ivStepLicheng.setBackgroundResource(R.mipmap.painchagn);
                ivStepLicheng.setText(getString(R.string.pianchang));

            } else if (sleepModel.deepTime > 0.2*sleepModel.getTotalTime() &&
                    sleepModel.getLightTime() < sleepModel.totalTime/2) {
                ivStepLicheng.setBackgroundResource(R.mipmap.normal);
                ivStepLicheng.setText(getString(R.string.normal));

            } else {
                ivStepLicheng.setBackgroundResource(R.mipmap.piandi);
                ivStepLicheng.setText(getString(R.string.pianduan));
            }

            //浅睡
            if (sleepModel.getLightTime() > sleepModel.totalTime/2) {
                ivStepXiaohao.setBackgroundResource(R.mipmap.painchagn);
                ivStepXiaohao.setText(getString(R.string.pianchang));

            } else if (sleepModel.getLightTime() > 0.2*sleepModel.getTotalTime()&&
                    sleepModel.getLightTime() < sleepModel.totalTime/2) {
                ivStepXiaohao.setBackgroundResource(R.mipmap.normal);
                ivStepXiaohao.setText(getString(R.string.normal));

            }

            // Waking-time badge on ivStepAllSteps changes to the long rating only above 60;
            // otherwise the low default stays.
            if (sleepModel.getSoberTime() > 60) {
                ivStepAllSteps.setBackgroundResource(R.mipmap.painchagn);
                ivStepAllSteps.setText(getString(R.string.pianchang));
            }

            // Detailed segments are drawn only for a non-empty duration array; the manager is
            // saved, refreshed and synced before its series and texts are read, and refresh()
            // comes last so the chart redraws once every value is set.
            if (sleepModel.getDuraionTimeArray() != null && sleepModel.getDuraionTimeArray().length > 0){
                sleepStraight.setAllDurationTime(sleepManager.getSleepGoal());
                sleepManager.saveSleepTargets(sleepManager.getSoberSleepSeries());
                sleepManager.refreshData();
                sleepManager.syncData();
                sleepStraight.setStartSleepTime(sleepManager.getDateText());
                sleepStraight.setEndSleepTime(sleepManager.getTimeText());
                sleepStraight.setPerDurationTime(sleepManager.getSleepTargets());
                sleepStraight.setDurationStatus(sleepManager.getDeepSleepSeries());
                sleepStraight.setDurationStartPos(sleepManager.getLightSleepSeries());
                sleepStraight.refresh();
            }

        }

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
