/*
 * Hosts the monthly exercise pages in a ViewPager of 1000 ExciseMonthFragment pages, the last of
 * which shows the current month. It listens on the EventBus for the OnPageChange events posted by
 * those pages' arrows and moves one page back or forward.
 */
package com.tallera.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.eventbus.OnPageChange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExciseMonthStaticFragment extends ZLBaseFragment {
    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        inflateLayout(R.layout.month_excise_statisc_viewpager);
    }

    @Override
    protected void initData() {
        ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(screenSlidePagerAdapter);
        // ViewPager clamps 1000 to the last index, 999, so the pager opens on the current month.
        viewPager.setCurrentItem(1000);
    }

    @Override
    protected void releaseResources() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void pageChange(OnPageChange onPageChange) {
        // left moves back and stops at page 0; otherwise the pager moves forward and stops at page
        // 999.
        if (onPageChange.left) {
            if (viewPager.getCurrentItem() <= 0) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            if (viewPager.getCurrentItem() >= 999) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }


    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A new page is built for each index the pager asks for, and index 999 maps to a month
            // offset of 0.
            return ExciseMonthFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }

}
