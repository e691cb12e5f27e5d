/*
 * ButterKnife binding for DfuUpgradeActivity. The constructor finds each view by id under the
 * given root and assigns it to the activity's field. It also sends clicks on txtUpdateAgain to
 * reUpgrade through a debouncing listener. unbind clears those fields and the listener, and it may
 * be called only once.
 */
package com.tallera.dfu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.TopTitleLableView;

public class DfuUpgradeActivity_ViewBinding implements Unbinder {
  private DfuUpgradeActivity target;

  private View txtUpdateAgainView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public DfuUpgradeActivity_ViewBinding(DfuUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DfuUpgradeActivity_ViewBinding(final DfuUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.ivRotation = Utils.findRequiredViewAsType(source, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.rlUpgrade = Utils.findRequiredViewAsType(source, R.id.rlUpgrade, "field 'rlUpgrade'", LinearLayout.class);
    // Fetched as a plain View first because the same view supplies both the field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.txtUpdateAgain, "field 'txtUpdateAgain' and method 'reUpgrade'");
    target.txtUpdateAgain = Utils.castView(view, R.id.txtUpdateAgain, "field 'txtUpdateAgain'", TextView.class);
    txtUpdateAgainView = view;
    // The debouncing listener collapses rapid repeated clicks into a single reUpgrade call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reUpgrade();
      }
    });
    target.llNotUpgrade = Utils.findRequiredViewAsType(source, R.id.llNotUpgrade, "field 'llNotUpgrade'", LinearLayout.class);
    target.topTitleLableView = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitleLableView'", TopTitleLableView.class);
  }

  @Override
  public void unbind() {
    DfuUpgradeActivity target = this.target;
    // Because target is nulled just below, a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRotation = null;
    target.txtProgress = null;
    target.rlUpgrade = null;
    target.txtUpdateAgain = null;
    target.llNotUpgrade = null;
    target.topTitleLableView = null;

    // The anonymous listener holds target, so removing it stops the view from keeping the activity
    // reachable.
    txtUpdateAgainView.setOnClickListener(null);
    txtUpdateAgainView = null;
  }
}
