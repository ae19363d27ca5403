// Stand-in for SmartSwipe (com.billy.android.swipe): SmartSwipe.wrap(Activity) gives the activity's one wrapper.
package com.billy.android.swipe;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public final class SmartSwipe {
    private static final Map<Activity, SmartSwipeWrapper> WRAPPERS = new WeakHashMap<>();

    private SmartSwipe() {
    }

    public static SmartSwipeWrapper wrap(Activity activity) {
        SmartSwipeWrapper wrapper = WRAPPERS.get(activity);
        // No view is wrapped here, unlike SmartSwipe; the wrapper only sits in a weak map.
        if (wrapper == null) WRAPPERS.put(activity, wrapper = new SmartSwipeWrapper());
        return wrapper;
    }
}
