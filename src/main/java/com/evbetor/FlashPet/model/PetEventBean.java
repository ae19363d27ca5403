/*
 * A read-only group of a pet's events. Each event has an id, a type number, a text content and a
 * creation time kept as a string.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * A group of a pet's recorded events.
 */
public class PetEventBean {
    private List<EventsBean> events;

    public List<EventsBean> getEvents() {
        return events;
    }

    /** type 0 vaccine, 1 deworming, 2 weight; createTime "yyyy-MM-dd…". */
    public static class EventsBean {
        private String id;
        private int type;
        private String content;
        /**
         * Kept as text; any date math is left to callers.
         */
        private String createTime;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
