/*
 * Shows one finished workout on an AMap 2D map with its summary below. onCreate reads the "type",
 * "maptype" and "exercise" extras, draws the stored route, asks for location and storage
 * permissions when any are missing, and then fills the text rows through updateInfo. The share
 * button saves a screenshot to MediaStore and offers it to other apps. Its path is kept in
 * imagePath so that onResume, and also onCleanup, can delete the image. The activity also acts as
 * a LocationSource: activate starts one location client that feeds fixes to the map's listener
 * until deactivate stops it.
 */
package com.tallera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.R;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.Lats;
import com.tallera.utils.GPSUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ExciseMapDetailActivity extends ZLBaseFragmentActivity implements
        AMapLocationListener, LocationSource {
    final String tag = ExciseMapDetailActivity.class.getSimpleName();
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Taken from mMapView on the first drawRoute call, which runs in onCreate. The location
     * callback uses it afterwards.
     */
    private AMap aMap;
    @BindView(R.id.rlDetail)
    RelativeLayout rlDetail;
    ExerciseData exercise;
    @BindView(R.id.rlStep)
    RelativeLayout rlStep;
    @BindView(R.id.rlHb)
    RelativeLayout rlHb;

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.txtAltitude)
    TextView txtAltitude;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.speed)
    TextView speed;
    int type;
    @BindView(R.id.caloies)
    TextView caloies;
    @BindView(R.id.txtKm)
    TextView txtKm;

    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    String mapType;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    /**
     * Parses the exercise's latLngs JSON into Lats points and drops any point whose latitude or
     * longitude is exactly 0. It converts the rest with GPSUtil.convertToMapCoordinate and draws
     * them as one 16 px line. With no usable points the line is empty and the camera only zooms to
     * 16. Otherwise the camera frames every point with 15 px padding, and the first and last
     * points get the start and end icons.
     */
    private void drawRoute() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        List<LatLng> pointmap=new ArrayList<>();
        if (exercise != null && exercise.getLatLngs() != null) {
            List<Lats> listLatLng = new Gson().fromJson(exercise.getLatLngs(), new TypeToken<List<Lats>>() {}.getType());
            pointmap = new ArrayList<>();
            for (int i = 0; i < listLatLng.size(); i++) {
                if (listLatLng.get(i).getLatitude() == 0 || listLatLng.get(i).getLongitude() == 0) {
                    continue;
                }
                double gps[] = GPSUtil.convertToMapCoordinate(listLatLng.get(i).getLatitude(), listLatLng.get(i).getLongitude());
                pointmap.add(new LatLng(gps[0], gps[1]));

            }
        }

        // The color is ARGB with full alpha.
        PolylineOptions polylineOption = new PolylineOptions().width(16f).color(0XFF19BFFD);

        polylineOption.addAll(pointmap);
        aMap.addPolyline(polylineOption);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Sets a fixed zoom first so the map has a level even with no route. The bounds animation
        // below replaces it when points exist.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        if (pointmap.size() > 0) {
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < pointmap.size(); i++) {
                boundBuilder.include(pointmap.get(i));
            }
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(boundBuilder.build(), 15));
            aMap.addMarker(new MarkerOptions().position(pointmap.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
            aMap.addMarker(new MarkerOptions().position(pointmap.get(pointmap.size()-1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
        }
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

            }

        }
    };

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.ivShare)
    public void Share(){
        try {
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                    captureScreen(this), null, null));
            imagePath = Utils.getPathFromUri(getApplicationContext(), uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getTitle()));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * An empty string means no shared image is waiting to be deleted. onResume and onCleanup test
     * it before deleting.
     */
    String imagePath = "";
    /**
     * Copies the decor view's drawing cache and crops off the status bar, whose height is the top
     * of the visible frame. On a 1080x1920 display with a 72 px bar, the bitmap is 1080x1848
     * starting at y=72. The cache is destroyed before the bitmap is returned.
     */
    public Bitmap captureScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        cv.buildDrawingCache();
        Rect rect = new Rect();
        cv.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        cv.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(), 0,
                statusBarHeight, width, height - statusBarHeight);
        cv.destroyDrawingCache();
        return bmp;
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    /**
     * True until the first successful fix has centred the map.
     */
    boolean firstFix = true;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            Log.i(tag, "onLocationChanged :" + amapLocation.getLatitude() + " Long: " + amapLocation.getLongitude());
            LatLng mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (firstFix) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentLatLng));
                firstFix = false;
            }
            locationListener.onLocationChanged(amapLocation);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;


        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);

            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationOption.setInterval(1000L);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.rlDetail)
    public void clickDetail() {
        Intent intent = new Intent(this, ExciseHeartDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("exercise", exercise);

        this.startActivity(intent);
    }

    @Override
    protected void onCleanup() {
        deactivate();
        if (imagePath.length()>1) Utils.deleteFile(imagePath);
    }

    /**
     * Types 0 to 2 show the step row; other types leave it as laid out.
     */
    void updateInfo() {
        switch (type) {
            case 0:
            case 1:
            case 2:

                rlStep.setVisibility(View.VISIBLE);

                break;
        }

        // With the imperial setting, the unit label becomes R.string.yl and the distance, divided
        // by 1000, goes through Utils.kmToMiles. Otherwise it is shown in kilometres. Either way
        // it has one decimal from decimalFormat.
        if(MySharedPf.getInstance(getApplicationContext()).isImperialUnit()){
            txtKm.setText(getString(R.string.yl));
            distance.setText(decimalFormat.format(Utils.kmToMiles(exercise.getDistance()/1000)) + "");
        }else distance.setText(decimalFormat.format(exercise.getDistance()/1000) + "");
        txtStep.setText("" + exercise.getStep());

        caloies.setText("" + exercise.getCalories());
        // Hours and minutes from the duration in seconds, without padding: 3900 gives "1:5".
        duration.setText((exercise.getDuration())/3600 + ":" + (exercise.getDuration())%3600/60);

        if (exercise.getDistance()!=0) {
            // pace in minutes per unit of distance, the tenths of a minute shown as seconds
            float tempSpeed = 0;
            // Minutes divided by distance units. For example 1650 s over 5000 m in metric is 27.5
            // / 5 = 5.5, which shows as 5'30".
            if(MySharedPf.getInstance(getApplicationContext()).isImperialUnit()) tempSpeed = (exercise.getDuration()/60f) / (Utils.kmToMiles( exercise.getDistance() )/ 1000);
            else tempSpeed = (exercise.getDuration()/60f) / (( exercise.getDistance() )/ 1000);
            // English symbols make '.' the separator so the split yields whole minutes and one
            // tenth digit.
            String speedStr = String.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH)).format(tempSpeed));
            int feng = Integer.valueOf(speedStr.split("\\.")[0]);
            int miao = (int) (Integer.valueOf(speedStr.split("\\.")[1])*6f);
            speed.setText(feng+"\'"+miao+"\"");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        ButterKnife.bind(this);
        // The map view needs onCreate with the saved state before drawRoute asks it for its map.
        mMapView.onCreate(savedInstanceState);

        // Type defaults to 0 when absent, and 0 shows the step row in updateInfo.
        type = getIntent().getIntExtra("type", 0);
        mapType = getIntent().getStringExtra("maptype");
        exercise = (ExerciseData) getIntent().getSerializableExtra("exercise");

        // Requires the exercise extra; without it this line throws.
        date.setText(exercise.getDate());

        drawRoute();
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 0 with a rationale string. The results arrive in onPermissionsGranted and
        // onPermissionsDenied, which only pass them to the base class.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.needPositionPermision), 0, perms);
        }


        updateInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view's lifecycle calls are forwarded from each matching activity callback so the
        // view can manage its resources.
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
        // Runs when coming back, for example from the share chooser. It deletes the MediaStore row
        // whose DATA column equals the saved path, then the file itself. It resets the path so
        // this happens once per share.
        if (!imagePath.equals("")){
            String selection = MediaStore.Images.Media.DATA + "=?";
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection,new String[]{imagePath});
            Utils.deleteFile(imagePath);
            imagePath = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
