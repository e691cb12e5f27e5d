/*
 * Hosts a pager with one page per stored HRV record and reports the selected record's date. The
 * page count is read from HrvDataDao once, when the adapter is made, and each page is an
 * LWHrvTodayFragment given its position. On every swipe the listener reloads the records, stores
 * the selected day and date in HomeDataManager, and posts that date on the EventBus for the
 * header. The gesture callbacks only show toasts.
 */
package com.tallera.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import butterknife.BindView;

import com.tallera.ProductList.mydb.HrvData;
import com.tallera.ProductList.mydb.HrvDataDao;
import com.tallera.R;
import com.tallera.eventbus.HomeDate;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.TimeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LWHrvDayManageFragment extends ZLBaseFragment implements GestureDetector.OnGestureListener {
    @BindView(R.id.vp_day_statistica)
    ViewPager vpDayStatistica;


    @Override
    protected void initViews() {
        inflateLayout(R.layout.fragment_dayviewpager);
    }

    @Override
    protected void initData() {

        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        vpDayStatistica.setAdapter(pagerAdapter);
        // 设置位置到最后一个脚标位置
        vpDayStatistica.setCurrentItem(1000);
        vpDayStatistica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Reloaded on each swipe, so this count can differ from the adapter's if records
                // were stored since the adapter was made.
                List<HrvData> list = new HrvDataDao(getContext()).getDataAll();
                // The selected day counts back from the end. With 5 records, pos 4 stores 1 and
                // pos 0 stores 5. getDataAll is newest first, so that is record size - 1: the last
                // page shows the newest record.
                int size = list.size() - pos;
                HomeDataManager.peekInstance().setSelectedDay(size);
                // When the position is past the current record list, the selected date stays as it
                // was and that older date is posted.
                if (pos < list.size()) {
                    HomeDataManager.peekInstance().setSelectedDate(TimeUtil.formatDate(list.get(size - 1).getTime()));
                }
                // The header is the selected record's date, set above before the title reads it.
                String sd = HomeDataManager.peekInstance().getSelectedDate();
                Log.d(tag, "LWHrvDayManageFragment: onStepDateChange:" + sd);
                EventBus.getDefault().post(new HomeDate.StepDateChanged(1, sd));
            }

            @Override
            public void onPageScrolled(int i, float v, int t) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 加载fragment的适配器
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        // The stored HRV rows when the pager was made: the pager needs a count that doesn't change
        // while a sync stores more.
        private final int recordCount = new HrvDataDao(getContext()).getDataAll().size();

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page turns its position into a record index itself, with the same
            // newest-on-the-last-page order.
            return LWHrvTodayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return recordCount;
        }
    }

    @Override
    protected void releaseResources() {

    }


    /**
     * Each gesture callback only shows a long toast naming itself. The ones that return a value
     * return false, which reports the event as not handled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Toast.makeText(getActivity(), "onDown", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Toast.makeText(getActivity(), "onFling", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Toast.makeText(getActivity(), "onLongPress", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Toast.makeText(getActivity(), "onScroll", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Toast.makeText(getActivity(), "onShowPress", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Toast.makeText(getActivity(), "onSingleTapUp", Toast.LENGTH_LONG).show();
        return false;
    }
}
