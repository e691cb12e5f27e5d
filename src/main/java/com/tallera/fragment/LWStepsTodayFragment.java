/*
 * Shows one day's activity: distance, calories and step totals, three goal badges, and a half-hour
 * step chart. The day is picked by offsetting the current date by the pager position minus 999.
 * The date is set either by the position constructor or, after the no-argument constructor, by
 * onCreate from the "position" argument. initData then reads that day's totals and its ten-minute
 * records from HomeDataManager. It has the manager turn those records into half-hour steps and
 * reads the values and keys back for DetailStepStaticChart.
 */
package com.tallera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.manager.HomeDataManager;
import com.tallera.impl.StepModelImpl;
import com.tallera.utils.DateUtils;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;
import com.tallera.view.DetailStepStaticChart;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")


/**
 * 从数据库中初始化之后的   Entry 封装 Sports data
 *添加 两个 快生成的 statis
 */

public class LWStepsTodayFragment extends ZLBaseFragment {

    @BindView(R.id.tv_today_one)
    TextView tvTodayOne;
    @BindView(R.id.tv_today_two)
    TextView tvTodayTwo;
    @BindView(R.id.tv_today_three)
    TextView tvTodayThree;

    @BindView(R.id.iv_step_licheng)
    TextView ivStepLicheng;
    @BindView(R.id.iv_step_xiaohao)
    TextView ivStepXiaohao;
    @BindView(R.id.iv_step_all_steps)
    TextView ivStepAllSteps;
    @BindView(R.id.detailStepChart)
    DetailStepStaticChart detailStepChart;
    @BindView(R.id.txtKm)
    TextView txtKm;

    /**
     * Two-decimal formatting for distance; for example, 3456 metres becomes 3.456 km and is shown
     * as "3.46".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Date string used as the lookup key for both the daily totals and the ten-minute records. It
     * stays null until the position constructor or onCreate sets it.
     */
    private String date;
    private List<Integer> valueList;
    HomeDataManager homeDataManager;
    StepModelImpl homePresenter;
    List<TenData> tenDataList;
    /**
     * Pager index that fixes which day this page shows.
     */
    int position;

    public LWStepsTodayFragment() {
    }

    public LWStepsTodayFragment(int position) {
        Log.d(tag, "LWStepsTodayFragment: positon:" + position);
        this.position = position;

        //每一个子view 需要一个date 来检索
        date = DateUtils.getDateByDayOffset(new java.util.Date(), position - 1000 + 1);
        keepPosition(position);
    }

    public static LWStepsTodayFragment newInstance(int pos) {
        LWStepsTodayFragment fragment = new LWStepsTodayFragment(pos);
        return fragment;
    }

    /** A page that the system rebuilt takes its position back from the arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null date means the no-argument constructor was used, so the position has to come from
        // the "position" entry in the arguments. getArguments() must therefore be non-null here.
        if (date == null) {
            position = getArguments().getInt("position");
            date = DateUtils.getDateByDayOffset(new java.util.Date(), position - 1000 + 1);
        }
    }

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_steps_today);

    }

    @Override
    protected void initData() {
        homeDataManager = HomeDataManager.getInstance(getContext());
        homePresenter = StepModelImpl.getInstance(getContext());
        SportData todayData = homeDataManager.getSportDataForDay(date);

        // Each badge starts hidden and labelled as goal not reached. They become visible only when
        // the day has steps or calories.
        ivStepAllSteps.setVisibility(View.GONE);
        ivStepXiaohao.setVisibility(View.GONE);
        ivStepLicheng.setVisibility(View.GONE);

        ivStepAllSteps.setBackgroundResource(R.mipmap.weidabiao);
        ivStepXiaohao.setBackgroundResource(R.mipmap.weidabiao);
        ivStepLicheng.setBackgroundResource(R.mipmap.weidabiao);

        ivStepLicheng.setText(getString(R.string.weidabiao));
        ivStepXiaohao.setText(getString(R.string.weidabiao));
        ivStepAllSteps.setText(getString(R.string.weidabiao));

        // Only the unit label changes here; the distance value itself is converted further down.
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            txtKm.setText(R.string.mi);
        }


        if (todayData != null) {
            // A day with zero steps and zero calories leaves the three big text views as the
            // layout defines them.
            if (todayData.step > 0 || todayData.calories > 0) {
                // 选择 mile 单位时换算，否则默认km

                if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
                    //用的是 当前实际运动距离的  距离 米为scope:
                    tvTodayOne.setText(decimalFormat.format(Utils.kmToMiles(todayData.getDistance() / 1000f)) + "");
                } else {
                    tvTodayOne.setText(decimalFormat.format(todayData.getDistance() / 1000f) + "");
                }
                tvTodayTwo.setText(todayData.getCalories() + "");
                tvTodayThree.setText(todayData.getStep() + "");

                ivStepAllSteps.setVisibility(View.VISIBLE);
                ivStepXiaohao.setVisibility(View.VISIBLE);
                ivStepLicheng.setVisibility(View.VISIBLE);

                // The comparison is strict, so a step count equal to the goal keeps the
                // not-reached badges. All three badges follow this single step test.
                if (todayData.getStep() > todayData.getStepGoal()) {

                    ivStepAllSteps.setBackgroundResource(R.mipmap.normal);
                    ivStepXiaohao.setBackgroundResource(R.mipmap.normal);
                    ivStepLicheng.setBackgroundResource(R.mipmap.normal);

                    ivStepLicheng.setText(getString(R.string.normal));
                    ivStepXiaohao.setText(getString(R.string.normal));
                    ivStepAllSteps.setText(getString(R.string.normal));
                }


            }
        }

        Log.d(tag, "initialize: date:" + date);
        //读取当天的分钟级别数据
        tenDataList = homeDataManager.getTenDataForDay(date);
        //从分钟级别的数据 构建出 图表所需的数据
        homeDataManager.buildHalfHourSteps(tenDataList);

        //获取图表上应该得到的数据 值
        valueList = homeDataManager.getHalfHourSteps();
        // The values and the keys are read only after buildHalfHourSteps, because both come from
        // state that call fills inside the manager.
        List<Integer> halfHourKeys = homeDataManager.getHalfHourKeys();
        detailStepChart.setDailyList(valueList, halfHourKeys);
        Log.d(tag, "initialize: detailStepChart:" + detailStepChart);
        Log.d(tag, "initialize: valueList:" + valueList);

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * 这个fragment可见时输出调试信息
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This method only logs. When it runs before initData, the logged list and chart fields
        // can still be null.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(tag, "setUserVisibleHint: position:" + position);
            Log.d(tag, "setUserVisibleHint: date:" + date);
            Log.d(tag, "setUserVisibleHint: valueList:" + valueList);
            Log.d(tag, "setUserVisibleHint: detailStepChart:" + detailStepChart);
            Log.d(tag, "setUserVisibleHint: tenDataList：" + tenDataList);
        }
    }

}
