// Stand-in for PictureSelector 2.x: PictureSelectionModel, the picker options chain ending in forResult.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.getActivity(), PictureSelectorActivity.class).putExtra("mimeType", mimeType);
    }

    /** There is no camera tile in this picker; the flag is accepted and not used. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        intent.putExtra("min", min);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra("max", max);
        return this;
    }

    /** Pictures shown ticked when the picker opens. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        if (selected != null) intent.putParcelableArrayListExtra("selected", new ArrayList<>(selected));
        return this;
    }

    /** Crops each picture to the aspect ratio (centre crop) into cutPath. */
    public PictureSelectionModel enableCrop(boolean enable) {
        intent.putExtra("crop", enable);
        return this;
    }

    /** Writes a scaled JPEG copy of each picture into compressPath. */
    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra("compress", compress);
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        intent.putExtra("quality", quality);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra("aspectX", x).putExtra("aspectY", y);
        return this;
    }

    /** The crop is automatic, so there is no grid to show. */
    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    /** The crop is automatic, so there is no crop frame to dim. */
    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.startForResult(intent, requestCode);
    }
}
