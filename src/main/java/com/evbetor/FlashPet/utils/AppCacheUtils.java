package com.evbetor.FlashPet.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class AppCacheUtils {

    /**
     * Empties the internal and external cache folders (the folders themselves stay). Returns true
     * only when every file in them could be deleted.
     */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteChildren(context.getCacheDir());
        return deleteChildren(context.getExternalCacheDir()) && ok;
    }

    private static boolean deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                ok &= deleteChildren(file) && file.delete();
            }
        }
        return ok;
    }
}
