/*
 * Read-only data for the invite card: whether to show it, whether a reward can be drawn, two
 * counts, a picture, a tip text and the list of invited members. Each invited member carries only
 * a name and a picture.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * The invite-a-friend card: counts, whether a reward can be drawn, and the invited members.
 */
public class InvitedBean {
    private boolean show;
    /**
     * When true, a reward is ready to be drawn.
     */
    private boolean canDraw;
    private int count;
    private int count1;
    private String image;
    private String tip;
    /**
     * One entry per invited member.
     */
    private List<DetailBean> details;

    public boolean isShow() {
        return show;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public int getCount() {
        return count;
    }

    public int getCount1() {
        return count1;
    }

    public String getImage() {
        return image;
    }

    public String getTip() {
        return tip;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public static class DetailBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
