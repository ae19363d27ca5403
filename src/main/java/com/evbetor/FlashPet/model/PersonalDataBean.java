package com.evbetor.FlashPet.model;

import java.io.Serializable;

/**
 * A member's profile; an empty id means not logged in. memberId is the id shown to users.
 */
public class PersonalDataBean implements Serializable {
    private String id;
    private String memberId;
    private String name;
    private String image;
    private String remark;
    private boolean isCustomerService;
    private int sex;
    private String province;
    private String city;
    private String district;

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isCustomerService() {
        return isCustomerService;
    }

    /** 0 male, 1 female, else not set. */
    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
