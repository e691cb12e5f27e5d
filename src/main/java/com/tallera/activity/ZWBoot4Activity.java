/*
 * Last step of the first-run setup: the user picks a bedtime and a wake time on two clock rulers,
 * and the whole profile is then saved. On creation it reads the UserEntry passed under "user" and
 * writes its step goal, weight and sleep hours to PreferenceBox. It then wires each scroll
 * container to its clock ruler, whose callback formats the value as "HH:MM" into a label. On
 * finish, the label texts become the entry's sleep and wake times, the profile is saved to
 * MySharedPf, the first-run flag is cleared, and ZLMainActivity is opened with the entry.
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
import com.tallera.rules.RuleClockView;
import com.tallera.tool.PreferenceBox;
import com.tallera.utils.MySharedPf;

public class ZWBoot4Activity extends Activity {

    @BindView(R.id.boot4_up_time_rules)
    MyHorizontalScrollView boot4UpTimeRules;
    @BindView(R.id.boot4_sleep_time_rules)
    MyHorizontalScrollView boot4SleepTimeRules;
    @BindView(R.id.sleep_time_rules)
    RuleClockView sleepTimeRules;
    @BindView(R.id.up_time_rules)
    RuleClockView upTimeRules;
    @BindView(R.id.sleep_time_value)
    TextView sleepTimeValue;
    @BindView(R.id.up_time_value)
    TextView upTimeValue;

    private Intent nextIntent;
    /**
     * Obtained in onCreate and used in onClick to save the profile fields.
     */
    private MySharedPf sharedPref;
    private UserEntry userEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeActivity in onDestroy so the manager can later finish this screen
        // along with the others.
        MyAppManager.getInstance().addActivity(this);
        setContentView(R.layout.zw_boot4_activity);
        ButterKnife.bind(this);
        boot4UpTimeRules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        boot4SleepTimeRules.setOverScrollMode(View.OVER_SCROLL_NEVER);

        /**
         * 滑动信号变动
         */
        boot4UpTimeRules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                // Forwards scroll offsets so the ruler can turn them into a clock value for
                // onScaleChanged.
                upTimeRules.setScrollerChanaged(scrollX, scrollY, oldX, oldY);
            }
        });

        /**
         * 滑动具体数值
         */
        upTimeRules.setOnChangedListener(new RuleClockView.onChangedListener() {
            @Override
            public void onScaleChanged(float value) {
                // Same conversion as the bedtime ruler: whole hours plus a fraction in 10-minute
                // steps.
                int hour = (int) value;
                // E.g. value 7.5 → hour 7, (int) 45.0 % 6 = 3 → minute 30.
                int minute = (int) (value * 6) % 6;
                String time;
                // Hours below 10 get a leading zero; minutes are either "00" or 10 to 50, so the
                // label is always two digits, a colon and two digits, e.g. "07:30" or "22:00".
                if (hour < 10) {
                    if (minute != 0) {
                        time = ("0" + hour + ":" + (minute * 10));
                    } else {
                        time = ("0" + hour + ":00");
                    }
                } else {
                    if (minute != 0) {
                        time = hour + ":" + (minute * 10);
                    } else {
                        time = hour + ":00";
                    }
                }
                upTimeValue.setText(time);

            }
        });

        /**
         * 滑动信号变动
         */
        boot4SleepTimeRules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                sleepTimeRules.setScrollerChanaged(scrollX, scrollY, oldX, oldY);
            }
        });

        /**
         * 滑动具体数值
         */
        sleepTimeRules.setOnChangedListener(new RuleClockView.onChangedListener() {
            @Override
            public void onScaleChanged(float value) {
                // Mirrors the wake-time callback; only the target label differs.
                int hour = (int) value;
                int minute = (int) (value * 6) % 6;
                String time;
                if (hour < 10) {
                    if (minute != 0) {
                        time = ("0" + hour + ":" + (minute * 10));
                    } else {
                        time = ("0" + hour + ":00");
                    }
                } else {
                    if (minute != 0) {
                        time = hour + ":" + (minute * 10);
                    } else {
                        time = hour + ":00";
                    }
                }
                sleepTimeValue.setText(time);

            }
        });

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Requires the UserEntry built by the earlier setup screens under "user".
        userEntry = (UserEntry) extras.getSerializable("user");

        LogUtils.d("年龄：" + userEntry.getYearUser() + "======性别："
                + userEntry.getSexUser() + "====身高：" + userEntry.getHeightUser() + "======体重："
                + userEntry.getWeightUser() + "====步数：" + userEntry.getFootUser()
                + "======睡眠时间：" + userEntry.getSleepHour());

        // These three values are stored as soon as the screen opens, before the user taps finish.
        PreferenceBox.save("steps_key", userEntry.getFootUser());
        PreferenceBox.save("weight_key", userEntry.getWeightUser());
        PreferenceBox.save("sleep_key", userEntry.getSleepHour());
        sharedPref = MySharedPf.getInstance(getApplicationContext());

        sleepTimeRules.setHorizontalScrollView(boot4SleepTimeRules);
        // Default positions for the two clock rulers; each ruler gets its scroll container first.
        sleepTimeRules.setDefaultScaleValue(132);

        upTimeRules.setHorizontalScrollView(boot4UpTimeRules);
        upTimeRules.setDefaultScaleValue(36);
    }

    @OnClick({R.id.boot4_back, R.id.boot4_finish,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.boot4_back:
                finish();
                break;
            case R.id.boot4_finish:
                // Clears the first-run flag so the setup flow is marked done.
                MySharedPf.getInstance(this).setFirstRun(false);
                // Stores whatever the labels show, i.e. the "HH:MM" text last written by the ruler
                // callbacks.
                userEntry.setSleepTime(sleepTimeValue.getText().toString());
                userEntry.setUpTime(upTimeValue.getText().toString());

                Bundle bundle = new Bundle();
                bundle.putSerializable("user", userEntry);
                //保存个人信息
                sharedPref.setBirthYear(Integer.valueOf(userEntry.getYearUser())); //保存出生年份
                sharedPref.setSex(userEntry.getSexUser()); //保存性别
                sharedPref.setHeight(userEntry.getHeightUser()); //保存身高
                sharedPref.setWeight(userEntry.getWeightUser()); //保存体重
                sharedPref.setStepGoal(userEntry.getFootUser());//保存步数
                sharedPref.setSleepTargetHours(userEntry.getSleepHour());//保存睡眠时间

                LogUtils.d(" 保存后的" + "  年龄：" + userEntry.getYearUser() + "======性别："
                        + userEntry.getSexUser() + "====身高：" + userEntry.getHeightUser() + "======体重："
                        + userEntry.getWeightUser() + "====步数：" + userEntry.getFootUser()
                        + "======睡眠时间：" + userEntry.getSleepHour());
                nextIntent = new Intent(ZWBoot4Activity.this, ZLMainActivity.class);
                nextIntent.putExtras(bundle);
                // Opens the main screen with the entry, then calls the manager with
                // ZLMainActivity's class to finish the other tracked activities.
                startActivity(nextIntent);
                MyAppManager.getInstance().finishOtherActivities(ZLMainActivity.class);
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
