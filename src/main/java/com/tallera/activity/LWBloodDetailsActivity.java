/*
 * Shows blood readings as a swipeable pager of per-day fragments under a title that follows the
 * selected page. The pager reports 1000 pages, each built by LWBloodDayFragment.newInstance with
 * its position. A page-change listener rewrites the title with the date that matches the page.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.fragment.LWBloodDayFragment;
import com.tallera.utils.DateUtils;
import com.tallera.view.TitleView;

import java.util.Date;

public class LWBloodDetailsActivity extends ZLBaseFragmentActivity {


    @BindView(R.id.heart_title)
    TitleView heartTitle;


    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;


    @Override
    protected void releaseData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        vpDayStatistica.setAdapter(adapter);
        // ViewPager clamps 1000 to the last index, 999, so the pager opens on its final page and
        // swiping moves toward lower positions.
        vpDayStatistica.setCurrentItem(1000);
        // The listener is added after setCurrentItem, so the opening page keeps the title set in
        // initView.
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The offset is position - 1000 + 1. Page 999 gives 0 (today) and page 998 gives
                // -1, so each step to a lower position is one day earlier.
                String title = DateUtils.getDateByDayOffset(new Date(), position - 1000 + 1);
                heartTitle.setTitle(title);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LWBloodDayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.lw_act_blood_details);
        heartTitle.setTitle(getString(R.string.lw_sleep_details_day));
        heartTitle.setLeftFinish(this);
        // The right icon is hidden and its click listener does nothing.
        heartTitle.getRightIv().setVisibility(View.GONE);
        heartTitle.setRightIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
