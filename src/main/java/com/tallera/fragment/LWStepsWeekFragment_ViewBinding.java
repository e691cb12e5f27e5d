/*
 * Connects LWStepsWeekFragment's chart, list and text views to views in its inflated layout, and
 * clears them again. The constructor assigns each field by id, and unbind nulls those six fields
 * once.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.DetailWeekChart;

public class LWStepsWeekFragment_ViewBinding implements Unbinder {
  private LWStepsWeekFragment target;

  /**
   * Each lookup fails when the id is absent or its view is not of the requested class. The quoted
   * field name identifies the lookup in that failure.
   */
  public LWStepsWeekFragment_ViewBinding(LWStepsWeekFragment target, View source) {
    this.target = target;

    target.tvTodayOne = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayOne'", TextView.class);
    target.tvTodayTwo = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayTwo'", TextView.class);
    target.tvTodayThree = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayThree'", TextView.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
    target.detailWeekChart = Utils.findRequiredViewAsType(source, R.id.detailWeekChart, "field 'detailWeekChart'", DetailWeekChart.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    LWStepsWeekFragment target = this.target;
    // unbind clears target before nulling the fields, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodayOne = null;
    target.tvTodayTwo = null;
    target.tvTodayThree = null;
    target.txtKm = null;
    target.detailWeekChart = null;
    target.listView = null;
  }
}
