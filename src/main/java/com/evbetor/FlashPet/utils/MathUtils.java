/*
 * Static helpers for random strings and numbers, decimal rounding and number-to-text formatting,
 * with no state kept between calls.
 */
package com.evbetor.FlashPet.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;

/**
 * 数字工具类
 *
 */
public class MathUtils {
    /**
     * 随机生成字符串，至少含两个数字才返回
     *
     * @param Numbers 是否纯数字，true是纯数字，false是字符串
     * @param len     长度
     */
    public static String createRandom(boolean Numbers, int len) {
        String chars = Numbers ? "1234567890" : "abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

        String str;
        boolean double_number;

        do {
            double_number = true;
            str = "";

            int number_count = 0;
            for (int i = 0; i < len; i++) {
                // Math.random() is below 1, so the index runs from 0 to chars.length() - 1.
                int rand = (int) Math.floor(Math.random() * chars.length());
                char temp = chars.charAt(rand);

                // 代表数字
                if (temp >= '0' && temp <= '9') {

                    number_count++;

                }

                str += chars.charAt(rand);
            }

            // The draw repeats only while Numbers is true, len is at least 2 and fewer than two
            // digits were drawn; len of 0 or less returns an empty string.
            if (number_count >= 2 || !Numbers || len < 2) {
                double_number = false;

            }

        } while (double_number);

        return str;
    }


    /**
     * 按指定位数四舍五入
     */
    public static double getDecimal(double decimal, int target) {
        // new BigDecimal(double) keeps the exact binary value, so getDecimal(2.675, 2) gives 2.67,
        // since 2.675 is stored as slightly less.
        BigDecimal big = new BigDecimal(decimal);
        double newdecimal = big.setScale(target, big.ROUND_HALF_UP).doubleValue();
        return newdecimal;
    }

    /**
     * 最多保留两位小数
     */
    public static String doubleTrans(double data) {
        // Trailing zeros are dropped: 3.10 gives "3.1" and 2.0 gives "2". DecimalFormat rounds
        // half-even by default and uses the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(data);
    }

    public static String doubleTrans4(double data) {
        DecimalFormat df = new DecimalFormat("#.####");
        return df.format(data);
    }


    public static String doubleTrans6(double data) {
        DecimalFormat df = new DecimalFormat("#.######");
        return df.format(data);
    }

    /**
     * 保留两位小数
     */
    public static String doubleTran(double data) {
        // Two decimals are always shown, so 3 gives "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(data);
    }

    /**
     * 保留一位小数
     */
    public static String doubleTran1(double data) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(data);
    }

    /**
     * 随机生成9位数
     */
    public static synchronized String generate9() {
        Random random = new Random();
        // nextInt gives 0 to 899999999, and adding 100000000 gives 100000000 to 999999999, which
        // is always nine digits.
        int i = random.nextInt(900000000) + 100000000;
        return "" + i;
    }

    /**
     * 生成round以内的随机数
     */
    public static int randomRound(int min, int max) {
        // max must not be less than min for nextInt. For min 1 and max 10, nextInt gives 0..9,
        // and adding 1 gives 1..10.
        int mount = new Random().nextInt(max - min + 1) + min;
        return mount;
    }

    /**
     * 生成UUID
     */
    public static String getGuid() {
        // A random UUID, returned as the usual 36-character hyphenated text.
        return UUID.randomUUID().toString();
    }
}
