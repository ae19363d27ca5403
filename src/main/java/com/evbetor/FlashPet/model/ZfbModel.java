package com.evbetor.FlashPet.model;

/**
 * An Alipay order: id to confirm it later, body the signed order string.
 */
public class ZfbModel {
    private String id;
    private String body;

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
