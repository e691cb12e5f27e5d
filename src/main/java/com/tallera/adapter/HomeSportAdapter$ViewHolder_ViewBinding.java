/*
 * Connects a HomeSportAdapter row holder to the views of its inflated row, and later disconnects
 * them. The constructor looks up each view by id in the source view, checks it against the
 * expected class and stores it in the matching holder field. unbind sets every one of those fields
 * back to null. ButterKnife.bind in the holder's constructor reaches this class by the holder's
 * class name, so the fields and ids here have to stay in step with the holder's @BindView
 * annotations.
 */
package com.tallera.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;

public class HomeSportAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null to mark the bindings as cleared.
   */
  private HomeSportAdapter.ViewHolder target;

  public HomeSportAdapter$ViewHolder_ViewBinding(HomeSportAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row or the view has another
    // class, and puts the quoted field name in the message. A layout lacking any of these ids
    // therefore fails while the holder is built, not later with a null field.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
    target.txtSportType = Utils.findRequiredViewAsType(source, R.id.txtSportType, "field 'txtSportType'", TextView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.calories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'calories'", TextView.class);
    target.haiBaValue = Utils.findRequiredViewAsType(source, R.id.haiBaValue, "field 'haiBaValue'", TextView.class);
    target.llMountainType = Utils.findRequiredViewAsType(source, R.id.llMountainType, "field 'llMountainType'", LinearLayout.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", TextView.class);
    target.llStepType = Utils.findRequiredViewAsType(source, R.id.llStepType, "field 'llStepType'", LinearLayout.class);
    target.rlSportType = Utils.findRequiredViewAsType(source, R.id.rlSportType, "field 'rlSportType'", RelativeLayout.class);
    target.swimCalorie = Utils.findRequiredViewAsType(source, R.id.swimCalorie, "field 'swimCalorie'", TextView.class);
    target.swimDuration = Utils.findRequiredViewAsType(source, R.id.swimDuration, "field 'swimDuration'", TextView.class);
    // In this line and the next two, the field name differs from the id: txtTotalStepTip takes
    // R.id.txtTotalStep, txtEnergeTip takes R.id.txtEnerge and txtLichengTip takes
    // R.id.txtLicheng, matching the holder's annotations.
    target.txtTotalStepTip = Utils.findRequiredViewAsType(source, R.id.txtTotalStep, "field 'txtTotalStepTip'", TextView.class);
    target.txtEnergeTip = Utils.findRequiredViewAsType(source, R.id.txtEnerge, "field 'txtEnergeTip'", TextView.class);
    target.txtLichengTip = Utils.findRequiredViewAsType(source, R.id.txtLicheng, "field 'txtLichengTip'", TextView.class);
    target.txtDurationTip = Utils.findRequiredViewAsType(source, R.id.txtDurationTip, "field 'txtDurationTip'", TextView.class);
    target.swimDurationTip = Utils.findRequiredViewAsType(source, R.id.swimDurationTip, "field 'swimDurationTip'", TextView.class);
    target.swimEnergyTip = Utils.findRequiredViewAsType(source, R.id.swimEnergyTip, "field 'swimEnergyTip'", TextView.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
    target.rlSwim = Utils.findRequiredViewAsType(source, R.id.rlSwim, "field 'rlSwim'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads and clears the stored target first, so a second unbind finds null and throws instead
    // of clearing the fields twice.
    HomeSportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the holder no longer keeps the row's views reachable through
    // these fields.
    target.date = null;
    target.ivSportType = null;
    target.txtSportType = null;
    target.ivMap = null;
    target.distance = null;
    target.duration = null;
    target.calories = null;
    target.haiBaValue = null;
    target.llMountainType = null;
    target.step = null;
    target.llStepType = null;
    target.rlSportType = null;
    target.swimCalorie = null;
    target.swimDuration = null;
    target.txtTotalStepTip = null;
    target.txtEnergeTip = null;
    target.txtLichengTip = null;
    target.txtDurationTip = null;
    target.swimDurationTip = null;
    target.swimEnergyTip = null;
    target.txtKm = null;
    target.rlSwim = null;
  }
}
