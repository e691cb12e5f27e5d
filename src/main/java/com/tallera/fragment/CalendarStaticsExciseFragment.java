/*
 * Shows one day's exercise statistics as a pager page: the date, an hourly calorie chart, and one
 * summary row per exercise type found that day, with the other rows hidden. The page position
 * becomes a day offset of position - 1000 + 1, so position 999 gives offset 0. Data comes from
 * HomeDataManager. The list for dateStr is passed to buildHourSeries before the chart reads
 * getHourCalories and getHourIndexes, then it is grouped by summarizeByType to fill the rows. The
 * arrows post OnPageChange on EventBus so the host can turn the page, and Back finishes the
 * activity.
 */
package com.tallera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tallera.R;
import com.tallera.entry.ExciseSimpleData;
import com.tallera.entry.ExerciseData;
import com.tallera.eventbus.OnPageChange;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DateUtils;
import com.tallera.utils.TimeUtil;
import com.tallera.view.CaloDetailDayChart;
import com.tallera.view.SportItemView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarStaticsExciseFragment extends ZLBaseFragment {
    public CalendarStaticsExciseFragment() {
    }
    /**
     * dateStr is set here, or in onCreate for a fragment that the system rebuilt through the no-arg
     * constructor; initViews and initData both read it.
     */
    @SuppressLint("ValidFragment")
    public CalendarStaticsExciseFragment(int pos) {
        // The offset is pos - 1000 + 1. For example, pos 999 gives 0 and pos 990 gives -9.
        dateStr = DateUtils.getDateByDayOffset(new Date(), pos - 1000 + 1);
        keepPosition(pos);
    }
    /**
     * Only forwards to the pos constructor.
     */
    public static  CalendarStaticsExciseFragment newInstance(int pos){
        return new CalendarStaticsExciseFragment(pos);
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dateStr is still null only when the pos constructor did not run. The date then comes
        // from the int "position" argument; Bundle.getInt returns 0 for a missing key, which gives
        // offset -999.
        if (dateStr == null) {
            dateStr = DateUtils.getDateByDayOffset(new Date(), getArguments().getInt("position") - 1000 + 1);
        }
    }

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.heartChart)
        CaloDetailDayChart heartChart;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        @BindView(R.id.rideItemView)
        SportItemView rideItemView;
        @BindView(R.id.walkItemView)
        SportItemView walkItemView;
        @BindView(R.id.moutaintemView)
        SportItemView moutaintemView;
        @BindView(R.id.swimItemView)
        SportItemView swimItemView;
        @BindView(R.id.runningItemView)
        SportItemView runningItemView;
        @BindView(R.id.allLayout)
        RelativeLayout allLayout;
        @BindView(R.id.txtNoDataTip)
        TextView txtNoDataTip;
        /**
         * Assigned in initData from HomeDataManager.peekInstance().
         */
        HomeDataManager dataManager;


    /**
     * Compared with TimeUtil.getTodayDate() using equals, so both must produce the same text
     * format.
     */
    private String dateStr;//运动的日期

        @Override
        protected void initViews() {
            inflateLayout(R.layout.activity_calendardatail);
            // dateStr is already set at this point, by the constructor or by onCreate.
            txtDate.setText(dateStr);
        }

        @Override
        protected void initData() {
            // The forward arrow is hidden when dateStr equals TimeUtil.getTodayDate().
            if (dateStr.equals(TimeUtil.getTodayDate())) {
                // The arrow is only hidden here, never shown again.
                ivRight.setVisibility(View.GONE);
            }
            dataManager = HomeDataManager.peekInstance();


            // All five rows start hidden; the loop below shows only the types present in the
            // summary.
            rideItemView.setVisibility(View.GONE);
            walkItemView.setVisibility(View.GONE);
            moutaintemView.setVisibility(View.GONE);
            swimItemView.setVisibility(View.GONE);
            runningItemView.setVisibility(View.GONE);
            List<ExerciseData> exerciseList = dataManager.getExerciseForYear(dateStr);

            // buildHourSeries is called before the two getters so the chart receives series built
            // from this day's list.
            dataManager.buildHourSeries(exerciseList);
            heartChart.setDailyList(dataManager.getHourCalories(),dataManager.getHourIndexes());

            List<ExciseSimpleData> listData = dataManager.summarizeByType(exerciseList);
            // The tip is shown only for an empty summary and is not hidden again here.
            if (listData.size() == 0)
                txtNoDataTip.setVisibility(View.VISIBLE);
            for (ExciseSimpleData data : listData) {
                // Type codes 0–4 each select one row; any other code shows nothing. The minutes
                // value uses integer division, so a duration of 150 displays as "2".
                switch (data.getType()) {
                    case  0:
                        walkItemView.setVisibility(View.VISIBLE);
                        walkItemView.setCalValue("" + data.getCalories());
                        walkItemView.setTimesValue("" + data.getTimes());
                        walkItemView.setMinsValue("" + data.duration / 60);
                        break;
                    case 1:
                        runningItemView.setVisibility(View.VISIBLE);
                        runningItemView.setCalValue("" + data.getCalories());
                        runningItemView.setTimesValue("" + data.getTimes());
                        runningItemView.setMinsValue("" + data.duration / 60);
                        break;
                    case   2:
                        moutaintemView.setVisibility(View.VISIBLE);
                        moutaintemView.setCalValue("" + data.getCalories());
                        moutaintemView.setTimesValue("" + data.getTimes());
                        moutaintemView.setMinsValue("" + data.duration / 60);
                        break;
                    case   3:
                        rideItemView.setVisibility(View.VISIBLE);
                        rideItemView.setCalValue("" + data.getCalories());
                        rideItemView.setTimesValue("" + data.getTimes());
                        rideItemView.setMinsValue("" + data.duration / 60);
                        break;
                    case  4:
                        swimItemView.setVisibility(View.VISIBLE);
                        swimItemView.setCalValue("" + data.getCalories());
                        swimItemView.setTimesValue("" + data.getTimes());
                        swimItemView.setMinsValue("" + data.duration / 60);
                        break;
                }

            }



        }

    @Override
        protected void releaseResources() {

        }
        /**
         * Set in onCreateView and released in onDestroyView.
         */
        Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view returned by the base class, so the @BindView fields point into that
        // layout.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references once the view is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.back)
        public void backs() {
            getActivity().finish();
        }


        @OnClick(R.id.ivLeft)
        public void left() {
            // Left posts OnPageChange(true) and right posts OnPageChange(false); this fragment
            // does not act on the event itself.
            EventBus.getDefault().post( new OnPageChange(true));
        }

        @OnClick(R.id.ivRight)
        public void right() {
            EventBus.getDefault().post(new OnPageChange(false));
        }
}
