/*
 * Writes verbose log messages in pieces of at most 3000 characters, so long text is split across
 * several entries.
 */
package com.evbetor.FlashPet.utils;

import android.util.Log;

/**
 * log输出工具类
 *
 */


public class LogUtil {

    /**
     * 完整输出VERBOSE
     */
    public static void v(String tag, String msg) {
        // A null or empty tag or message logs nothing.
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        int segmentSize = 3000;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.v(tag, msg);
        } else {
            // Example: a 7000-character message logs 3000, then 3000, and the remaining 1000 goes
            // out below the loop.
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.v(tag, logContent);
            }
            Log.v(tag, msg);// 打印剩余日志
        }
    }

}
