package com.evbetor.FlashPet.camera;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍摄文件工具
 */
public class SystemUtil {

    /**
     * Deletes the file and lets the media store forget it. Returns whether the file was deleted.
     */
    public static boolean deleteFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean deleted = new File(path).delete();
        if (deleted) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
        return deleted;
    }

    /**
     * Makes a saved photo or video visible in the gallery. An empty mimeType lets the scanner
     * guess it from the file extension.
     */
    public static void saveAlbum(String path, String mimeType, Context context) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                TextUtils.isEmpty(mimeType) ? null : new String[]{mimeType}, null);
    }

    /**
     * Time stamp for file names, e.g. "20240131_154500".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(millis));
    }
}
