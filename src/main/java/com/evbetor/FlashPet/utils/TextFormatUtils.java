/*
 * Formats pet ages given in months as Chinese text, and fills the stored user's token and id into
 * share URLs.
 */
package com.evbetor.FlashPet.utils;

import com.evbetor.FlashPet.sql.UserDb;

/**
 * 文本转换
 */
public class TextFormatUtils {

    public static String formatAge(int age) {
        String ageNow = "";
        if (age < 12) {
            ageNow = age + "个月";
        } else {
            // 26 gives 2岁2个月 and 24 gives 2岁; counts below 12, negatives included, stay in months.
            int age2 = age % 12;
            if (age2 == 0) {
                ageNow = age / 12 + "岁";
            } else {
                ageNow = age / 12 + "岁" + age2 + "个月";
            }
        }
        return ageNow;
    }

    /**
     * 替换分享链接
     */
    public static String formatShareUrl(String url) {
        String token = UserDb.getInstance().getToken();
        String userId = UserDb.getInstance().getId();
        // Every @T and @M is replaced; the token goes in first, so an @M inside it would also be
        // replaced.
        url = url.replace("@T", token).replace("@M", userId);
        return url;
    }
}
