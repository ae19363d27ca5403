/*
 * Request body for one page of food search results for one animal at one danger level, filtered by
 * keyword.
 */
package com.evbetor.FlashPet.model.uploadmodel;

/**
 * Food search for an animal at one danger level.
 */
public class UpFoodBean {
    private String animalId;
    private int severity;
    private String keyword;
    private int page;
    private int size;

    /**
     * The only way to set the fields, since there are no setters; each query or page needs a new
     * bean.
     */
    public UpFoodBean(String animalId, int severity, String keyword, int page, int size) {
        this.animalId = animalId;
        this.severity = severity;
        this.keyword = keyword;
        this.page = page;
        this.size = size;
    }
}
