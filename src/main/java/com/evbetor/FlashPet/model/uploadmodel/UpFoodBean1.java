package com.evbetor.FlashPet.model.uploadmodel;

/**
 * Food search for an animal at every danger level.
 */
public class UpFoodBean1 {
    private String animalId;
    private String keyword;
    private int page;
    private int size;

    public UpFoodBean1(String animalId, String keyword, int page, int size) {
        this.animalId = animalId;
        this.keyword = keyword;
        this.page = page;
        this.size = size;
    }
}
