/*
 * Reads the stored step goal and sleep hours, shows them, and wires two rulers. Each
 * MyHorizontalScrollView passes its scroll to its ruler, and the ruler's callback updates the
 * field and its label. The rulers get their scroll views and starting values only after the
 * listeners are attached. Leaving goes through finish(), which saves both goals and posts
 * InfoChanged.
 */
package com.tallera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.R;
import com.tallera.eventbus.InfoChanged;
import com.tallera.rules.MyHorizontalScrollView;
import com.tallera.rules.RuleFootView;
import com.tallera.rules.RuleTimeView;
import com.tallera.utils.MySharedPf;

import org.greenrobot.eventbus.EventBus;

/**
 * 目标设置：每日步数和睡眠时长，用引导页的两把尺子选；离开时保存并通知首页卡片（InfoChanged）。
 */
public class MyGoalActivity extends Activity {
    @BindView(R.id.sleep_rules)
    RuleTimeView sleepRules;
    @BindView(R.id.foot_rules)
    RuleFootView footRules;
    @BindView(R.id.boot3_foot_rules)
    MyHorizontalScrollView footScroll;
    @BindView(R.id.boot3_sleep_rules)
    MyHorizontalScrollView sleepScroll;
    @BindView(R.id.foot_value)
    TextView footValue;
    @BindView(R.id.sleep_value)
    TextView sleepValue;

    private MySharedPf sharedPf;
    private int footSteps;
    private int sleepHour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygoal);
        ButterKnife.bind(this);
        sharedPf = MySharedPf.getInstance(this);
        footSteps = sharedPf.getStepGoal();
        sleepHour = sharedPf.getSleepTargetHours();
        footValue.setText(footSteps + "");
        sleepValue.setText(sleepHour + getString(R.string.hour));

        footScroll.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                footRules.setScrollerChanaged(scrollX, scrollY, oldX, oldY);
            }
        });
        footRules.setOnChangedListener(new RuleFootView.onChangedListener() {
            @Override
            public void onScaleChanged(float value) {
                // 与引导页相同：取 100 的整数倍
                footSteps = (int) (value * 10) / 100 * 100;
                footValue.setText(footSteps + "");
            }
        });
        sleepScroll.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                sleepRules.setScrollerChanaged(scrollX, scrollY, oldX, oldY);
            }
        });
        sleepRules.setOnChangedListener(new RuleTimeView.onChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // The cast truncates, so 7.8 becomes 7 hours.
                sleepHour = (int) value;
                sleepValue.setText(sleepHour + getString(R.string.hour));
            }
        });
        footRules.setHorizontalScrollView(footScroll);
        // The step ruler takes the step count as it is.
        footRules.setDefaultScaleValue(footSteps);
        sleepRules.setHorizontalScrollView(sleepScroll);
        // The sleep ruler's scale is six times the hours, e.g. 8 hours gives 48.
        sleepRules.setDefaultScaleValue(sleepHour * 6);
    }

    @OnClick(R.id.mygoal_back_rl)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Runs on the back button and on any other finish, so both values are saved even when the
        // rulers were not moved.
        sharedPf.setStepGoal(footSteps);
        sharedPf.setSleepTargetHours(sleepHour);
        EventBus.getDefault().post(new InfoChanged());
        super.finish();
    }
}
