/*
 * Request body for one page of the course list, with sort order and optional category and tag
 * filters. It has setters only.
 */
package com.evbetor.FlashPet.model.uploadmodel;

import java.util.List;

/**
 * Course list query; sort 0 hottest, 1 newest, 2 difficulty.
 */
public class UpCourseBean {
    /**
     * Page number and page size; both stay 0 until set.
     */
    private int page;
    private int size;
    private int sort;
    /**
     * Filters; left null when not set.
     */
    private List<String> categories;
    private List<String> tags;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
