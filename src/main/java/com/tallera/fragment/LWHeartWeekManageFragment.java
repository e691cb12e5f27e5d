/*
 * Hosts a pager of heart-rate week pages and reports which week is shown. Each page is an
 * LWHeartWeekFragment built from its position. On a swipe, the listener rebuilds that week's dates
 * the same way the page does and posts them as a date-range header on the EventBus.
 */
package com.tallera.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.eventbus.HomeDate;
import com.tallera.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 心率周的管理 forHeartWeekFragment
 */
public class LWHeartWeekManageFragment extends ZLBaseFragment {
    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;

    @Override
    protected void initViews() {
        inflateLayout(R.layout.fragment_dayviewpager);
    }

    @Override
    protected void initData() {

        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(pagerAdapter);
        // With 1000 pages the highest index is 999, and ViewPager clamps the request to it, so the
        // pager opens on the current week. The listener is added after this call, so no header is
        // posted for the first page.
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 改变主页面的文字头部
            @Override
            public void onPageSelected(int pos) {
                Date dt = new Date();
                dt = DateUtils.getDateByWeekOffset(dt, pos - 1000 + 1);
                List<String> list = DateUtils.getWeekDates(dt);
                Object sd = list.get(0);
                // Drops the year from the first date and joins it to the month and day of the
                // seventh date, giving MM-dd~MM-dd. The week list must hold at least seven
                // yyyy-MM-dd strings.
                sd = ((String) sd).substring(((String) sd).indexOf("-") + 1, ((String) sd).length());
                sd = sd + "~" + ((String) list.get(6)).split("-")[1] + "-" + ((String) list.get(6)).split("-")[2];
                Log.d(tag, "onPageSelected: sd:" + sd);
                EventBus.getDefault().post(new HomeDate.StepDateChanged(2, (String) sd));
            }

            @Override
            public void onPageScrolled(int i, float v, int t) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 加载fragment的适配器
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page position is passed straight through; the page turns it into its week offset.
            return LWHeartWeekFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Positions run from 0 to 999, so the oldest page is 999 weeks before the current one
            // and no page lies after it.
            return 1000;
        }
    }

    @Override
    protected void releaseResources() {

    }
}
