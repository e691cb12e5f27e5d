/*
 * Process-wide registry of activities, created on the first getInstance call.
 */
package com.tallera.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the first-run flow, so the last one can close the others.
 */
public class MyAppManager {
    private static MyAppManager instance;
    /**
     * Holds strong references, so each activity needs removing when it finishes.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyAppManager getInstance() {
        if (instance == null) {
            instance = new MyAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    // 关闭除 cls 以外的所有已登记页面
    public void finishOtherActivities(Class<?> cls) {
        // Iterates over a copy, so removeActivity calls made while activities finish don't break
        // the loop; the class test is exact, so subclasses of cls are finished too.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
