/*
 * Shows one calendar month as a page of the month pager: a daily calorie chart, plus one row for
 * each sport type that has records, and each row opens ExciseSportDetailActivity for that type.
 * The month is fixed from the page index relative to page 999 when the fragment is made, and
 * onCreate restores it from the arguments after the system recreates the fragment. initData reads
 * that month's records from HomeDataManager. The arrow buttons post OnPageChange events, which
 * ExciseMonthStaticFragment handles by moving the pager one page.
 */
package com.tallera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tallera.R;
import com.tallera.activity.ExciseSportDetailActivity;
import com.tallera.entry.ExciseSimpleData;
import com.tallera.entry.ExerciseData;
import com.tallera.eventbus.OnPageChange;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.utils.TimeUtil;
import com.tallera.view.CaloMonthDetailChart;
import com.tallera.view.SportItemView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExciseMonthFragment extends ZLBaseFragment {
    /**
     * Position in the month pager, from 0 to 999.
     */
    private int pageIndex;
    /**
     * The shown month as a '-'-separated year, month and day, which initData splits and cuts.
     */
    String date;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.runningItemView)
    SportItemView runningItemView;
    @BindView(R.id.walkItemView)
    SportItemView walkItemView;
    @BindView(R.id.swimItemView)
    SportItemView swimItemView;
    @BindView(R.id.moutaintemView)
    SportItemView moutaintemView;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.txtNoDataTip)
    TextView txtNoDataTip;
    @BindView(R.id.allLayout)
    LinearLayout allLayout;
    @BindView(R.id.rideItemView)
    SportItemView rideItemView;
    @BindView(R.id.heartMonthChart)
    CaloMonthDetailChart heartMonthChart;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    HomeDataManager dataManager;

    public static ExciseMonthFragment newInstance(int i) {
        return new ExciseMonthFragment(i);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null date means the no-argument constructor ran. Page 998 then gives an offset of 998
        // - 1000 + 1 = -1, the month before page 999.
        if (date == null) {
            pageIndex = getArguments().getInt("position");
            date = DateUtils.getDateByMonthOffset(new Date(), pageIndex - 1000 + 1);
        }
    }

    /**
     * The framework needs this constructor to recreate the fragment; onCreate then sets date and
     * pageIndex from the arguments.
     */
    public ExciseMonthFragment() {
    }

    /**
     * Same formula as onCreate: the offset is pageIndex - 999, so page 990 sits nine months before
     * page 999.
     */
    public ExciseMonthFragment(int pageIndex) {
        // page 999 is the current month, lower pages go back month by month
        date = DateUtils.getDateByMonthOffset(new Date(), pageIndex - 1000 + 1);
        this.pageIndex = pageIndex;
        keepPosition(pageIndex);
    }

    @Override
    protected void initViews() {
        inflateLayout(R.layout.fragment_excisemonth);
    }

    @Override
    protected void initData() {
        // The forward arrow is hidden only when date equals TimeUtil.getTodayDate() as a string.
        // The pager separately refuses to move past page 999.
        if (date.equals(TimeUtil.getTodayDate())) {
            ivRight.setVisibility(View.GONE);
        }
        dataManager = HomeDataManager.peekInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 is set before year and month because it is valid in every month, so
        // getActualMaximum returns the length of the chosen month and not of a month the calendar
        // rolled into.
        calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);

        int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<ExerciseData> datas = dataManager.getExerciseForMonth(date);
        dataManager.buildMonthExerciseIndexes(datas, date);
        // Drops the day part, so "2017-08-21" shows as "2017-08".
        txtDate.setText("" + date.substring(0, date.lastIndexOf("-")));
        // The chart gets one less than the month length, so a 31-day month passes 30.
        heartMonthChart.setMonthDay(dayOfMonth - 1);
        heartMonthChart.setDailyList(dataManager.getMonthCalories(), dataManager.getMonthIndexes());

        List<ExciseSimpleData> summaryList = dataManager.summarizeByType(datas);
        // All five rows start hidden, and each is shown only if its type has a summary;
        // txtNoDataTip is shown for an empty summary but is never hidden again in this method.
        rideItemView.setVisibility(View.GONE);
        moutaintemView.setVisibility(View.GONE);
        swimItemView.setVisibility(View.GONE);
        runningItemView.setVisibility(View.GONE);
        walkItemView.setVisibility(View.GONE);

        if (summaryList.size() == 0) {
            txtNoDataTip.setVisibility(View.VISIBLE);
        }
        for (ExciseSimpleData exerciseData : summaryList) {
            // Type codes map to rows as 0 walk, 1 running, 2 moutaintemView, 3 ride, 4 swim. Other
            // codes are skipped, and a repeated type overwrites the earlier row values. Minutes
            // use integer division, so 125 seconds show as 2.
            switch (exerciseData.getType()) {
                case 0:
                    walkItemView.setVisibility(View.VISIBLE);
                    walkItemView.setCalValue("" + exerciseData.getCalories());
                    walkItemView.setTimesValue("" + exerciseData.getTimes());
                    walkItemView.setMinsValue("" + exerciseData.duration / 60);
                    break;
                case 1:
                    runningItemView.setVisibility(View.VISIBLE);
                    runningItemView.setCalValue("" + exerciseData.getCalories());
                    runningItemView.setTimesValue("" + exerciseData.getTimes());
                    runningItemView.setMinsValue("" + exerciseData.duration / 60);
                    break;
                case 2:
                    moutaintemView.setVisibility(View.VISIBLE);
                    moutaintemView.setCalValue("" + exerciseData.getCalories());
                    moutaintemView.setTimesValue("" + exerciseData.getTimes());
                    moutaintemView.setMinsValue("" + exerciseData.duration / 60);
                    break;
                case 3:
                    rideItemView.setVisibility(View.VISIBLE);
                    rideItemView.setCalValue("" + exerciseData.getCalories());
                    rideItemView.setTimesValue("" + exerciseData.getTimes());
                    rideItemView.setMinsValue("" + exerciseData.duration / 60);
                    break;
                case 4:
                    swimItemView.setVisibility(View.VISIBLE);
                    swimItemView.setCalValue("" + exerciseData.getCalories());
                    swimItemView.setTimesValue("" + exerciseData.getTimes());
                    swimItemView.setMinsValue("" + exerciseData.duration / 60);
                    break;
                default:
                    break;

            }
        }

        // Each row opens the detail screen with this page's date, the row's type code and mode 3;
        // listeners are attached even to rows left hidden.
        walkItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("type", 0);
                intent.putExtra("mode", 3);
                startActivity(intent);
            }
        });
        rideItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("type", 3);
                intent.putExtra("mode", 3);
                startActivity(intent);
            }
        });
        moutaintemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("type", 2);
                intent.putExtra("mode", 3);
                startActivity(intent);
            }
        });
        swimItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("type", 4);
                intent.putExtra("mode", 3);
                startActivity(intent);
            }
        });
        runningItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("type", 1);
                intent.putExtra("mode", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.ivLeft})
    public void left() {
        // Passing true asks ExciseMonthStaticFragment to go one page back, which it ignores on
        // page 0.
        EventBus.getDefault().post(new OnPageChange(true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bind = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here wires the @BindView fields and the @OnClick arrow handlers to the view
        // returned by the base class.
        unbinder = ButterKnife.bind(this, bind);
        return bind;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view references once the view is gone; unbinder is non-null only
        // after onCreateView has run.
        unbinder.unbind();
    }

    @OnClick({R.id.ivRight})
    public void right() {
        // Passing false asks for the next, later month; the pager stops at page 999.
        EventBus.getDefault().post(new OnPageChange(false));

    }
}
