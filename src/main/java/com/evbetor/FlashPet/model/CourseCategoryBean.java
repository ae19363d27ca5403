/*
 * Plain holder of a category name with lists of sub-category and tag names. With no setters, a
 * list left unfilled stays null.
 */
package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * A course category with its sub-categories and tags.
 */
public class CourseCategoryBean {
    private String name;
    private List<String> subCategories;
    private List<String> tags;

    public String getName() {
        return name;
    }

    public List<String> getSubCategories() {
        return subCategories;
    }

    public List<String> getTags() {
        return tags;
    }
}
