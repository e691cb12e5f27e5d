/*
 * Connects LWStepsMonthFragment's view fields to the views of its layout and later clears them.
 * The constructor looks up each required view by id in source and casts it to the field's type;
 * unbind drops the target and nulls the same six fields.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.DetailMonthStepChart;

public class LWStepsMonthFragment_ViewBinding implements Unbinder {
  private LWStepsMonthFragment target;

  public LWStepsMonthFragment_ViewBinding(LWStepsMonthFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // text, when the id is missing or the view has another type.
    target.tvTodayOne = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayOne'", TextView.class);
    target.tvTodayTwo = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayTwo'", TextView.class);
    target.tvTodayThree = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayThree'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.detailStepChart = Utils.findRequiredViewAsType(source, R.id.detailStepChart, "field 'detailStepChart'", DetailMonthStepChart.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
  }

  @Override
  public void unbind() {
    LWStepsMonthFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the view tree.
    target.tvTodayOne = null;
    target.tvTodayTwo = null;
    target.tvTodayThree = null;
    target.listView = null;
    target.detailStepChart = null;
    target.txtKm = null;
  }
}
