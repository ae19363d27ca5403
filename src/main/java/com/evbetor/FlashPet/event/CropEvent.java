package com.evbetor.FlashPet.event;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * The cropped pictures, handed back to the picture selector.
 */
public class CropEvent {
    ArrayList<ImageItem> list;

    public CropEvent(ArrayList<ImageItem> list) {
        this.list = list;
    }

    public ArrayList<ImageItem> getList() {
        return list;
    }
}
