package com.evbetor.FlashPet.model.uploadmodel;

/**
 * Course or party search; mediaType 0 video, 1 article (courses only).
 */
public class UpSearchBean {
    private int mediaType;
    private int sort;
    private String keyword;
    private int page;
    private int size;

    public UpSearchBean(int mediaType, int sort, String keyword, int page, int size) {
        this(sort, keyword, page, size);
        this.mediaType = mediaType;
    }

    public UpSearchBean(int sort, String keyword, int page, int size) {
        this.sort = sort;
        this.keyword = keyword;
        this.page = page;
        this.size = size;
    }
}
