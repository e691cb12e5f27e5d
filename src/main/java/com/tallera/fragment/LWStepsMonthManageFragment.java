/*
 * Hosts a pager of month pages built by LWStepsMonthFragment.newInstance and announces the
 * selected month. Each page change recomputes the month key with an offset of index - 999 and
 * posts it, cut to year and month, in a StepDateChanged event of type 3.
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

public class LWStepsMonthManageFragment extends ZLBaseFragment {

    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;
    @Override
    protected void initViews() {

        inflateLayout(R.layout.fragment_dayviewpager);
    }

    @Override
    protected void initData() {

        ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(screenSlidePagerAdapter);
        // ViewPager clamps 1000 to index 999, offset 0; the listener is added afterward, so the
        // opening page posts no event.
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.d(tag, "onPageSelected: onMonthchanged:"+position);
               String  monthkey = DateUtils.getDateByMonthOffset(new Date(),position-1000+1);

                // Cutting at the last dash turns yyyy-MM-dd into yyyy-MM; type 3 marks a month, as
                // 1 and 2 mark day and week in the other pagers.
                EventBus.getDefault().post(new HomeDate.StepDateChanged(3,monthkey.substring(0,monthkey.lastIndexOf("-"))));
            }




            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The state adapter destroys off-screen month pages and builds them again through getItem with
     * their saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            return LWStepsMonthFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // 1000 pages cover month offsets -999 to 0.
            return 1000;
        }


    }
}
