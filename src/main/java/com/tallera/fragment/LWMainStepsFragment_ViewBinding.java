/*
 * Binds the fragment's view fields to views looked up by id in the inflated source view. The
 * constructor assigns each field through findRequiredViewAsType, which throws if a view is missing
 * or has the wrong type. unbind nulls every field so the fragment no longer holds those views. It
 * can run only once, because the target reference is cleared first, and a second call throws
 * IllegalStateException.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.DetailStepChart;
import com.tallera.view.RingView;

public class LWMainStepsFragment_ViewBinding implements Unbinder {
  private LWMainStepsFragment target;

  public LWMainStepsFragment_ViewBinding(LWMainStepsFragment target, View source) {
    this.target = target;

    target.tvTodayDistance = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayDistance'", TextView.class);
    target.tvTodayCalo = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayCalo'", TextView.class);
    target.btn_chart = Utils.findRequiredViewAsType(source, R.id.btn_chart, "field 'btn_chart'", Button.class);
    target.tvStepsNumber = Utils.findRequiredViewAsType(source, R.id.tv_steps_number, "field 'tvStepsNumber'", TextView.class);
    target.tvStepsTarget = Utils.findRequiredViewAsType(source, R.id.tv_steps_target, "field 'tvStepsTarget'", TextView.class);
    target.tvTodayStep = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayStep'", TextView.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
    target.ringView = Utils.findRequiredViewAsType(source, R.id.ringview, "field 'ringView'", RingView.class);
    target.detailStepChart = Utils.findRequiredViewAsType(source, R.id.StepChart, "field 'detailStepChart'", DetailStepChart.class);
  }

  @Override
  public void unbind() {
    LWMainStepsFragment target = this.target;
    // The target field doubles as the "still bound" flag. It is read before it is cleared, so a
    // repeated unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodayDistance = null;
    target.tvTodayCalo = null;
    target.btn_chart = null;
    target.tvStepsNumber = null;
    target.tvStepsTarget = null;
    target.tvTodayStep = null;
    target.txtKm = null;
    target.ringView = null;
    target.detailStepChart = null;
  }
}
