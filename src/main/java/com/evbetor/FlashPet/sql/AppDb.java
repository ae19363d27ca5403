package com.evbetor.FlashPet.sql;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-level flags that survive logout, kept in SharedPreferences.
 */
public class AppDb {
    private static final String FILE = "app";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** true until the agreement was accepted on the first start. */
    public static boolean getFirstUse(Context context) {
        return sp(context).getBoolean("firstUse", true);
    }

    public static void setFirstUse(Context context, boolean first) {
        sp(context).edit().putBoolean("firstUse", first).apply();
    }

    /** true until the encyclopedia guide was shown. */
    public static boolean getFirstBaike(Context context) {
        return sp(context).getBoolean("firstBaike", true);
    }

    public static void setFirstBaike(Context context, boolean first) {
        sp(context).edit().putBoolean("firstBaike", first).apply();
    }

    /** The device id sent when asking for the start pop-up ("tankuang"), "" until made. */
    public static String getTankuang(Context context) {
        return sp(context).getString("tankuang", "");
    }

    public static void setTanKuang(Context context, String id) {
        sp(context).edit().putString("tankuang", id).apply();
    }
}
