package com.evbetor.FlashPet.event;

/**
 * The exit-reason dialog closed; code 1 = a reason was sent.
 */
public class ReasonEvent {
    int code;

    public ReasonEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
