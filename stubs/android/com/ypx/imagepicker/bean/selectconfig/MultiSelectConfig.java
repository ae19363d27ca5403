// Stand-in for YImagePicker's bean.selectconfig.MultiSelectConfig: the picker's rules, filled in by
// the builder.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MultiSelectConfig implements Serializable {
    public int maxCount = 9, columnCount = 4;
    /** 0 picks one item, 1 picks several. */
    public int selectMode = 1;
    public boolean singlePickAutoComplete, videoSinglePick, singlePickImageOrVideoType;
    public long maxVideoDuration = Long.MAX_VALUE, minVideoDuration;
    public Set<MimeType> mimeTypes = new HashSet<>(MimeType.ofAll());
    public ArrayList<ImageItem> lastImageList = new ArrayList<>();
}
