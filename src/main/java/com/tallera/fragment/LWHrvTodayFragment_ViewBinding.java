/*
 * Connects the three value labels and the HRV chart from the inflated layout to the fragment's
 * fields, and clears all four on unbind.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.HeartChartHrv;

public class LWHrvTodayFragment_ViewBinding implements Unbinder {
    private LWHrvTodayFragment target;

    public LWHrvTodayFragment_ViewBinding(LWHrvTodayFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing from the layout or the view found has a
        // different type.
        target.tvTodayOne = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayOne'", TextView.class);
        target.tvTodayTwo = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayTwo'", TextView.class);
        target.tvTodayThree = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayThree'", TextView.class);
        target.hrvStraight = Utils.findRequiredViewAsType(source, R.id.heartChartHrv, "field 'hrvStraight'", HeartChartHrv.class);
    }

    @Override
    public void unbind() {
        LWHrvTodayFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTodayOne = null;
        target.tvTodayTwo = null;
        target.tvTodayThree = null;
        target.hrvStraight = null;
    }
}
