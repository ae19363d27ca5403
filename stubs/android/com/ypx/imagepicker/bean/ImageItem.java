// Stand-in for YImagePicker's bean.ImageItem: one picked image or video file.
package com.ypx.imagepicker.bean;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Shown size in pixels. */
    public int width, height;
    private String path, mimeType;
    /** The cropped copy's path, when a crop screen made one; null or empty otherwise. */
    private String cropUrl;
    /** Video length in milliseconds, 0 for an image. */
    private long duration;
    /** Last change of the file, in milliseconds; the picker lists newest first. */
    private long time;
    /** Whatever a crop screen stores to restore its state; null when there is none. */
    private Serializable cropRestoreInfo;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    /** An image file, with its size read from the file's header. */
    public static ImageItem withPath(Context context, String path) {
        ImageItem item = new ImageItem(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        item.width = options.outWidth;
        item.height = options.outHeight;
        item.mimeType = options.outMimeType != null ? options.outMimeType : "image/jpeg";
        item.time = new File(path).lastModified();
        return item;
    }

    /** A recorded video file, with its shown size and length read from the file. */
    public static ImageItem withRecordPath(Context context, String path) {
        ImageItem item = new ImageItem(path);
        item.mimeType = "video/mp4";
        item.time = new File(path).lastModified();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int w = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            boolean turned = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0;
            item.width = turned ? h : w;
            item.height = turned ? w : h;
            item.duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (mime != null) item.mimeType = mime;
        } catch (RuntimeException e) {
            // not a readable video: size and length stay 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return item;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public String getCropUrl() { return cropUrl; }

    public void setCropUrl(String cropUrl) { this.cropUrl = cropUrl; }

    public Serializable getCropRestoreInfo() { return cropRestoreInfo; }

    public void setCropRestoreInfo(Serializable info) { cropRestoreInfo = info; }

    @Override
    public String toString() {
        return "ImageItem{path=" + path + ", mimeType=" + mimeType + ", " + width + "x" + height + ", duration=" + duration + "}";
    }
}
