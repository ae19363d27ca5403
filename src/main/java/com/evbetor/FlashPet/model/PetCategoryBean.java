/*
 * Read-only pet breed with an id, a name and a picture.
 */
package com.evbetor.FlashPet.model;

/**
 * A pet breed.
 */
public class PetCategoryBean {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
