/*
 * Connects LWHeartTodayFragment's three statistic labels and its heart chart to their views by id,
 * and clears them again on unbind.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.HeartChartBak;

public class LWHeartTodayFragment_ViewBinding implements Unbinder {
    private LWHeartTodayFragment target;

    public LWHeartTodayFragment_ViewBinding(LWHeartTodayFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in source with the stated type; otherwise
        // ButterKnife throws, naming the field in the message.
        target.tvTodayOne = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayOne'", TextView.class);
        target.tvTodayTwo = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayTwo'", TextView.class);
        target.tvTodayThree = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayThree'", TextView.class);
        target.heartStraight = Utils.findRequiredViewAsType(source, R.id.heartCharts, "field 'heartStraight'", HeartChartBak.class);
    }

    @Override
    public void unbind() {
        LWHeartTodayFragment target = this.target;
        // A second unbind call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTodayOne = null;
        target.tvTodayTwo = null;
        target.tvTodayThree = null;
        target.heartStraight = null;
    }
}
