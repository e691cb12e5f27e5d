/*
 * Builds a full-screen AMap view for one workout and turns the workout's stored points into map
 * coordinates. It draws them as a line with start and end markers and, once the map has loaded,
 * fits the camera to the route and asks for a snapshot. The snapshot goes to
 * GoogleScreenShotHelper under fileName. The handler drives the rest: the success code posts
 * MapNotice, the timeout code shows a failure toast, and either one dismisses this dialog and the
 * optional loading dialog.
 */
package com.tallera.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.R;
import com.tallera.entry.Lats;
import com.tallera.eventbus.MapNotice;
import com.tallera.utils.GPSUtil;
import com.tallera.utils.GoogleScreenShotHelper;
import com.tallera.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap counterpart of GoogleMapActivity: draws a workout's route, snapshots the map and saves it
 * as the workout's picture, then posts MapNotice and closes itself and the loading dialog.
 */
public class MapShotDialog extends Dialog implements AMap.OnMapScreenShotListener {

    private MapView mapView;
    private AMap aMap;
    private String fileName;
    private LoadDataDialog loadingDialog;
    /**
     * Route points in map coordinates. The constructor fills this list before drawRoute reads it,
     * and a point with a zero latitude or longitude never gets here.
     */
    List<LatLng> latLngs = new ArrayList<>();

    /**
     * Message codes, as in GoogleMapActivity: 1 = snapshot saved, 2 = take snapshot, 3 = timed out.
     */
    Handler handler = new Handler() {
        // Each code clears the pending codes it would race with. Success drops the timeout, and
        // the timeout drops any queued snapshot or success, so only one toast and one dismissal
        // happen. Code 2 and unknown codes return before the dismissal, which keeps both dialogs
        // open.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                EventBus.getDefault().post(new MapNotice());
                handler.removeMessages(3);
                Utils.showToast(getContext(), getContext().getString(R.string.generationMapSuccess));
            } else if (msg.what == 2) {
                aMap.getMapScreenShot(MapShotDialog.this);
                return;
            } else if (msg.what == 3) {
                handler.removeMessages(2);
                handler.removeMessages(1);
                Utils.showToast(getContext(), getContext().getString(R.string.generationMapFailed));
            } else {
                return;
            }
            // The loading dialog is optional; without setLoadingDialog only this dialog closes.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            dismiss();
        }
    };

    /**
     * @param fileName    the workout's date, the name of its picture
     * @param latLngsJson the JSON list of the workout's Lats
     */
    public MapShotDialog(Context context, String fileName, String latLngsJson) {
        super(context);
        this.fileName = fileName;
        mapView = new MapView(context);
        setContentView(mapView);
        // The window is sized after the content is set, so the map and its snapshot cover the
        // whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The MapView needs its lifecycle calls passed on: onCreate comes before getMap, onResume
        // follows in onStart, and onPause and onDestroy follow in onStop.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        // With no JSON the route stays empty and drawRoute adds no markers and no load listener.
        // The only outcome is then the failure toast from code 3 after 10000 ms.
        if (latLngsJson != null) {
            List<Lats> latses = new Gson().fromJson(latLngsJson, new TypeToken<List<Lats>>() {
            }.getType());
            for (Lats lats : latses) {
                // A zero latitude or longitude is a missing fix.
                if (lats.getLatitude() != 0 && lats.getLongitude() != 0) {
                    double[] gps = GPSUtil.convertToMapCoordinate(lats.getLatitude(), lats.getLongitude());
                    latLngs.add(new LatLng(gps[0], gps[1]));
                }
            }
        }
        drawRoute();
    }

    private void drawRoute() {
        aMap.addPolyline(new PolylineOptions().width(16f).color(0xFF19BFFD).addAll(latLngs));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        if (latLngs.size() > 0) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            // The start marker goes on the first point and the end marker on the last; a one-point
            // route puts both on the same spot.
            aMap.addMarker(new MarkerOptions().position(latLngs.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
            aMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // The bounds fit, with 30 px padding, and the snapshot request both wait until
                    // the map reports loaded; the snapshot then comes 4000 ms later.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
                    handler.sendEmptyMessageDelayed(2, 4000);
                }
            });
        }
        // Loading, the 4000 ms wait and saving must finish within 10000 ms, or code 3 reports failure.
        handler.sendEmptyMessageDelayed(3, 10000);
    }

    /**
     * Optional; the dialog passed here is dismissed together with this one on success or timeout.
     */
    public void setLoadingDialog(LoadDataDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A queued snapshot or timeout must not run on the map destroyed below.
        handler.removeCallbacksAndMessages(null);
        // Stopping ends the map's life here: it is paused and then destroyed, not kept for a later
        // start.
        mapView.onPause();
        mapView.onDestroy();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // The handler goes to the helper along with the file name; the dialog closes only when
        // code 1 or code 3 reaches dispatchMessage.
        GoogleScreenShotHelper.saveScreenShot(bitmap, null, null, fileName, handler, null);
    }
}
