/*
 * Tracks every live activity in a static list, adding it in onActivityCreated and removing it in
 * onActivityDestroyed, so the list stays in creation order. currentActivity() walks the list from
 * the newest end to find one that can host fragments, and finishAllActivities() calls finish() on
 * each activity. The other lifecycle callbacks do nothing.
 */
package com.evbetor.FlashPet.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, in the order they were created; MyApplication registers it.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static so the helper methods work without an instance; only the two lifecycle callbacks
     * below change it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /** The newest open activity that can show fragments, or null. */
    public static FragmentActivity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof FragmentActivity) return (FragmentActivity) activities.get(i);
        }
        return null;
    }

    public static void finishAllActivities() {
        // Loops over a copy so that a destroy callback removing entries cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
