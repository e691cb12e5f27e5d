/*
 * Binds XXXWDeF's list and container views from source and sends clicks on the back row to
 * target.onViewClicked(), which takes no view argument. unbind clears both fields and the back
 * row's listener, and it throws if run a second time.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallera.R;

public class XXXWDeF_ViewBinding implements Unbinder {
  private XXXWDeF target;

  /**
   * Kept only so unbind can detach its listener; the target has no field for this view.
   */
  private View backView;

  public XXXWDeF_ViewBinding(final XXXWDeF target, View source) {
    this.target = target;

    View view;
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
    target.allLayout = Utils.findRequiredViewAsType(source, R.id.allLayout, "field 'allLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mygoal_back_rl, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    XXXWDeF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xxListView = null;
    target.allLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
