package com.evbetor.FlashPet.http;

/**
 * Server reply envelope {code, message, coin, data}.
 */
public class ResultInfo<T> extends BaseResult {
    private T data;

    public T getData() {
        return data;
    }
}
