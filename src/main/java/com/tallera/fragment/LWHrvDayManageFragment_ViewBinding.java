/*
 * Connects the pager view from the inflated layout to the fragment's field, and clears that field
 * again on unbind.
 */
package com.tallera.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;

public class LWHrvDayManageFragment_ViewBinding implements Unbinder {
    private LWHrvDayManageFragment target;

    public LWHrvDayManageFragment_ViewBinding(LWHrvDayManageFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or that view is not a ViewPager.
        target.vpDayStatistica = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'vpDayStatistica'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LWHrvDayManageFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpDayStatistica = null;
    }
}
