/*
 * Shows a month calendar in a ViewPager where each page is a month, with a title made of the month
 * name and year and two arrows that move one page at a time. Page 999 is the starting page and the
 * highest one the right arrow reaches. Selecting a page steps currentDate one month per page
 * moved, then copies its month and year into the title. Tapping a day opens
 * CalendarStaticsActivity with that date as a string extra. The fragment registers on EventBus in
 * initViews and unregisters in releaseResources; an UpdateUI event reruns initData.
 */
package com.tallera.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallera.R;
import com.tallera.activity.CalendarStaticsActivity;
import com.tallera.adapter.CalendarViewPagerAdapter;
import com.tallera.eventbus.UpdateUI;
import com.tallera.view.widget.date.CalendarCard;
import com.tallera.view.widget.date.CustomDate;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarFragment extends ZLBaseFragment implements ViewPager.OnPageChangeListener, CalendarCard.OnCellClickListener {
    @BindView(R.id.date_change_tv)
    TextView mDateChangeTv;
    @BindView(R.id.date_change_right)
    ImageView mRightIv;
    @BindView(R.id.date_change_left)
    ImageView mLeftIv;
    @BindView(R.id.date_viewpager)
    ViewPager mDateViewPager;

    /**
     * currentPage starts at 999 to match setCurrentItem(999) in initData, because onPageSelected
     * counts months by the distance from it. month is 1-based (1–12).
     */
    private int currentPage = 999, month, year;
    private CustomDate currentDate;
    private CalendarViewPagerAdapter adapter;

    /**
     * Indexed with month - 1, so January is index 0 and December index 11.
     */
    private int[] monthNames = {R.string.January,
            R.string.February, R.string.March, R.string.April, R.string.May,
            R.string.June, R.string.July, R.string.August, R.string.September,
            R.string.October, R.string.November, R.string.December};

    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        inflateLayout(R.layout.fragment_calendar);
    }

    private void updateDateText() {
        // Calendar.MONTH is 0-based, so 1 is added before comparing with the 1-based month field.
        if (month == Calendar.getInstance().get(Calendar.MONTH) +1) {
            mRightIv.setVisibility(View.GONE);
        } else {
            mRightIv.setVisibility(View.VISIBLE);
        }
        Log.i(tag, "updateDateTv:" + (month - 1));
        // month must be in 1..12, or the monthNames lookup goes out of bounds.
        mDateChangeTv.setText(getResources().getString(monthNames[month - 1]) + " " + year);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(tag, "onPageSelected: posistion: " + position);
        int direct = 0;
        if (position < currentPage) {
            direct = -1;
        } else if (position > currentPage) {
            direct = 1;
        }
        // Steps once per page moved, so a jump of several pages moves that many months. For
        // example, going from 999 to 997 gives direct -1 and two lastMonth calls.
        for (int i = 0; i < Math.abs(currentPage - position); i++) {
            if (direct > 0) {
                //右滑，前进一月
                currentDate.nextMonth();
            } else if (direct < 0) {
                //左滑，后退一月
                currentDate.lastMonth();
            }
        }
        month = currentDate.getMonth();
        year = currentDate.getYear();
        updateDateText();
        // currentPage is updated last, so the next selection is measured from this page.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMonthChanged(CalendarCard card, CustomDate clickDate) {

    }

    @Override
    public void onDateSelected(CustomDate clickDate) {
        Log.d(tag, "clickDate:  month:" + clickDate.getMonth() + " year: " + clickDate.getYear() + " day:" + clickDate.getDay());
        Intent intent = new Intent(getContext(), CalendarStaticsActivity.class);
        intent.putExtra("date", clickDate.toString());
        startActivity(intent);
    }

    @Override
    protected void initData() {
        adapter = new CalendarViewPagerAdapter(getContext(), this);
        // On the first call, setCurrentItem(999) runs before this fragment is added as a page
        // listener, so that jump does not step currentDate.
        mDateViewPager.setAdapter(adapter);
        mDateViewPager.setCurrentItem(999);
        mDateViewPager.addOnPageChangeListener(this);
        currentDate = new CustomDate();
        // The title is filled from the system calendar here, not from currentDate.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        year = Calendar.getInstance().get(Calendar.YEAR);
        updateDateText();
    }



    @Override
    protected void releaseResources() {

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdateUI(UpdateUI action) {
        // Builds a new adapter and returns the pager to page 999.
        initData();
    }

    @OnClick({R.id.date_change_left, R.id.date_change_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.date_change_left:
                Log.d(tag, "onViewClick: left");
                // The bounds keep the index within 0..999. The left arrow stops at page 0 and the
                // right arrow at page 999.
                if (mDateViewPager.getCurrentItem() > 0)
                    mDateViewPager.setCurrentItem(mDateViewPager.getCurrentItem() - 1);
                break;
            case R.id.date_change_right:
                Log.d(tag, "onViewClick: right");
                if (mDateViewPager.getCurrentItem() < 999)
                    mDateViewPager.setCurrentItem(mDateViewPager.getCurrentItem() + 1);
                break;
        }
    }
}
