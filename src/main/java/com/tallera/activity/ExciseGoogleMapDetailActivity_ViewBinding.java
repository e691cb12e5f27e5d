/*
 * Connects ExciseGoogleMapDetailActivity to its layout. The constructor looks up each required
 * view by id, casts it, assigns it to the activity's field, and attaches click listeners that call
 * clickDetail, Share and back. unbind reverses this: it nulls every field and detaches the three
 * listeners, and it may be called only once.
 */
package com.tallera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.tallera.R;

public class ExciseGoogleMapDetailActivity_ViewBinding implements Unbinder {
  private ExciseGoogleMapDetailActivity target;

  /**
   * The views that carry click listeners are kept so that unbind can detach them.
   */
  private View rlDetailView;
  private View ivShareView;
  private View ivBackView;

  public ExciseGoogleMapDetailActivity_ViewBinding(final ExciseGoogleMapDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description in its message if the id is missing from
    // the layout; Utils here is ButterKnife's, not the app's Utils class.
    view = Utils.findRequiredView(source, R.id.rlDetail, "field 'rlDetail' and method 'clickDetail'");
    target.rlDetail = Utils.castView(view, R.id.rlDetail, "field 'rlDetail'", RelativeLayout.class);
    rlDetailView = view;
    // The debouncing listener ignores clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickDetail();
      }
    });
    // Views without handlers are looked up and cast in a single call.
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
      public void doClick(View clickedView) {
        target.Share();
      }
    });
    target.mGoogeMapView = Utils.findRequiredViewAsType(source, R.id.googleMapView, "field 'mGoogeMapView'", MapView.class);
    // The back button has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ExciseGoogleMapDetailActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDetail = null;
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
    target.mGoogeMapView = null;

    // Removing the listeners drops their references to the activity.
    rlDetailView.setOnClickListener(null);
    rlDetailView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
