/*
 * Decides whether a server version string is newer than the app's by comparing their first three
 * dot-separated numbers in order.
 */
package com.evbetor.FlashPet.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VersionUtils {

    /**
     * 新版本号 和 原版本号比较
     */
    public static boolean checkUpdate(String appVerName, String serviceVerName) {
        //比如 版本号 1.0.8 可以能会更新的到 1.0.10, 这样直接进行字符串的比较不靠谱
        if (TextUtils.isEmpty(appVerName) || TextUtils.isEmpty(serviceVerName)) {
            return false;
        }
        // Each part must parse as an int, so "1.0-beta" splits to "1" and "0-beta" and throws
        // NumberFormatException.
        String[] sp1 = appVerName.split("[.]");
        String[] sp2 = serviceVerName.split("[.]");
        List<Integer> list1 = new ArrayList<>();
        List<Integer> list2 = new ArrayList<>();
        for (String string : sp1) {
            list1.add(Integer.parseInt(string));
        }
        for (String string : sp2) {
            list2.add(Integer.parseInt(string));
        }
        // Padding makes "2.0" compare as 2.0.0 and ensures the get(0) to get(2) calls below stay
        // in range.
        while (list1.size() < 3) {
            list1.add(0);
        }
        while (list2.size() < 3) {
            list2.add(0);
        }

        //版本号包含有4位的情况 2.0.0.1 直接忽略最后一位
        if (list2.get(0) > list1.get(0)) {
            //服务器第一位版本号更大
            return true;
        } else if (list2.get(0) < list1.get(0)) {
            return false;
        } else if (list2.get(1) > list1.get(1)) {
            //服务器第二位版本号更大
            return true;
        } else if (list2.get(1) < list1.get(1)) {
            return false;
        } else if (list2.get(2) > list1.get(2)) {
            //服务器第三位版本号更大
            return true;
        }
        // Reached when the first three parts are equal or the server's third part is smaller. App
        // 1.0.8 against server 1.0.10 returns true above, while equal versions return false.
        return false;
    }
}
