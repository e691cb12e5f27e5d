/*
 * Connects ExciseMapDetailActivity's fields to the views of its layout and wires its clicks. The
 * constructor looks up each id in source and fails when a required view is missing or of the wrong
 * type. Clicks on rlDetail call clickDetail, on ivShare call Share, and on ivBack call back.
 * unbind undoes this once: it clears the fields and listeners, and throws if the bindings were
 * already cleared.
 */
package com.tallera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.tallera.R;

public class ExciseMapDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null; a null here is how a second unbind is detected.
   */
  private ExciseMapDetailActivity target;

  /**
   * Views that got click listeners are kept so unbind can remove those listeners.
   */
  private View rlDetailView;

  private View ivShareView;

  private View ivBackView;

  public ExciseMapDetailActivity_ViewBinding(final ExciseMapDetailActivity target, View source) {
    this.target = target;

    View view;
    // Utils here is ButterKnife's internal helper, not the app's Utils class. The description
    // string goes into the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.rlDetail, "field 'rlDetail' and method 'clickDetail'");
    target.rlDetail = Utils.castView(view, R.id.rlDetail, "field 'rlDetail'", RelativeLayout.class);
    rlDetailView = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap runs clickDetail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail();
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.rlStep = Utils.findRequiredViewAsType(source, R.id.rlStep, "field 'rlStep'", RelativeLayout.class);
    target.rlHb = Utils.findRequiredViewAsType(source, R.id.rlHb, "field 'rlHb'", RelativeLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
    target.txtAltitude = Utils.findRequiredViewAsType(source, R.id.txtAltitude, "field 'txtAltitude'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.caloies = Utils.findRequiredViewAsType(source, R.id.caloies, "field 'caloies'", TextView.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'Share'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Share();
      }
    });
    // ivBack has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ExciseMapDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDetail = null;
    target.mMapView = null;
    target.rlStep = null;
    target.rlHb = null;
    target.date = null;
    target.distance = null;
    target.txtStep = null;
    target.txtAltitude = null;
    target.duration = null;
    target.speed = null;
    target.caloies = null;
    target.txtKm = null;
    target.ivShare = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity.
    rlDetailView.setOnClickListener(null);
    rlDetailView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
