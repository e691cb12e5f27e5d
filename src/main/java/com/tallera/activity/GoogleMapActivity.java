/*
 * Draws a route on a Google map, takes a snapshot of it, hands the bitmap with the file name from
 * the intent to GoogleScreenShotHelper.saveScreenShot, and then closes itself. onCreate parses the
 * "latLants" JSON extra into latLngs and requests the map. onMapReady draws the polyline with
 * start and end markers; once the map has loaded, the camera is fitted to the route and a snapshot
 * is scheduled. The handler ties the steps together: message 2 takes the snapshot, message 1 is
 * treated as success, and message 3 is the timeout. Messages 1 and 3 both end the activity.
 */
package com.tallera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.entry.Lats;
import com.tallera.eventbus.MapNotice;
import com.tallera.utils.GoogleScreenShotHelper;
import com.tallera.utils.Utils;
import com.tallera.view.LoadDataDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoogleMapActivity extends FragmentActivity implements GoogleMap.SnapshotReadyCallback, OnMapReadyCallback {
    private GoogleMap googleMap;
    private MapView mapView;
    /**
     * Name taken from the "fileName" extra and passed along with each snapshot.
     */
    String fileName;
    ViewGroup container;
    private LoadDataDialog loadingDialog;
    List<LatLng> latLngs = new ArrayList<LatLng>();    //Lisf 中存储着你的轨迹点：<latitude,longitude>, 注意,key点是<纬度，经度>，而不是<经度，纬度>。

    /**
     * Message protocol: 2 takes the snapshot and returns without finishing. 1 posts MapNotice,
     * cancels the pending timeout and reports success. 3 cancels any queued snapshot or success
     * and reports failure. Both 1 and 3 fall through to finish(), and unknown codes just return.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                EventBus.getDefault().post(new MapNotice());
                // Cancels the 10000 ms timeout so that a success is not followed by a failure
                // message.
                handler.removeMessages(3);
                Utils.showToast(getApplicationContext(), getString(R.string.generationMapSuccess));

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            } else if (msg.what == 2) {
                googleMap.snapshot(GoogleMapActivity.this);
                Log.i("dialog:", "------snapshot------");
                return;
            } else if (msg.what == 3) {
                // Drops a queued snapshot and a queued success so that neither runs after the
                // failure path has finished the activity.
                handler.removeMessages(2);
                handler.removeMessages(1);
                Utils.showToast(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.generationMapFailed));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                return;
            }
            finish();
        }
    };


    //  截图 回调 创建
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        Log.i("dialog:", "------onSnapshotReady------");
        GoogleScreenShotHelper.saveScreenShot(bitmap, container, mapView, fileName, handler, container);
    }

    //     地图 准备好
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map before drawRoute runs, because drawRoute makes every map call through
        // this field.
        this.googleMap = googleMap;
        drawRoute();
    }

    public void drawRoute() {
       // The polyline is added even when latLngs is empty. The markers, the bounds fit and both
       // timers below need at least one point.
       PolylineOptions rectOptions = new PolylineOptions().width(16.0F).color(0xFF19BFFD);
        rectOptions.addAll(latLngs);                //latLngs 表示你的轨迹点信息，分别由纬度和经度组成
        googleMap.addPolyline(rectOptions);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // A fixed zoom of 16 is applied first. For a non-empty route it is replaced by the bounds
        // fit once the map has loaded.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        if (latLngs.size() > 0) {
        // The bounds grow to cover every point, so the whole route fits in view.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngs.size(); i++) {
            builder.include((latLngs.get(i)));
        }
        googleMap.addMarker(new MarkerOptions().position(latLngs.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));     //初始位置的 标志点
        googleMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));   //终点位置的 标志点
        // Fitting to bounds waits until the map has finished loading, because moveCamera with
        // newLatLngBounds needs a laid-out map. The snapshot is queued 4000 ms after that.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 30 is the padding in pixels kept around the route bounds.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));    // bounds 表示你想要显示的 区域
                handler.sendEmptyMessageDelayed(2, 4000);     //截图
            }
        });
        // Timeout: if no success message arrives within 10000 ms of drawing, message 3 reports
        // failure and finishes. With an empty route, neither this timeout nor the snapshot is
        // queued.
        handler.sendEmptyMessageDelayed(3, 10000);
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.Transparent); //第一步设置为透明
        setContentView(R.layout.dialog_googlemapview);

        container = (ViewGroup) findViewById(R.id.container);
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs each lifecycle call forwarded, starting with onCreate here; the overrides
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        fileName = getIntent().getStringExtra("fileName");
        // JSON list of Lats objects, decoded with Gson. When the extra is absent, latLngs stays
        // empty.
        String latList = getIntent().getStringExtra("latLants");
        if (latList != null) {
          List<Lats> latses = new Gson().fromJson(latList, new TypeToken<List<Lats>>() {
            }.getType());
           latLngs = new ArrayList<LatLng>();
           for (int i = 0; i < latses.size(); i++) {
               // Points whose latitude is exactly 0 are dropped, whatever their longitude.
               if (latses.get(i).getLatitude() != 0) {
                    double[] reGPS = {latses.get(i).getLatitude(), latses.get(i).getLongitude()};         //<纬度>, <经度>
                   latLngs.add(new LatLng(reGPS[0], reGPS[1]));
               }
           }
      }
   }


    //     ------------------------------- 生命流程 方法 -----------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A queued snapshot or timeout must not run on the destroyed map.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }
}
