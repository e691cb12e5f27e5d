/*
 * Hosts a pager of month sleep pages and announces the selected month over EventBus. Each page is
 * an LWSleepMonthFragment built from its position. Page 999 is the current month, and each step
 * left is one month earlier.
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

import org.greenrobot.eventbus.EventBus;

public class LWSleepMonthManageFragment extends ZLBaseFragment {
    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        inflateLayout(R.layout.fragment_dayviewpager);
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        LWSleepMonthManageFragment.ScreenSlidePagerAdapter adapter = new LWSleepMonthManageFragment.ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(adapter);
        // Clamped by ViewPager to index 999, the last of the 1000 pages. That is offset 0, the
        // current month.
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(tag, "onPageSelected: onMonthchanged:" + position);
                // Position 998 gives offset -1, the previous month. Dropping the text after the
                // last "-" turns "yyyy-MM-dd" into "yyyy-MM", which is posted with type 3.
                String month = DateUtils.getDateByMonthOffset(new Date(), position - 1000 + 1);
                EventBus.getDefault().post(new HomeDate.StepDateChanged(3, month.substring(0, month.lastIndexOf("-"))));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 释放资源
     */
    @Override
    protected void releaseResources() {

    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The page derives its own month from this position, using the same position - 999
            // rule as the listener above.
            return LWSleepMonthFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }


}
