/*
 * Pairs a search key string with an isTip flag. Both are set at construction and can be replaced
 * through setters, and a null key is stored as given.
 */
package com.evbetor.FlashPet.event;

public class DynamicSearchEvent {
    private String key;
    private boolean isTip;

    public DynamicSearchEvent(String key, boolean isTip) {
        this.key = key;
        this.isTip = isTip;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }
}
