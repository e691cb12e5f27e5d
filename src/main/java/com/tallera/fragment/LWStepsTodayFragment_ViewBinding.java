/*
 * Connects LWStepsTodayFragment's view fields to views inside an inflated layout, and clears them
 * again later. The constructor looks each field's view up in source by its id and assigns it.
 * unbind nulls the same eight fields and drops the target, so it can run only once per binding.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.DetailStepStaticChart;

public class LWStepsTodayFragment_ViewBinding implements Unbinder {
  private LWStepsTodayFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing or its view has a different type. The
   * quoted field name labels that failure.
   */
  public LWStepsTodayFragment_ViewBinding(LWStepsTodayFragment target, View source) {
    this.target = target;

    target.tvTodayOne = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayOne'", TextView.class);
    target.tvTodayTwo = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayTwo'", TextView.class);
    target.tvTodayThree = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayThree'", TextView.class);
    target.ivStepLicheng = Utils.findRequiredViewAsType(source, R.id.iv_step_licheng, "field 'ivStepLicheng'", TextView.class);
    target.ivStepXiaohao = Utils.findRequiredViewAsType(source, R.id.iv_step_xiaohao, "field 'ivStepXiaohao'", TextView.class);
    target.ivStepAllSteps = Utils.findRequiredViewAsType(source, R.id.iv_step_all_steps, "field 'ivStepAllSteps'", TextView.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
    target.detailStepChart = Utils.findRequiredViewAsType(source, R.id.detailStepChart, "field 'detailStepChart'", DetailStepStaticChart.class);
  }

  @Override
  public void unbind() {
    LWStepsTodayFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodayOne = null;
    target.tvTodayTwo = null;
    target.tvTodayThree = null;
    target.ivStepLicheng = null;
    target.ivStepXiaohao = null;
    target.ivStepAllSteps = null;
    target.txtKm = null;
    target.detailStepChart = null;
  }
}
