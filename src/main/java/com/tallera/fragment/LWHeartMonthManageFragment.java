/*
 * Hosts a 1000-page pager of monthly heart-rate pages, each built by
 * LWHeartMonthFragment.newInstance. It starts on the last page, the current month. On every page
 * selection it recomputes that page's month and posts it on the default EventBus as a
 * HomeDate.StepDateChanged with code 3 and a year-month string.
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

public class LWHeartMonthManageFragment extends ZLBaseFragment {
    @Override
    protected void initViews() {
        this.inflateLayout(R.layout.fragment_dayviewpager);


    }

    @Override
    protected void initData() {
        ScreenSlidePagerAdapter slidePagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(slidePagerAdapter);
        // Item 1000 is past the last index, 999, which leaves the pager on the current month.
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(tag,"onPageSelected: onMonthchanged:"+position);
                // The offset is position minus 999, so page 998 gives a date in the previous
                // month.
                String date = DateUtils.getDateByMonthOffset(new Date(), position - 1000 + 1);
                // Cutting at the last '-' drops the day, so YYYY-MM-DD is posted as YYYY-MM. The
                // date string must contain at least one '-'.
                EventBus.getDefault().post(
                        new HomeDate.StepDateChanged(3, date.substring(0,date.lastIndexOf("-"))));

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
            return LWHeartMonthFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }

    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;
}
