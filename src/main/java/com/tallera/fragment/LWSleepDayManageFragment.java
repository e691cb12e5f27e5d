/*
 * Hosts a pager of per-day sleep pages and announces the selected day over EventBus. Each page is
 * an LWSleepTodayFragment built from its pager position. A page's day is its position's offset
 * from page 999, which is today.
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

public class LWSleepDayManageFragment extends ZLBaseFragment {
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
        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter( getChildFragmentManager());
        vpDayStatistica.setAdapter(adapter);
        // ViewPager clamps 1000 to the last index, 999, because getCount returns 1000. This opens
        // the pager on today's page.
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Offset is position - 999: page 999 gives 0 (today) and page 997 gives -2. The
                // event is posted with type 1 and the day string.
                String day = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
                Log.d(tag, "LWStepsDayManageFragment: onStepDateChange:" + day);
                EventBus.getDefault().post(new HomeDate.StepDateChanged(1, day));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
 @Override
    protected void releaseResources() {

    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            Log.d(tag, "getItem:  position:" + position);
            // Position is passed through unchanged, so the page fragment computes its own day from
            // the same index.
            return LWSleepTodayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }

}
