/*
 * Hosts a ViewPager of week pages, each built by LWStepsWeekFragment.newInstance from its pager
 * position. When the user selects a page, the listener works out that week's dates the same way
 * the page does. It formats the first and seventh dates as a month-day range and posts it on the
 * default EventBus as a StepDateChanged event tagged 2.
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

public class LWStepsWeekManageFragment extends ZLBaseFragment {


    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;


    @Override
    protected void initViews() {
        inflateLayout(R.layout.fragment_dayviewpager);
    }

    @Override
    protected void initData() {

        ScreenSlidePagerAdapter pagerAdapter
                = new ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(pagerAdapter);
        // Item 1000 is requested as the starting page.
        vpDayStatistica.setCurrentItem(1000);


        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The week offset is position - 999, matching LWStepsWeekFragment, so the posted
                // range agrees with the page being shown.
                java.util.Date dateTemp = DateUtils.getDateByWeekOffset(new java.util.Date(), position - 1000 + 1);
                List<String> dateList = DateUtils.getWeekDates(dateTemp);
                String start = dateList.get(0);
                // 周范围文本，格式 MM-dd~MM-dd
                start = start.substring(start.indexOf("-") + 1, start.length()) + "~"
                        + dateList.get(6).split("-")[1] + "-" + dateList.get(6).split("-")[2];
                Log.d(tag, "onPageSelected: sd:" + start);
                // Subscribers receive the range text together with the tag 2.
                EventBus.getDefault().post(new HomeDate.StepDateChanged(2, start));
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
            return LWStepsWeekFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Page count for the adapter, which creates a fresh week fragment for each position it
            // requests.
            return 1000;
        }
    }


}
