// Stand-in for SmartSwipe (com.billy.android.swipe): SmartSwipeBack.activitySlidingBack, which gives every
// activity (or those the filter accepts) a sliding-back consumer. Here the consumer is only recorded on the
// activity's SmartSwipeWrapper (no gesture is drawn); removeAllConsumers takes it off again.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class SmartSwipeBack {
    private SmartSwipeBack() {
    }

    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (filter == null || filter.onFilter(activity)) SmartSwipe.wrap(activity).addConsumer("activitySlidingBack");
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

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** true: this activity gets swipe-back. */
    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }
}
