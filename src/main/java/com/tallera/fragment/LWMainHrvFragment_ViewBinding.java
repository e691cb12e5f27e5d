/*
 * Connects LWMainHrvFragment's view fields to the views of an inflated layout and detaches them
 * again through ButterKnife's Unbinder. The constructor looks up each of the eight views by id and
 * assigns it to its field; unbind clears them all.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.HeartChartHrv;
import com.tallera.view.RingView;

public class LWMainHrvFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which sets it to null; a null value is how a repeated unbind is detected.
     */
    private LWMainHrvFragment target;

  public LWMainHrvFragment_ViewBinding(LWMainHrvFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // another type.
    target.tvTodayLowHeart = Utils.findRequiredViewAsType(source, R.id.tv_today_one, "field 'tvTodayLowHeart'", TextView.class);
    target.tvTodayCenter = Utils.findRequiredViewAsType(source, R.id.tv_today_two, "field 'tvTodayCenter'", TextView.class);
    target.tvTodayHight = Utils.findRequiredViewAsType(source, R.id.tv_today_three, "field 'tvTodayHight'", TextView.class);
    target.btn_chart = Utils.findRequiredViewAsType(source, R.id.btn_chart, "field 'btn_chart'", Button.class);
    target.tvStepsNumber = Utils.findRequiredViewAsType(source, R.id.tv_steps_number, "field 'tvStepsNumber'", TextView.class);
    target.tvStepsTarget = Utils.findRequiredViewAsType(source, R.id.tv_steps_target, "field 'tvStepsTarget'", TextView.class);
    target.ringView = Utils.findRequiredViewAsType(source, R.id.heartRingView, "field 'ringView'", RingView.class);
    target.hrvStraight = Utils.findRequiredViewAsType(source, R.id.heartChartHrv, "field 'hrvStraight'", HeartChartHrv.class);
  }

  @Override
  public void unbind() {
    LWMainHrvFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the released layout.
    target.tvTodayLowHeart = null;
    target.tvTodayCenter = null;
    target.tvTodayHight = null;
    target.btn_chart = null;
    target.tvStepsNumber = null;
    target.tvStepsTarget = null;
    target.ringView = null;
    target.hrvStraight = null;
  }
}
