/*
 * A vaccine's name and its list of doses. Each dose holds only a name.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * A vaccine with its doses.
 */
public class VaccineBean {
    private String name;
    private List<DetailsBean> details;

    public String getName() {
        return name;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * One dose of the vaccine.
     */
    public static class DetailsBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
