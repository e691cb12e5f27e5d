/*
 * ViewPager adapter that shows one calendar card per month, with the current month on the last
 * page. Each page builds a CalendarCard, steps it back one month for each page it lies before the
 * last one, loads that month's exercise records from HomeDataManager, and turns them into a
 * day-keyed DayData map. All cards are given the same CalendarSportLinesData object, and each new
 * page replaces its map. Live cards are tracked in a list that instantiateItem adds to and
 * destroyItem removes from.
 */
package com.tallera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tallera.app.MyApplication;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.view.widget.date.CalendarCard;
import com.tallera.view.widget.date.CalendarSportLinesData;
import com.tallera.view.widget.date.DayData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarViewPagerAdapter extends PagerAdapter {
    private Context context;
    private CalendarCard.OnCellClickListener cellClickListener;
    /**
     * One instance, handed to every card.
     */
    private final CalendarSportLinesData sportLinesData;

    HashMap<Integer, DayData> dayDataMap = new HashMap<>();
    private List<CalendarCard> cards = new ArrayList<>();
    HomeDataManager homeDataManager = HomeDataManager.peekInstance();
    String currentDate;

    public CalendarViewPagerAdapter(Context context, CalendarCard.OnCellClickListener listener) {
        this.context = context;
        this.cellClickListener = listener;
        sportLinesData = new CalendarSportLinesData();
        // Seeds the map with entries keyed by day numbers 1, 2, 31 and 15 before any page is
        // built.
        dayDataMap.put(1, new DayData(5000, 5000, 5000, 6000, 4000, 1000, 3000, 400, 3000, 200));
        dayDataMap.put(2, new DayData(5000, 5000, 5000, 6000, 3000, 1000, 3000, 400, 500, 2000));
        dayDataMap.put(31, new DayData(5000, 5000, 5000, 6000, 4000, 1000, 3000, 4000, 5000, 2000));
        dayDataMap.put(15, new DayData(5000, 5000, 5000, 6000, 4000, 100, 300, 7000, 8000, 5000));

        sportLinesData.setDayDataMap(dayDataMap);
    }

    @Override
    public int getCount() {
        // Position 999 is the current month and lower positions go back in time, so about 83 years
        // can be paged back.
        return 1000; // 总公有多少页
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The card view itself serves as the page key returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(MyApplication.appTag, "instantiateItem: position:" + position);
        CalendarCard card = new CalendarCard(this.context, cellClickListener);
        // E.g. position 997 → size 2, so the card moves back two months.
        int size = 999 - position;


        // step the card back one month per page before the last one
        for (int i = 0; i < size; i++) {
            card.setlastMonth();
        }


        // Month offset from today is position - 999, e.g. 0 for the last page and -2 for position
        // 997, matching the card's steps.
        currentDate = DateUtils.getDateByMonthOffset(new Date(), position - 1000 + 1);

        List heart=homeDataManager.getExerciseForMonth(currentDate);
        // Rebuilds the day map for this month and points the shared sport data at it.
        dayDataMap=(HashMap<Integer, DayData>) homeDataManager.buildMonthDayData(heart,currentDate);
        sportLinesData.setDayDataMap(dayDataMap);



        card.setSportData(sportLinesData);
        card.refresh();
        cards.add(card);
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Keeps the card list in step with the pages the pager currently holds.
        cards.remove((CalendarCard) object);
        container.removeView((View) object);
    }


}
