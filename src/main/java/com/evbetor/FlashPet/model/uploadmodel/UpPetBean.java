package com.evbetor.FlashPet.model.uploadmodel;

/**
 * A pet to add or edit; birthDay "yyyy.MM.dd", sex 0 = male.
 */
public class UpPetBean {
    private String petCategoryId;
    private String petCategory;
    private String name;
    private int sex;
    private String birthDay;
    private float weight;
    private String image;
    private String placementSite;
    private String adoptionTime;

    public UpPetBean(String petCategoryId, String petCategory, String name, int sex, String birthDay, float weight,
                     String image, String placementSite, String adoptionTime) {
        this.petCategoryId = petCategoryId;
        this.petCategory = petCategory;
        this.name = name;
        this.sex = sex;
        this.birthDay = birthDay;
        this.weight = weight;
        this.image = image;
        this.placementSite = placementSite;
        this.adoptionTime = adoptionTime;
    }
}
