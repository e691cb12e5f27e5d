/*
 * Hosts a pager of weekly exercise pages. It has 1000 positions, and each one is handed straight
 * to ExciseWeekFragment.newInstance. The pager opens on the newest week, and this fragment listens
 * on the default EventBus for OnPageChange events posted by the week pages' arrow buttons.
 * Registration happens in initViews and is undone in releaseResources, so arrow events reach the
 * pager only between those two calls.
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

public class ExciseWeekStaticFragment extends ZLBaseFragment {
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        this.inflateLayout(R.layout.week_excise_statisc_viewpager);
    }

    @Override
    protected void initData() {
        ScreenSlidePagerAdapter slidePagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(slidePagerAdapter);
        // 1000 is one past the last index, 999, so the pager settles on its last page: the current
        // week.
        viewPager.setCurrentItem(1000);

    }

    @Override
    protected void releaseResources() {
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void pageChange(OnPageChange onPageChange) {

        // Left steps back one page and stops at 0. Right steps forward and stops at 999, the last
        // index for a count of 1000.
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
        public Fragment getItem(int position) {
            // The adapter position is the week fragment's position, so the page index and the week
            // offset stay the same number.
            return ExciseWeekFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }

    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;

}
