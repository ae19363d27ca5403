// Stand-in for SmartSwipe (com.billy.android.swipe): SmartSwipeWrapper, the record of swipe consumers on an activity.
package com.billy.android.swipe;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper {
    private final List<Object> consumers = new ArrayList<>();

    void addConsumer(Object consumer) {
        consumers.add(consumer);
    }

    /** Turns off every swipe gesture (such as swipe-back) on this activity. */
    public SmartSwipeWrapper removeAllConsumers() {
        consumers.clear();
        return this;
    }
}
