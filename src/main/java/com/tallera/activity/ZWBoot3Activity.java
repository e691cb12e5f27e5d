/*
 * Second step of the first-run setup: the user scrolls two rulers to choose a daily step goal and
 * nightly sleep hours, and the choices are passed on to the next setup screen. Each horizontal
 * scroll container forwards its scroll offsets to its ruler view, and the ruler reports a float
 * value back through a change listener. That callback rounds the value into a field and shows it
 * in a label. On "next", the fields are clamped, written into the UserEntry received from the
 * previous screen, and the entry is forwarded under the same "user" key.
 */
package com.tallera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.tallera.R;
import com.tallera.app.MyAppManager;
import com.tallera.entry.UserEntry;
import com.tallera.rules.MyHorizontalScrollView;
import com.tallera.rules.RuleFootView;
import com.tallera.rules.RuleTimeView;

import java.text.DecimalFormat;

public class ZWBoot3Activity extends Activity {
    @BindView(R.id.sleep_rules)
    RuleTimeView sleepRules;
    @BindView(R.id.foot_rules)
    RuleFootView footRules;
    @BindView(R.id.boot3_foot_rules)
    MyHorizontalScrollView boot3FootRules;
    @BindView(R.id.boot3_sleep_rules)
    MyHorizontalScrollView boot3SleepRules;
    @BindView(R.id.foot_value)
    TextView footValue;
    @BindView(R.id.sleep_value)
    TextView sleepValue;

    private Intent nextIntent;
    /**
     * Starting values, kept when the user never moves a ruler; onClick still clamps them before
     * saving.
     */
    private int sleepHour = 8;
    private int footSteps = 8000;
    /**
     * Minute part in tens of minutes (0 to 5), used only for the label text.
     */
    private int sleepMinute;

    private UserEntry userEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with the app-wide manager; onDestroy removes it, so the two calls must stay
        // paired.
        MyAppManager.getInstance().addActivity(this);
        setContentView(R.layout.zw_boot3_activity);
        ButterKnife.bind(this);
        boot3FootRules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        boot3SleepRules.setOverScrollMode(View.OVER_SCROLL_NEVER);

        DecimalFormat df = new DecimalFormat("0");

        /**
         * 滑动信号变动
         */
        boot3FootRules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                // Passes raw scroll offsets to the ruler, which turns them into a scale value and
                // fires onScaleChanged below.
                footRules.setScrollerChanaged(scrollX, scrollY, oldX, oldY);
            }
        });
        /**
         * 滑动具体数值
         */
        footRules.setOnChangedListener(new RuleFootView.onChangedListener() {
            @Override
            public void onScaleChanged(float value) {
                // Rounds down to whole hundreds of steps, e.g. value 812.3 → 8123 → 81 → 8100.
                footSteps = (int) (value * 10) / 100 * 100;
                footValue.setText(footSteps + "");

            }
        });

        /**
         * 滑动信号变动
         */
        boot3SleepRules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                sleepRules.setScrollerChanaged(scrollX, scrollY, oldX, oldY);
            }
        });
        /**
         * 滑动具体数值
         */
        sleepRules.setOnChangedListener(new RuleTimeView.onChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Truncates to whole hours; the fraction becomes tenths of an hour turned into
                // 10-minute steps.
                sleepHour = (int) value;
                // E.g. value 7.5 → 45 % 6 = 3, so the label reads 7 hours and 30 minutes with the
                // resource suffixes.
                sleepMinute = (int) (value * 6) % 6;
                String time = sleepHour + getString(R.string.hour) + sleepMinute * 10 + getString(R.string.minitue);

                sleepValue.setText(time);
            }
        });

        // Each ruler needs its scroll container before its default value is set.
        footRules.setHorizontalScrollView(boot3FootRules);
        footRules.setDefaultScaleValue(8000);
        sleepRules.setHorizontalScrollView(boot3SleepRules);
        sleepRules.setDefaultScaleValue(48);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Expects a Serializable UserEntry under "user" from the previous screen; the same key is
        // used to pass it on.
        userEntry = (UserEntry) extras.getSerializable("user");

        LogUtils.d("年龄：" + userEntry.getYearUser() + "======性别："
                + userEntry.getSexUser() + "====身高：" + userEntry.getHeightUser() + "======体重："
                + userEntry.getWeightUser());
    }

    @OnClick({R.id.boot3_back, R.id.boot3_next,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.boot3_back:
                finish();
                break;
            case R.id.boot3_next:
                // Goals under 1000 steps reset to the 8000 default.
                if (footSteps < 1000) {
                    footSteps = 8000;
                }
                // Rounds down to a multiple of 500, e.g. 8100 → 8000, 7600 → 7500.
                if (footSteps % 500 != 0) {//步数
                    footSteps = (footSteps / 500) * 500;
                }
                userEntry.setFootUser(footSteps);

                // out-of-range sleep hours fall back to 8
                if (sleepHour < 4) {
                    sleepHour = 8;
                }
                if (sleepHour > 16) {
                    sleepHour = 8;
                }
                userEntry.setSleepHour(sleepHour);

                Bundle bundle = new Bundle();
                bundle.putSerializable("user", userEntry);
                // Carries the updated entry to the next setup screen.
                nextIntent = new Intent(ZWBoot3Activity.this, ZWBoot4Activity.class);
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyAppManager.getInstance().removeActivity(this);
    }
}
