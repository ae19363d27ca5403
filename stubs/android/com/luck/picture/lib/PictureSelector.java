// Stand-in for PictureSelector 2.x: PictureSelector, the entry point that opens the gallery picker
// (PictureSelectorActivity) or the full-screen preview (PictureExternalPreviewActivity) and reads the picked list back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "extra_result_media";
    static final String EXTRA_POSITION = "position";

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The look is built in code here, so the style is accepted and not used. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        openExternalPreview(position, medias);
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class)
                .putParcelableArrayListExtra(EXTRA_RESULT, new ArrayList<>(medias))
                .putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    /** The picked list in the picker's result Intent; empty when there is none (cancelled). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : data.getParcelableArrayListExtra(EXTRA_RESULT);
        return result == null ? new ArrayList<>() : result;
    }

    Activity getActivity() {
        return activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
