/*
 * Describes one danger level of foods for an animal: a text name, a numeric value and a list of
 * foods. Each food has an id, a name, a picture, a description and its own severity number. Both
 * classes only expose getters.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * A danger level of foods for an animal with its first five foods.
 */
public class FoodLevelBean {
    private String severityName;
    /**
     * The numeric form of the level, kept beside severityName, which is its text.
     */
    private int severityValue;
    private List<Top5Bean> top5;

    public String getSeverityName() {
        return severityName;
    }

    public int getSeverityValue() {
        return severityValue;
    }

    public List<Top5Bean> getTop5() {
        return top5;
    }

    /** A food; severity 0-4. */
    public static class Top5Bean {
        private String id;
        private String name;
        private String image;
        private String description;
        /**
         * The food's own level on the 0-4 scale.
         */
        private int severity;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public int getSeverity() {
            return severity;
        }
    }
}
