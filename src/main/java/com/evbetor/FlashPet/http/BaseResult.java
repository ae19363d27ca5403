package com.evbetor.FlashPet.http;

/**
 * Server reply envelope {code, message, coin}; see Config for the codes.
 */
public class BaseResult {
    private int code;
    private String message;
    private int coin;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getCoin() {
        return coin;
    }
}
