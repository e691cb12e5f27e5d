/*
 * Shows one week of exercise: a seven-day calorie chart, a date-range header, and a row for each
 * exercise type that has data, with calories, session count and minutes. The pager position is
 * turned into the week's seven date strings in the constructor, or in onCreate when the system
 * rebuilds the page. initData then pulls the week from HomeDataManager, builds the chart series
 * and fills the rows. The arrow buttons do not page themselves; they post OnPageChange events that
 * ExciseWeekStaticFragment handles.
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
import com.tallera.view.CaloWeekDetailChart;
import com.tallera.view.SportItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExciseWeekFragment extends ZLBaseFragment {
    @Override
    protected void initViews() {
        this.inflateLayout(R.layout.fragment_exciseweek);
    }

    @Override
    protected void initData() {
        // Hides the forward arrow when today falls inside this week, so the user cannot ask for a
        // week after the current one.
        if (dates.contains(TimeUtil.getTodayDate())) {
            ivRight.setVisibility(View.GONE);
        }
        // Needs seven entries in dates, because index 6 is the last day. In the current year the
        // year is dropped from both ends: a start of form YYYY-MM-DD shows as MM-DD~MM-DD. In any
        // other year the start keeps its year and the end still shows only month and day.
        if (dates.get(6).split("-")[0].equals(Calendar.getInstance().get(Calendar.YEAR)+"")){
            txtDate.setText(startDate.substring(startDate.indexOf("-") +1 ,startDate.length())+ "~" + dates.get(6).split("-")[1] + "-" + dates.get(6).split("-")[2]);
        }else {
            txtDate.setText(startDate + "~" + dates.get(6).split("-")[1] + "-" + dates.get(6).split("-")[2]);
        }
        homeDataManager = HomeDataManager.peekInstance();

        // The week is looked up by its first day, and the manager's week series are built from
        // that list before the chart reads the calories and indexes back.
        List<ExerciseData> excise = homeDataManager.getExerciseForWeek(dates.get(0));
        homeDataManager.buildWeekSeries(excise);
        caloDetailDayChart.setDailyList(homeDataManager.getWeekCalories(), homeDataManager.getWeekIndexes());

        List<ExciseSimpleData> simpleDatas = homeDataManager.summarizeByType(excise);

        // Every row is hidden first and shown again only for a type found in the summary, so a
        // type with no entries stays hidden.
        rideItemView.setVisibility(View.GONE);
        walkItemView.setVisibility(View.GONE);
        moutaintemView.setVisibility(View.GONE);
        swimItemView.setVisibility(View.GONE);
        runningItemView.setVisibility(View.GONE);
        // Only an empty summary turns the tip on, and nothing here turns it off again.
        if (simpleDatas.size() == 0) {
            txtNoDataTip.setVisibility(View.VISIBLE);
        }
        for (ExciseSimpleData exciseData : simpleDatas) {

            // Type codes 0 to 4 select the walk, running, mountain, ride and swim rows. Any other
            // code matches no case and is skipped.
            switch (exciseData.getType()) {
                case 0:
                    walkItemView.setVisibility(View.VISIBLE);
                    walkItemView.setCalValue(exciseData.getCalories() + "");
                    walkItemView.setTimesValue(exciseData.getTimes() + "");
                    // Integer division drops the remainder, so a duration of 150 shows as "2".
                    walkItemView.setMinsValue((exciseData.duration / 60) + "");
                    break;
                case 1:
                    runningItemView.setVisibility(View.VISIBLE);
                    runningItemView.setCalValue(exciseData.getCalories() + "");
                    runningItemView.setTimesValue(exciseData.getTimes() + "");
                    runningItemView.setMinsValue(exciseData.duration / 60 + "");
                    break;
                case 2:
                    moutaintemView.setVisibility(View.VISIBLE);
                    moutaintemView.setCalValue(exciseData.getCalories() + "");
                    moutaintemView.setTimesValue(exciseData.getTimes() + "");
                    moutaintemView.setMinsValue(exciseData.duration / 60 + "");
                    break;
                case 3:
                    rideItemView.setVisibility(View.VISIBLE);
                    rideItemView.setCalValue(exciseData.getCalories() + "");
                    rideItemView.setTimesValue(exciseData.getTimes() + "");
                    rideItemView.setMinsValue(exciseData.duration / 60 + "");
                    break;

                case 4:
                    swimItemView.setVisibility(View.VISIBLE);
                    swimItemView.setCalValue(exciseData.getCalories() + "");
                    swimItemView.setTimesValue(exciseData.getTimes() + "");
                    swimItemView.setMinsValue(exciseData.duration / 60 + "");
                    break;



            }


        }

        // Each row opens the detail screen for this week: date is the week's first day, mode is 2,
        // and type repeats the code of the switch case that fills that row. The two sets of codes
        // have to stay in step.
        walkItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", startDate);
                intent.putExtra("type", 0);
                intent.putExtra("mode", 2);
                startActivity(intent);
            }
        });
        rideItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", startDate);
                intent.putExtra("type", 3);
                intent.putExtra("mode", 2);
                startActivity(intent);
            }
        });
        moutaintemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", startDate);
                intent.putExtra("type", 2);
                intent.putExtra("mode", 2);
                startActivity(intent);

            }
        });

        swimItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", startDate);
                intent.putExtra("type", 4);
                intent.putExtra("mode", 2);
                startActivity(intent);

            }
        });
        runningItemView.setOnItemClick(new SportItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), ExciseSportDetailActivity.class);
                intent.putExtra("date", startDate);
                intent.putExtra("type", 1);
                intent.putExtra("mode", 2);
                startActivity(intent);

            }
        });

    }

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.heartWeekChart)
    CaloWeekDetailChart caloDetailDayChart;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.allLayout)
    LinearLayout allLayout;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.walkItemView)
    SportItemView walkItemView;
    @BindView(R.id.swimItemView)
    SportItemView swimItemView;
    @BindView(R.id.rideItemView)
    SportItemView rideItemView;
    @BindView(R.id.moutaintemView)
    SportItemView moutaintemView;
    @BindView(R.id.runningItemView)
    SportItemView runningItemView;

    @BindView(R.id.txtNoDataTip)
    TextView txtNoDataTip;

    HomeDataManager homeDataManager;



    @Override
    protected void releaseResources() {

    }

    /**
     * The seven day strings of this page's week. initData reads index 0 as the lookup key and
     * index 6 as the end of the header.
     */
    List<String> dates = new ArrayList<>();
    private String startDate;
    int position=0;

    public ExciseWeekFragment() {
    }

    /**
     * The offset is position minus 999, so page 999 is the current week (offset 0) and page 998 is
     * the week before it. startDate is the first of the seven dates.
     */
    public ExciseWeekFragment(int position){

        Date date= DateUtils.getDateByWeekOffset(new Date(),position-1000+1);
        this.position=position;
        dates = DateUtils.getWeekDates(date);
        startDate = dates.get(0);
        keepPosition(position);
    }

    public static ExciseWeekFragment newInstance(int position){
        ExciseWeekFragment exciseWeekFragment = new ExciseWeekFragment(position);
        return exciseWeekFragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null startDate means the no-argument constructor ran, which happens when the system
        // recreates the fragment. In that case the week is rebuilt from the "position" argument
        // with the same offset rule, so the arguments must carry that key.
        if (startDate == null) {
            position = getArguments().getInt("position");
            dates = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), position - 1000 + 1));
            startDate = dates.get(0);
        }
    }

    @OnClick(R.id.ivLeft)
    public void left() {
        // ExciseWeekStaticFragment.pageChange handles true by moving the pager back one page.
        OnPageChange onPageChange = new OnPageChange(true);
        EventBus.getDefault().post(
                onPageChange);
    }
    @OnClick(R.id.ivRight)
    public void right() {
        // False moves the pager forward one page. The handler refuses to go past index 999.
        OnPageChange onPageChange = new OnPageChange(false);
        EventBus.getDefault().post(
                onPageChange);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has created the view, because the bound fields are
        // looked up inside that view.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away, while the fragment itself may live
        // on in the pager.
        unbinder.unbind();
    }

}
