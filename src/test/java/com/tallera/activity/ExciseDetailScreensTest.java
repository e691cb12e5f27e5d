package com.tallera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.tallera.R;
import com.tallera.entry.ExerciseData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExciseDetailScreensTest {

    @Test
    public void mapScreenDrawsTheRoute() {
        ExerciseData data = new ExerciseData();
        data.setDate("2024-05-06 08:00");
        data.setType(1);
        data.setDistance(5000);
        data.setDuration(1800);
        data.setLatLngs("[{\"latitude\":31.2,\"longitude\":121.5},{\"latitude\":0,\"longitude\":121.5},{\"latitude\":31.21,\"longitude\":121.51}]");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExciseMapDetailActivity.class)
                .putExtra("type", 1).putExtra("exercise", data);
        ExciseMapDetailActivity activity = Robolectric.buildActivity(ExciseMapDetailActivity.class, intent).setup().get();
        MapView map = activity.findViewById(R.id.map);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        System.out.println("MARKERS " + markers.size() + " cam " + map.getMap().getCameraPosition() + " w " + map.getWidth() + "x" + map.getHeight());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        System.out.println("MARKERS " + map.getMap().getMapScreenMarkers().size() + " cam " + map.getMap().getCameraPosition());
        for (Marker m : markers) System.out.println("M " + m.getPosition());
        try { java.lang.reflect.Field f = com.amap.api.maps2d.AMap.class.getDeclaredField("a"); f.setAccessible(true); Object o = f.get(map.getMap());
          for (Class c = o.getClass(); c != Object.class; c = c.getSuperclass()) for (java.lang.reflect.Field g : c.getDeclaredFields()) { g.setAccessible(true); System.out.println("F " + c.getName() + "." + g.getName() + " : " + g.getType().getName() + " = " + String.valueOf(g.get(o)).replace("\n"," ").substring(0, Math.min(120, String.valueOf(g.get(o)).length()))); } } catch (Exception e) { e.printStackTrace(); }
        System.out.println("SPEED " + ((android.widget.TextView) activity.findViewById(R.id.speed)).getText());
    }
}
