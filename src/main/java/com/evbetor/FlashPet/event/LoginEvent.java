package com.evbetor.FlashPet.event;

/**
 * Login state changed; code 1 = logged in or out. isNew marks a newly registered member.
 */
public class LoginEvent {
    int code;
    boolean isNew;

    public LoginEvent(int code) {
        this.code = code;
    }

    public LoginEvent(int code, boolean isNew) {
        this.code = code;
        this.isNew = isNew;
    }

    public int getCode() {
        return code;
    }

    public boolean isNew() {
        return isNew;
    }
}
