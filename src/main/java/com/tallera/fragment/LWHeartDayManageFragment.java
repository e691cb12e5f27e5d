/*
 * Hosts a 1000-page pager of daily heart-rate pages, each built by
 * LWHeartTodayFragment.newInstance. It opens on the last page, which is today. Whenever a page is
 * selected, the page's date is computed again and posted on the default EventBus as a
 * HomeDate.StepDateChanged with code 1, so other listeners can follow the day being shown.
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

public class LWHeartDayManageFragment extends ZLBaseFragment {
    @Override
    protected void initViews() {
        this.inflateLayout(R.layout.fragment_dayviewpager);
    }

    @Override
    protected void initData() {
        ScreenSlidePagerAdapter slidePagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(slidePagerAdapter);
        // Item 1000 is past the last index, 999, so the pager lands on its final page, today.
        vpDayStatistica.setCurrentItem(1000);


        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Uses the same offset as the pages, position minus 999: selecting page 997 posts
                // the date from two days ago.
                String date = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
                Log.d(tag, "LWStepsDayManageFragment: onStepDateChange:" + date);
                // Code 1 goes with day dates. The month pager posts code 3 with a year-month
                // string instead.
                HomeDate.StepDateChanged eventDateChanged = new HomeDate.StepDateChanged(1, date);
                EventBus.getDefault().post(
                        eventDateChanged);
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
        public Fragment getItem(int position) {
            return LWHeartTodayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }

    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;

}
