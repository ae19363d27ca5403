package com.evbetor.FlashPet.utils;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * Request-signing timestamp: the current time in whole epoch seconds, e.g. "1700000000".
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
