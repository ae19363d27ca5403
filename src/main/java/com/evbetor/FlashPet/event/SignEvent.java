/*
 * Wraps one package-visible boolean, isFresh, set by the single constructor and readable or
 * replaceable afterward.
 */
package com.evbetor.FlashPet.event;

public class SignEvent {
    boolean isFresh;

    public boolean isFresh() {
        return isFresh;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public SignEvent(boolean isFresh) {
        this.isFresh = isFresh;
    }
}
