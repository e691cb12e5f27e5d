/*
 * Hosts a pager of week pages, each an LWSleepWeekFragment built from its pager index, and tells
 * listeners which week is showing. On each page change it rebuilds that week's dates with the same
 * offset formula the page uses and posts a StepDateChanged event of type 2 carrying an
 * "MM-dd~MM-dd" range.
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

public class LWSleepWeekManageFragment extends ZLBaseFragment {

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
        // ViewPager clamps 1000 to the last index 999, which the pages turn into offset 0; the
        // listener is added after this call, so the opening page posts no event.
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                List<String> dates = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(),position-1000+1));
                String dateStr = dates.get(0);
                // Drops the year from the first date and rebuilds month-day from the seventh, so
                // two yyyy-MM-dd ends become MM-dd~MM-dd; the list needs at least seven entries.
                String sd = dateStr.substring(dateStr.indexOf("-") + 1, dateStr.length()) + "~" + dates.get(6).split("-")[1] + "-" + dates.get(6).split("-")[2];
                Log.d(tag, "onPageSelected: sd:"+sd);
                // The first argument is the view type; the day pager posts 1 and the month pager
                // 3.
                EventBus.getDefault().post(new HomeDate.StepDateChanged(2,sd));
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
     * The state adapter destroys pages that leave the screen and builds them again through getItem
     * with the state it saved; fragments the system recreates come back through the no-argument
     * constructor, which is why LWSleepWeekFragment recomputes its week in onCreate.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            return LWSleepWeekFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Indexes 0 to 999 map to week offsets -999 to 0.
            return 1000;
        }


    }
}
