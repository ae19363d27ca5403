/*
 * Holds one boolean, needRefresh, set by the only constructor and changeable later through its
 * setter.
 */
package com.evbetor.FlashPet.event;

public class PublishEvent {
    private boolean isNeedRefresh;

    public PublishEvent(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
