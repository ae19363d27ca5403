/*
 * Builds the folder paths where pictures are written: a fixed Pictures folder under external
 * storage, and an app-owned pic folder chosen by API level.
 */
package com.evbetor.FlashPet.camera;

import android.os.Build;
import android.os.Environment;

import com.evbetor.FlashPet.app.MyApplication;

public class Configuration {
    public static String OUTPATH= Environment.getExternalStorageDirectory()+"/Pictures/";

    /**
     * 获取内部保存文件夹
     */
    public static String getInsidePath() {
        String p ="";
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later the first external media directory is used; older versions fall
            // back to the external cache directory.
            p = MyApplication.getContext().getExternalMediaDirs()[0]  + "/pic/";
        } else {
            p = MyApplication.getContext().getExternalCacheDir() + "/pic/";
        }
        return p;
    }

}
