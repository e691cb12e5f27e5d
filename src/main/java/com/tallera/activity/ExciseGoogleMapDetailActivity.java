/*
 * Shows one recorded exercise: summary figures in text views and its GPS route on a Google map.
 * onCreate binds the views, starts the map view, asks for the map asynchronously, reads the "type"
 * and "exercise" extras and fills the text at once. The route is drawn only later, in onMapReady,
 * once the map field is set. Every lifecycle callback is passed on to the MapView, and the map's
 * state goes out and back through the "MapViewBundleKey" bundle. Share saves a screenshot to the
 * media store and records its path in sharePath, and onResume deletes it again.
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
import com.tallera.entry.ExerciseData;
import com.tallera.entry.Lats;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ExciseGoogleMapDetailActivity extends
		ZLBaseFragmentActivity implements OnMapReadyCallback {

	/**
	 * Log tag for the map callbacks in drawRoute.
	 */
	final String tag = ExciseGoogleMapDetailActivity.class.getSimpleName();

	@BindView(R.id.rlDetail)
	RelativeLayout rlDetail;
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
	@BindView(R.id.caloies)
	TextView caloies;
	@BindView(R.id.txtKm)
	TextView txtKm;
	@BindView(R.id.ivShare)
	ImageView ivShare;
	/**
	 * One-decimal format for the distance; it uses the default locale's symbols, unlike the
	 * English-symbol format built for the pace.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.0");
	Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				break;
			}
		}
	};
	/**
	 * Exercise category from the "type" extra, default 0; here it only decides whether the step
	 * row is forced visible, and it is passed on to the heart-rate screen.
	 */
	int type;
	@BindView(R.id.googleMapView)
	MapView mGoogeMapView;
	/**
	 * Exercise passed in through the intent; it must be present, because onCreate reads its date
	 * at once, and it is forwarded unchanged to the heart-rate detail screen.
	 */
	ExerciseData exercise;
	/**
	 * Set only in onMapReady, and drawRoute is only called from there, so drawRoute never sees it
	 * null.
	 */
	GoogleMap map;
	boolean initialized = true;

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind must follow setContentView so the bound fields exist, and both must
		// come before any use of mGoogeMapView.
		setContentView(R.layout.activity_googleexercise);
		ButterKnife.bind(this);
		// The map view gets only the nested bundle written by onSaveInstanceState, or null on a
		// fresh start.
		mGoogeMapView.onCreate(savedInstanceState == null ? null : savedInstanceState.getBundle("MapViewBundleKey"));
		mGoogeMapView.getMapAsync(this);
		type = getIntent().getIntExtra("type", 0);
		exercise = (ExerciseData) getIntent().getSerializableExtra("exercise");
		date.setText(exercise.getDate());

		final String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,};
		if (!EasyPermissions.hasPermissions(this, perms)) {

			EasyPermissions.requestPermissions(this, getString(R.string.needPositionPermision),
					0, perms);
		}

		// Runs whether or not permission was granted; the route comes later through onMapReady.
		showExerciseInfo();

	}

	@Override
	protected void clearSharedFile() {
		// The default "" fails this check, so nothing is deleted until Share has recorded a path.
		if (sharePath.length() > 1) {
			Utils.deleteFile(sharePath);
		}
	}

	void showExerciseInfo() {
		// Types 0 to 2 force the step row visible; type 3 and any other value leave the layout's
		// visibility as it is.
		switch (type) {
		case 0:
		case 1:
		case 2:
			rlStep.setVisibility(View.VISIBLE);

			break;
		case 3:
			break;
		}

		// Distance is divided by 1000 before display, so a stored 5000 shows as "5.0", or as its
		// mile conversion in imperial mode.
		if (MySharedPf.getInstance(getApplicationContext()).isImperialUnit()) {
			txtKm.setText(getString(R.string.yl));
			distance.setText(decimalFormat.format(Utils
					.kmToMiles(exercise.getDistance() / 1000)) + "");
		} else {
			distance.setText(decimalFormat.format(exercise.getDistance() / 1000)
					+ "");
		}

		txtStep.setText(exercise.getStep() + "");

		caloies.setText(exercise.getCalories() + "");
		// Hours and leftover minutes, not zero-padded: 3725 s gives 3725/3600 = 1 and 125/60 = 2,
		// shown as "1:2".
		duration.setText(exercise.getDuration() / 3600 + ":"
				+ exercise.getDuration() % 3600 / 60);
		// Skipping a zero distance avoids dividing by zero in the pace.
		if (exercise.getDistance() != 0) {
			// English symbols make the decimal separator a period, which the split below relies
			// on, and the "0.0" pattern always yields exactly one decimal digit.
			DecimalFormat format = new DecimalFormat("0.0",
					new DecimalFormatSymbols(Locale.ENGLISH));
			float time = 0.0f;
			if (MySharedPf.getInstance(getApplicationContext()).isImperialUnit()) {
				time = exercise.getDuration() / 60f
						/ (Utils.kmToMiles(exercise.getDistance()) / 1000);

			} else {
				time = exercise.getDuration() / 60f
						/ (exercise.getDistance() / 1000);

			}
			// pace in minutes per unit; the decimal digit is shown as seconds
			String pace = String.valueOf(format.format(time));

			// Example: 1950 s over 5000 gives 32.5 min / 5 = 6.5, so hour is 6 and min is 5*6 =
			// 30, shown as 6'30".
			int hour = Integer.valueOf(pace.split("\\.")[0]);
			int min = (int) (Integer.valueOf(pace.split("\\.")[1])  * 6);

			speed.setText(hour + "'" + min + "\"");
		}

	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
	}

	/**
	 * A field rather than a local, so the map-loaded callback can build the bounds after drawRoute
	 * has returned.
	 */
	LatLngBounds.Builder boundsBuilder;
	/**
	 * Parses the route JSON into Lats with Gson, keeps the points whose latitude is non-zero, and
	 * draws them as one polyline with markers on the first and last kept point. Nothing is drawn
	 * when exercise is null, the list is empty or every point has zero latitude.
	 */
	private void drawRoute() {
		if (exercise != null) {
			List<Lats> lats;
			String latLngs = exercise.getLatLngs();
			List<LatLng> points = new ArrayList<LatLng>();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(0xFF19BFFD);
			polylineOptions.width(16f);
			lats = new Gson().fromJson(latLngs,
					new TypeToken<List<Lats>>() {
					}.getType());

			if (lats.size() > 0) {
				double[] dd;
				for (int i = 0; i < lats.size(); i++) {
					// A latitude of exactly 0 drops the point; longitude is not checked.
					if (lats.get(i).getLatitude() != 0f) {
						dd = new double[]{
								lats.get(i).getLatitude(),
								lats.get(i).getLongitude()
						};
						points.add(new LatLng(dd[0], dd[1]));
					}
				}
				if (points.isEmpty()) {
					return;
				}
				polylineOptions.addAll(points);
				map.addPolyline(polylineOptions);
				map.getUiSettings().setZoomControlsEnabled(false);

				// Immediate zoom to 16 while the map loads; the load callback then replaces it
				// with a view of the whole route.
				map.animateCamera(CameraUpdateFactory.zoomTo(16f));
				boundsBuilder = new LatLngBounds.Builder();
				for(LatLng point:points){
					boundsBuilder.include(point);
				}
				// fit the whole route once the map has loaded
				map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						Log.i(tag,"onMapLoaded");

						// newLatLngBounds with padding needs the map to be laid out, which is why
						// this waits for the load callback; 30 is the padding in pixels on each
						// side.
						map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
					}
				});
				// The camera listeners only write to the log.
				map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
					@Override
					public void onCameraMove() {
						Log.i(tag,"onCameraMove");
					}
				});
				map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
					@Override
					public void onCameraMoveStarted(int i) {
						Log.i(tag,"onCameraMoveStarted");
					}
				});
				Log.i(tag,"----------------------");
				// start and end markers
				map.addMarker(new MarkerOptions().position(points.get(0)).icon(
						BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
				// With a single kept point, both markers sit on the same position.
				map.addMarker(new MarkerOptions()
						.position(points.get(points.size() - 1))
						.icon(BitmapDescriptorFactory
								.fromResource(R.mipmap.zhong)));

			}
		}
	}

	/**
	 * Path of the last shared screenshot, where "" means there is nothing to clean up; onResume
	 * and clearSharedFile both delete the file, and onResume resets this to "".
	 */
	String sharePath="";

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map must be stored before drawing, since drawRoute reads this field.
		map = googleMap;
		drawRoute();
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
		// Passes the same type and exercise extras on; ExciseHeartDetailActivity reads them in its
		// initView.
		Intent intent = new Intent(ExciseGoogleMapDetailActivity.this,ExciseHeartDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("exercise", exercise);
		startActivity(intent);
	}
	@OnClick(R.id.ivShare)
	public void Share() {
		try {
			// The screenshot goes into the media store, and its file path is recorded so onResume
			// can remove it after the chooser returns.
			Bitmap bmp=captureScreen(this);
			Uri uri = Uri.parse(MediaStore.Images.Media.insertImage( getApplicationContext().getContentResolver(), bmp, null, null));
			sharePath = Utils.getPathFromUri(getApplicationContext(), uri);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/*");
			startActivity(Intent.createChooser(intent,getTitle()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Captures the window's decor view through its drawing cache and crops off the area above the
	 * visible frame. Example: on a 1080x1920 display with frame top 63, the result is 1080x1857,
	 * starting at y=63.
	 */
	public Bitmap captureScreen(Activity activity) {
		View cv = activity.getWindow().getDecorView();
		cv.buildDrawingCache();

		Rect frame = new Rect();
		cv.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		cv.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusBarHeight, w,
				h - statusBarHeight);

		// The cache is released once the cropped bitmap exists.
		cv.destroyDrawingCache();

		return bmp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A MapView must receive each lifecycle callback of its host; this override and the ones
		// below pass them on one to one.
		mGoogeMapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mGoogeMapView.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGoogeMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGoogeMapView.onResume();
		// remove the screenshot that was stored for sharing
		if (!sharePath.equals("")) {
			// Removes the media store row whose file path matches, then the file itself; clearing
			// sharePath makes this run once per share.
			String where = MediaStore.Images.Media.DATA + "=?";
			getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{sharePath});
			Utils.deleteFile(sharePath);
			sharePath = "";
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reuses the nested map bundle if one is present, so onCreate can hand exactly this bundle
		// back to the MapView.
		Bundle mapViewBundle = outState.getBundle("MapViewBundleKey");
		if (mapViewBundle == null) {
			mapViewBundle = new Bundle();
			outState.putBundle("MapViewBundleKey", mapViewBundle);
		}
		mGoogeMapView.onSaveInstanceState(mapViewBundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogeMapView.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogeMapView.onStop();
	}
}
