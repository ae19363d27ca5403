package com.evbetor.FlashPet.model.uploadmodel;

/**
 * Food search by photo; image is the Base64 of the picture.
 */
public class UpFoodPicBean {
    private String image;
    private String animalId;

    public UpFoodPicBean(String image, String animalId) {
        this.image = image;
        this.animalId = animalId;
    }
}
