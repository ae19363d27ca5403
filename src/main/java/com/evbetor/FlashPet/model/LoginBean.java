package com.evbetor.FlashPet.model;

/**
 * The login reply: the member, the session token sent as header later, isNew for a new member.
 */
public class LoginBean {
    private String id;
    private String token;
    private String name;
    private String image;
    private boolean isNew;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isNew() {
        return isNew;
    }
}
