package com.evbetor.FlashPet.model;

/**
 * A member in a follow, fan or search list; isFollow = I follow them, fans = their fan count.
 */
public class FansBean {
    private String id;
    private String name;
    private String image;
    private boolean isCustomerService;
    private boolean isFollow;
    private int fans;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isCustomerService() {
        return isCustomerService;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }
}
