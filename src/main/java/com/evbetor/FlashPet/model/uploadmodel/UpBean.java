/*
 * Request body for login and password reset: a mobile number, a password and an SMS code, each set
 * as the flow needs.
 */
package com.evbetor.FlashPet.model.uploadmodel;

/**
 * Login (mobile with password or SMS code) and password reset (code, password) body.
 */
public class UpBean {
    private String mobile;
    private String password;
    private String code;

    public UpBean() {
    }

    /**
     * For SMS-code login; password stays null.
     */
    public UpBean(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    /**
     * Lets the no-arg constructor path fill the mobile number.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
