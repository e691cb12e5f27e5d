/*
 * Builds a 1000-page FragmentStatePagerAdapter, where each page is a CalendarStaticsExciseFragment
 * for its position. The "date" extra is turned into a page index counted back from the last page.
 * EventBus registration in initView is undone in unregisterEvents. pageChange steps the current
 * page one to the left or right, staying within 0..999.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.eventbus.OnPageChange;
import com.tallera.fragment.CalendarStaticsExciseFragment;
import com.tallera.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The workouts of one day: a pager of days (page 999 = today) that opens on the "date" extra
 * ("yyyy-MM-dd") and moves by a day when a page's arrows post OnPageChange.
 */
public class CalendarStaticsActivity extends ZLBaseFragmentActivity {

    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;

    @Override
    protected void initView() {
        setContentLayout(R.layout.fragment_dayviewpager);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CalendarStaticsExciseFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 1000;
            }
        });
        // A date two days before today gives 999 - 2 = 997. Today, a future date or an unparsable
        // date all give 0 and so open page 999.
        viewPager.setCurrentItem(999 - daysBeforeToday(getIntent().getStringExtra("date")));
    }

    /**
     * Whole days from date to today; 0 for a later or unreadable date.
     */
    private int daysBeforeToday(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            long millis = format.parse(TimeUtil.getTodayDate()).getTime() - format.parse(date).getTime();
            // Rounding instead of truncating keeps a 23-hour day across a clock change at 1 (23/24
            // ≈ 0.96 → 1). A later date gives a negative count that max turns into 0.
            return Math.max(0, (int) Math.round(millis / 86400000.0));
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    protected void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void pageChange(OnPageChange onPageChange) {
        // Left moves toward older days and stops at page 0. The other direction stops at 999,
        // which is today.
        if (onPageChange.left) {
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        } else if (viewPager.getCurrentItem() < 999) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
