/*
 * Opens the workout map and heart detail screens with an ExerciseData passed in the intent. The
 * map screen is checked for distance and pace texts and for start and end markers from the stored
 * route. The heart screen is checked for the chart built from ten-minute and one-minute readings
 * around the workout, and for its laps.
 */
package com.tallera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.OneMinitueData;
import com.tallera.entry.SingleCircleData;
import com.tallera.entry.TenData;
import com.tallera.utils.GPSUtil;
import com.tallera.view.HeartDetailChart;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A workout's detail screens: its route on the AMap map, its heart curve and laps.
 */
@RunWith(RobolectricTestRunner.class)
public class ExciseDetailScreensTest {

    private static Intent intentFor(Class<?> screen, ExerciseData exercise) {
        // The screens read both the "type" extra and the whole workout under "exercise".
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", exercise.type).putExtra("exercise", exercise);
    }

    /**
     * 5000 m in 1800 s gives the texts asserted on the map screen: "5.0" km, and 1800 / 5 = 360 s
     * per km, shown as 6'0".
     */
    private static ExerciseData run() {
        ExerciseData data = new ExerciseData();
        data.setAccount(MyApplication.userAccount);
        data.setDate("2024-05-06 08:00");
        data.setType(1);
        data.setDistance(5000);
        data.setDuration(1800);
        data.setStep(6000);
        return data;
    }

    @Test
    public void theMapScreenDrawsTheRouteFromItsFirstToItsLastFix() {
        // Location and storage permissions are granted before setup, so the screen's permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ExerciseData exercise = run();
        // the middle fix is missing (0) and is left out
        exercise.setLatLngs("[{\"latitude\":31.2,\"longitude\":121.5},{\"latitude\":0,\"longitude\":121.505},{\"latitude\":31.21,\"longitude\":121.51}]");
        ExciseMapDetailActivity activity = Robolectric.buildActivity(ExciseMapDetailActivity.class, intentFor(ExciseMapDetailActivity.class, exercise)).setup().get();

        assertEquals("5.0", ((TextView) activity.findViewById(R.id.distance)).getText().toString());
        assertEquals("6'0\"", ((TextView) activity.findViewById(R.id.speed)).getText().toString());
        MapView map = activity.findViewById(R.id.map);
        // The markers must match the fixes after GPSUtil.convertToMapCoordinate, so the screen
        // converts raw fixes before drawing; the point with latitude 0 gives no marker, leaving 2.
        double[] start = GPSUtil.convertToMapCoordinate(31.2f, 121.5f);
        double[] end = GPSUtil.convertToMapCoordinate(31.21f, 121.51f);
        // The camera is moved onto the start at zoom 12, so both markers lie in the visible area
        // that getMapScreenMarkers reads.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(start[0], start[1]), 12));
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals(start[0], markers.get(0).getPosition().latitude, 1e-5);
        assertEquals(end[1], markers.get(1).getPosition().longitude, 1e-5);
    }

    @Test
    public void theHeartScreenDrawsTheWorkoutsHeartRatesInOrder() throws Exception {
        // Clears the shared database, so only this test's readings fall in the window.
        SqlHelper.clearData();
        ExerciseData exercise = run();
        // Moments are minutes of the day: 480 is 08:00, 490 is 08:10 and 600 is 10:00.
        for (int[] reading : new int[][]{{490, 100}, {480, 90}, {600, 150}}) {
            TenData tenData = new TenData();
            tenData.setAccount(MyApplication.userAccount);
            tenData.setDate("2024-05-06");
            tenData.setMoment(reading[0]);
            tenData.setHeart(reading[1]);
            SqlHelper.getInstance().saveTenData(tenData);
        }
        OneMinitueData minute = new OneMinitueData();
        minute.account = MyApplication.userAccount;
        minute.date = "2024-05-06";
        minute.moment = 485;
        minute.heart = 95;
        SqlHelper.getInstance().saveOneMinute(minute);
        SingleCircleData lap = new SingleCircleData();
        lap.account = MyApplication.userAccount;
        lap.date = exercise.getDate();
        lap.number = 1;
        // The lap is keyed by the workout's date-time, so the lap list shows one row.
        SqlHelper.getInstance().saveCircleList(Collections.singletonList(lap));

        ExciseHeartDetailActivity activity = Robolectric.buildActivity(ExciseHeartDetailActivity.class, intentFor(ExciseHeartDetailActivity.class, exercise)).setup().get();

        // 08:00 for 30 minutes: the readings from ten minutes before to ten after, by moment
        Field heartRates = HeartDetailChart.class.getDeclaredField("heartRates");
        heartRates.setAccessible(true);
        // The window is 470 to 510, so 600 falls out. The one-minute reading at 485 joins those at
        // 480 and 490, giving 90, 95, 100 sorted by moment.
        assertEquals(Arrays.asList(90, 95, 100), heartRates.get(activity.findViewById(R.id.heartChart)));
        // 95 is the mean of the three charted readings 90, 95 and 100.
        assertEquals("95 bpm", ((TextView) activity.findViewById(R.id.txtHeart)).getText().toString());
        assertEquals("6000", ((TextView) activity.findViewById(R.id.txtStep)).getText().toString());
        // The step count is shown and visible for this type-1 workout.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.txtStep).getVisibility());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
