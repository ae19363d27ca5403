/*
 * Holds a title and a list of named check states for building filter groups. A CheckBean's flag is
 * changed in place through setCheck, so the same list can be kept and redrawn.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * A titled group of checkable names (course filter); client-side only.
 */
public class CheckModel {
    private String title;
    private List<CheckBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CheckBean> getList() {
        return list;
    }

    public void setList(List<CheckBean> list) {
        this.list = list;
    }

    /**
     * The name is fixed at construction; only the check flag can change afterwards.
     */
    public static class CheckBean {
        private String name;
        private boolean check;

        public CheckBean(String name, boolean check) {
            this.name = name;
            this.check = check;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
