/*
 * Hosts a pager of day pages built by LWStepsTodayFragment.newInstance and announces the selected
 * day. Each page change turns the index into a date string with a day offset of index - 999 and
 * posts it in a StepDateChanged event of type 1.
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

public class LWStepsDayManageFragment extends ZLBaseFragment {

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
                // Index 1000 lies past the last of the 1000 pages, so ViewPager clamps it to 999,
                // offset 0; the listener is added later, so this first selection posts nothing.
                vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Same offset the pages use, so index 997 gives -2.
                String simpleDateStr =DateUtils.getDateByDayOffset(new Date(),position-1000+1);
                Log.d(tag, "LWStepsDayManageFragment: onStepDateChange:"+simpleDateStr);
                // Type 1 marks a day; the week and month pagers post 2 and 3.
                EventBus.getDefault().post(new HomeDate.StepDateChanged(1, simpleDateStr));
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
     * Pages are created on demand per index; the state adapter drops off-screen ones and later
     * rebuilds them with their saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(tag, "getItem:  position:"+position);

            return LWStepsTodayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // A fixed 1000 pages cover day offsets -999 to 0.
            return 1000;
        }


    }
}
