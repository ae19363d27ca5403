package com.evbetor.FlashPet.model;

/**
 * A pushed notification; type 0 comment, 1 like, 2 system, 3 customer service, 4 follow.
 */
public class NotificationBean {
    private int type;

    public int getType() {
        return type;
    }
}
