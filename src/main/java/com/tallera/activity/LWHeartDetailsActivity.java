/*
 * Shows heart-rate details in one container that cycles through day, week and month fragments;
 * each tap on the title's right icon moves to the next view. showFragment hides every fragment it
 * knows, then adds or shows the chosen one, and updates the title text, the right icon and
 * currentType together. initData precomputes a title for each view from the current date. EventBus
 * StepDateChanged events replace those titles and the visible heading. The activity registers with
 * EventBus in initView and unregisters in releaseData.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.eventbus.HomeDate;
import com.tallera.fragment.LWHeartDayManageFragment;
import com.tallera.fragment.LWHeartMonthManageFragment;
import com.tallera.fragment.LWHeartWeekManageFragment;
import com.tallera.utils.DateUtils;
import com.tallera.view.TitleView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWHeartDetailsActivity extends ZLBaseFragmentActivity {


    @BindView(R.id.heart_title)
    TitleView heartTitle;
    @BindView(R.id.heart_content)
    FrameLayout heartContent;


    /**
     * The tags also let initData find a day fragment that the manager already holds.
     */
    private static String todayFragmentTag = "today_fragment";
    private static String weekFragmentTag = "week_fragment";
    private static String monthFragmentTag = "month_fragment";

    private LWHeartDayManageFragment dayFragment;
    private LWHeartWeekManageFragment weekFragment;
    private LWHeartMonthManageFragment monthFragment;

    // 1 = day, 2 = week, 3 = month
    private int currentType = -1;


    /**
     * Cached heading for each view, shown when showFragment switches to that view. An empty or
     * null value leaves the current heading in place.
     */
    String dayTitle;
    String weekTitle;
    String monthTitle;

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (dayFragment != null) {
                transaction.hide(dayFragment);
            }
            if (weekFragment != null) {
                transaction.hide(weekFragment);
            }
            if (monthFragment != null) {
                transaction.hide(monthFragment);
            }
        }
    }

    /**
     * Builds one transaction: hide all known fragments, then add the requested one on first use or
     * show it again. A flag other than 1, 2 or 3 only hides and leaves currentType unchanged.
     */
    private void showFragment(int flag) {
        Bundle mbundle = new Bundle();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (flag) {
            case 1:
                if (dayFragment == null) {
                    dayFragment = new LWHeartDayManageFragment();
                    dayFragment.setArguments(mbundle);
                    transaction.add(R.id.heart_content, dayFragment, todayFragmentTag);
                } else {
                    transaction.show(dayFragment);
                }
                if (!TextUtils.isEmpty(dayTitle)) {
                    heartTitle.setTitle(dayTitle);
                }
                // Each view sets its own right icon, and that icon is the control that moves on to
                // the next view.
                heartTitle.setRightImage(R.mipmap.bgtian);
                currentType = 1;
                break;
            case 2:
                if (weekFragment == null) {
                    weekFragment = new LWHeartWeekManageFragment();
                    weekFragment.setArguments(mbundle);
                    transaction.add(R.id.heart_content, weekFragment, weekFragmentTag);
                } else {
                    transaction.show(weekFragment);
                }
                if (!TextUtils.isEmpty(weekTitle)) {
                    heartTitle.setTitle(weekTitle);
                }
                heartTitle.setRightImage(R.mipmap.bgzhou);
                currentType = 2;
                break;
            case 3:
                if (monthFragment == null) {
                    monthFragment = new LWHeartMonthManageFragment();
                    monthFragment.setArguments(mbundle);
                    transaction.add(R.id.heart_content, monthFragment, monthFragmentTag);
                } else {
                    transaction.show(monthFragment);
                }
                if (!TextUtils.isEmpty(monthTitle)) {
                    heartTitle.setTitle(monthTitle);
                }
                heartTitle.setRightImage(R.mipmap.biaogeyue);
                currentType = 3;
                break;
            default:
                break;
        }
        transaction.commit();
    }


    /**
     * Forwards only 1, 2 and 3; any other value does nothing.
     */
    private void switchFragment(int start) {
        if (start == 1) {
            showFragment(1);
        } else if (start == 2) {
            showFragment(2);
        } else if (start == 3) {
            showFragment(3);
        }

    }


    @Override
    protected void releaseData() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Offset 0 means today's date.
        dayTitle = DateUtils.getDateByDayOffset(new Date(), 0);

        // getWeekDates must return at least seven entries, because indexes 0 and 6 are read below
        // as the first and last day of the current week.
        List<String> month = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), 0));
        String str = month.get(0);
        // Keeps the first date after its first '-', adds '~', then builds the last date from its
        // second and third '-'-separated fields. A first date with no '-' is kept whole, since
        // indexOf gives -1 and the substring then starts at 0.
        weekTitle = str.substring((str.indexOf("-") + 1), str.length()) + "~" + month.get(6).split("-")[1] + "-" + month.get(6).split("-")[2];

        // Keeps the current month's date string up to, but not including, its last '-'.
        monthTitle = DateUtils.getDateByMonthOffset(new Date(), 0).substring(0, DateUtils.getDateByMonthOffset(new Date(), 0).lastIndexOf("-"));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // If a tagged day fragment already exists it replaces the container's content and
        // showFragment is skipped. In that path dayFragment is taken from the existing fragment.
        Fragment todayFragment = fm.findFragmentByTag(todayFragmentTag);
        if (todayFragment != null) {
            dayFragment = (LWHeartDayManageFragment) todayFragment;
            currentType = 1;
            transaction.replace(R.id.heart_content, todayFragment);
            transaction.commit();
        } else {
            showFragment(1);
        }

    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.lw_act_heart_details);
        // Registered here so events can arrive while the screen is up; releaseData unregisters.
        EventBus.getDefault().register(this);

        heartTitle.setTitle(getString(R.string.lw_sleep_details_day));
        heartTitle.setLeftFinish(this);
        heartTitle.setRightImage(R.mipmap.bgtian);
        // Cycles day to week, week to month and month to day. While currentType is -1, a tap does
        // nothing.
        heartTitle.setRightIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentType == 1) {
                    switchFragment(2);
                } else if (currentType == 2) {
                    switchFragment(3);
                } else if (currentType == 3) {
                    switchFragment(1);
                }

            }
        });

    }

    /**
     * Stores event.date as the cached heading for its type (1 day, 2 week, 3 month) and shows it
     * at once, even if a different view is visible. Events of any other type change only the
     * visible heading.
     */
    @Subscribe
    public void onStepDateChange(HomeDate.StepDateChanged event) {
        if (event.type == 1) {
            dayTitle = event.date;
        } else if (event.type == 2) {
            weekTitle = event.date;
        } else if (event.type == 3) {
            monthTitle = event.date;
        }
        heartTitle.setTitle(event.date);
    }
}
