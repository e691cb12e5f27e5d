/*
 * Binds views from an inflated layout into MineFragment's fields and routes clicks to it, then
 * undoes both. The constructor looks up each id in source, type-checks it and assigns it to the
 * matching target field. For six row views it also attaches a click listener that calls
 * target.onViewClicked(v), and it keeps those six views here so unbind can detach their listeners.
 * unbind may run only once per binding; after it, the fragment's view fields are null and must not
 * be used.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallera.R;

/**
 * One instance per bind. It holds the target only until unbind, and a null target is how a second
 * unbind is detected.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so unbind can clear this view's click listener; the target's own field is nulled
   * separately.
   */
  private View goalRlView;

  private View bmiRlView;

  private View heartRlView;

  private View versionRlView;

  private View infoRlView;

  private View bibbbView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from source, so the layout must contain every id
    // requested here; the quoted text only feeds that error message.
    view = Utils.findRequiredView(source, R.id.mine_goal_rl, "field 'mGoalRl' and method 'onViewClicked'");
    target.mGoalRl = Utils.castView(view, R.id.mine_goal_rl, "field 'mGoalRl'", RelativeLayout.class);
    goalRlView = view;
    // The debouncing listener ignores a click that arrives right after another one. All six
    // clickable rows share one handler, so onViewClicked must branch on v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bmi_rl, "field 'mBMIRl' and method 'onViewClicked'");
    target.mBMIRl = Utils.castView(view, R.id.mine_bmi_rl, "field 'mBMIRl'", RelativeLayout.class);
    bmiRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_heart_rl, "field 'mHeartRl' and method 'onViewClicked'");
    target.mHeartRl = Utils.castView(view, R.id.mine_heart_rl, "field 'mHeartRl'", RelativeLayout.class);
    heartRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_version_rl, "field 'mVersionRl' and method 'onViewClicked'");
    target.mVersionRl = Utils.castView(view, R.id.mine_version_rl, "field 'mVersionRl'", RelativeLayout.class);
    versionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_info_rl, "field 'mInfoRl' and method 'onViewClicked'");
    target.mInfoRl = Utils.castView(view, R.id.mine_info_rl, "field 'mInfoRl'", RelativeLayout.class);
    infoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are bound but get no listener, so unbind only nulls their fields.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.mine_nickname, "field 'mNickName'", TextView.class);
    target.mFace = Utils.findRequiredViewAsType(source, R.id.mine_face, "field 'mFace'", ImageView.class);
    target.txtBMI = Utils.findRequiredViewAsType(source, R.id.txtBMI, "field 'txtBMI'", TextView.class);
    target.rzHeart = Utils.findRequiredViewAsType(source, R.id.rzHeart, "field 'rzHeart'", TextView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
    target.llBiaopan = Utils.findRequiredViewAsType(source, R.id.llBiaopan, "field 'llBiaopan'", LinearLayout.class);
    // bibbbItemView is the sixth clickable row. Each lookup reads source on its own, so binding it
    // after the plain views changes nothing.
    view = Utils.findRequiredView(source, R.id.bibbbItemView, "field 'bibbbItemView' and method 'onViewClicked'");
    target.bibbbItemView = Utils.castView(view, R.id.bibbbItemView, "field 'bibbbItemView'", RelativeLayout.class);
    bibbbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBiaoPan = Utils.findRequiredViewAsType(source, R.id.ivBiaoPan, "field 'ivBiaoPan'", ImageView.class);
    target.ivBiaoPan2 = Utils.findRequiredViewAsType(source, R.id.ivBiaoPan2, "field 'ivBiaoPan2'", ImageView.class);
    target.MineFragmentParent = Utils.findRequiredViewAsType(source, R.id.MineFragmentParent, "field 'MineFragmentParent'", RelativeLayout.class);
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target null and throws, because the view fields below were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoalRl = null;
    target.mBMIRl = null;
    target.mHeartRl = null;
    target.mVersionRl = null;
    target.mInfoRl = null;
    target.mNickName = null;
    target.mFace = null;
    target.txtBMI = null;
    target.rzHeart = null;
    target.txtVersion = null;
    target.llBiaopan = null;
    target.bibbbItemView = null;
    target.ivBiaoPan = null;
    target.ivBiaoPan2 = null;
    target.MineFragmentParent = null;
    target.xxListView = null;

    // Removing the listeners stops the detached views from calling back into the fragment; the
    // view fields are then dropped.
    goalRlView.setOnClickListener(null);
    goalRlView = null;
    bmiRlView.setOnClickListener(null);
    bmiRlView = null;
    heartRlView.setOnClickListener(null);
    heartRlView = null;
    versionRlView.setOnClickListener(null);
    versionRlView = null;
    infoRlView.setOnClickListener(null);
    infoRlView = null;
    bibbbView.setOnClickListener(null);
    bibbbView = null;
  }
}
