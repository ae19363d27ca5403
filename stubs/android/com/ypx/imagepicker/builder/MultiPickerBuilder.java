// Stand-in for YImagePicker's multi-pick builder. Camera, preview screen and "original" options
// are accepted and ignored: this picker has no camera cell and no preview screen.
package com.ypx.imagepicker.builder;

import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.MultiSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private MultiSelectConfig config = new MultiSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder withMultiSelectConfig(MultiSelectConfig c) { config = c; return this; }

    public MultiPickerBuilder setMaxCount(int n) { config.maxCount = n; return this; }

    public MultiPickerBuilder setColumnCount(int n) { config.columnCount = n; return this; }

    public MultiPickerBuilder mimeTypes(Set<MimeType> types) { config.mimeTypes = new HashSet<>(types); return this; }

    public MultiPickerBuilder filterMimeTypes(MimeType... types) { config.mimeTypes.removeAll(Arrays.asList(types)); return this; }

    public MultiPickerBuilder setSelectMode(int mode) { config.selectMode = mode; return this; }

    public MultiPickerBuilder setVideoSinglePick(boolean b) { config.videoSinglePick = b; return this; }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean b) { config.singlePickAutoComplete = b; return this; }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean b) { config.singlePickImageOrVideoType = b; return this; }

    public MultiPickerBuilder setMaxVideoDuration(long ms) { config.maxVideoDuration = ms; return this; }

    public MultiPickerBuilder setMinVideoDuration(long ms) { config.minVideoDuration = ms; return this; }

    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
        config.lastImageList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean b) { return this; }

    public MultiPickerBuilder setDefaultOriginal(boolean b) { return this; }

    public MultiPickerBuilder setPreviewVideo(boolean b) { return this; }

    public MultiPickerBuilder showCamera(boolean b) { return this; }

    public MultiPickerBuilder setPreview(boolean b) { return this; }

    public MultiImagePickerFragment pickWithFragment(OnImagePickCompleteListener listener) {
        MultiImagePickerFragment fragment = MultiImagePickerFragment.newInstance(config, presenter);
        fragment.setOnImagePickCompleteListener(listener);
        return fragment;
    }
}
