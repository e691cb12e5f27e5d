/*
 * Checks the sport tab's workout list under Robolectric against a fresh store: workouts synced
 * from BandStandIn through LinkService appear as rows and open a map or heart detail screen. The
 * route-shot button posts a workout on EventBus, and a MapNotice makes the list read the store
 * again. Each test starts from an empty database and a newly created HomeDataManager; workout,
 * save, freshStore and show are package-level helpers.
 */
package com.tallera.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.activity.ExciseHeartDetailActivity;
import com.tallera.activity.ExciseMapDetailActivity;
import com.tallera.app.MyApplication;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.Lats;
import com.tallera.eventbus.MapNotice;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.MySharedPf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The sport tab over the workouts that a sync stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SportFragmentTest {
    /**
     * Last workout received through onShot while the test is registered on EventBus.
     */
    private ExerciseData posted;

    /**
     * Every record belongs to the current user account and has a duration of 1800.
     */
    static ExerciseData workout(String date, int type, int calories) {
        ExerciseData data = new ExerciseData();
        data.setAccount(MyApplication.userAccount);
        data.setDate(date);
        data.setType(type);
        data.setCalories(calories);
        data.setDuration(1800);
        return data;
    }

    static ExerciseData save(ExerciseData data) {
        // Returns its argument so a record can be built and stored in one expression.
        SqlHelper.getInstance().saveExercise(data);
        return data;
    }

    /** No stored workouts, and a new HomeDataManager (created by the home tab before the others show). */
    static void freshStore() throws Exception {
        SqlHelper.clearData();
        // The singleton is nulled by reflection so the next getInstance builds a new one instead
        // of keeping state from an earlier test; a renamed field makes this throw
        // NoSuchFieldException.
        Field instance = HomeDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Created here because the home tab normally creates it before the sport tab shows.
        HomeDataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added synchronously and the looper run once, so the list and its adapter are ready on
        // return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Before
    public void clearWorkouts() throws Exception {
        freshStore();
    }

    @Subscribe
    public void onShot(ExerciseData exerciseData) {
        posted = exerciseData;
    }

    private View row(ListView list, int position) {
        // Builds a row straight from the adapter with no recycled view, since the list has no
        // laid-out children to read.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void workoutsTheBandSyncsAreListedAndOpenTheirDetailScreens() {
        SportFragment fragment = show(new SportFragment());
        FragmentActivity activity = fragment.getActivity();
        ListView list = fragment.getView().findViewById(R.id.listview);
        // An empty store gives an empty adapter.
        assertEquals(0, list.getAdapter().getCount());
        // a walk with its route and a swim without one; the band is bound, LinkService syncs it
        BandStandIn.install().workout("2024-05-06 08:00", 0, 2000, 1500, 120, 1800, 22.5, 113.875, 22.625, 113.75)
                .workout("2024-05-07 19:30", 4, 0, 0, 200, 1800);
        MySharedPf prefs = MySharedPf.getInstance(activity);
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        // Eight seconds of looper time for the connection and the sync that stores both workouts;
        // the service is then destroyed.
        ServiceController<LinkService> service = Robolectric.buildService(LinkService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        service.destroy();

        // The walk is row 0 and the swim row 1.
        assertEquals(2, list.getAdapter().getCount());
        View walkRow = row(list, 0);
        assertEquals("Walking", ((TextView) walkRow.findViewById(R.id.txtSportType)).getText().toString());
        assertEquals("1.50", ((TextView) walkRow.findViewById(R.id.distance)).getText().toString());
        assertEquals("Swimming", ((TextView) row(list, 1).findViewById(R.id.txtSportType)).getText().toString());

        // a workout with a route picture opens the map (Play services are missing here: AMap), one without the heart curve
        list.performItemClick(walkRow, 0, 0);
        // The started intent carries the clicked workout as the serializable extra "exercise".
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExciseMapDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("2024-05-06 08:00", ((ExerciseData) map.getSerializableExtra("exercise")).getDate());
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(ExciseHeartDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRouteShotIsPostedAndTheSavedPictureRefreshesTheList() {
        SportFragment fragment = show(new SportFragment());
        ListView list = fragment.getView().findViewById(R.id.listview);
        // With no workouts the empty-list tip is visible.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.txtNoDataTip).getVisibility());

        // Registered only around the click, so onShot catches the workout the button posts and
        // nothing else.
        EventBus.getDefault().register(this);
        fragment.getView().findViewById(R.id.btnShot).performClick();
        EventBus.getDefault().unregister(this);
        // The route is stored as JSON; Gson reads it back into Lats points, with an anonymous
        // TypeToken carrying the generic list type.
        List<Lats> route = new Gson().fromJson(posted.getLatLngs(), new TypeToken<List<Lats>>() {
        }.getType());
        assertEquals(22.543346f, route.get(0).getLatitude(), 1e-4f);
        assertEquals(113.9192f, route.get(0).getLongitude(), 1e-4f);

        // the snapshot helpers post MapNotice once the picture is saved: the list is read again
        save(workout("2024-05-08 07:00", 1, 300));
        // After the looper runs, the list holds the workout saved just before and the empty tip is
        // gone.
        EventBus.getDefault().post(new MapNotice());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.txtNoDataTip).getVisibility());
    }
}
