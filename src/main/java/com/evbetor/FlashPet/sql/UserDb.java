package com.evbetor.FlashPet.sql;

import android.content.Context;
import android.content.SharedPreferences;

import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.uploadmodel.UpFeedBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in member's data and the user's settings, kept in SharedPreferences; every instance
 * reads and writes the same file, so a value written through one is seen by all.
 * Strings read "" when unset.
 */
public class UserDb {
    private static final String FILE = "user";
    private static final String TOKEN = "token", ID = "id", NAME = "name", IMAGE = "image", VIP = "vip",
            THIRD_TYPE = "thirdType", PHONE = "phoneNum", COUNTRY_CODE = "countryCode",
            SHOW_VOICE = "showVoice", AGREE_FLOAT = "agreeFloat", FLOAT_IMAGE = "floatImage",
            FLOAT_IMAGE_DOWN = "floatImageDown", FLOAT_PATH = "floatPath", FIRST_VIDEO = "firstVideo",
            HISTORY = "history", DYNAMIC_HISTORY = "dynamicHistory";
    private static UserDb instance;
    private final SharedPreferences sp;

    public UserDb(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized UserDb getInstance() {
        if (instance == null) {
            instance = new UserDb(MyApplication.getContext());
        }
        return instance;
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** Keeps the session from a login reply. */
    public void setUserData(LoginBean bean) {
        sp.edit().putString(TOKEN, bean.getToken()).putString(ID, bean.getId())
                .putString(NAME, bean.getName()).putString(IMAGE, bean.getImage()).apply();
    }

    /** "" when logged out. */
    public String getToken() {
        return get(TOKEN);
    }

    /** The member id, "" when logged out. */
    public String getId() {
        return get(ID);
    }

    public String getName() {
        return get(NAME);
    }

    public void setName(String name) {
        put(NAME, name);
    }

    public void setImage(String image) {
        put(IMAGE, image);
    }

    public boolean isVip() {
        return sp.getBoolean(VIP, false);
    }

    public void setIsVip(boolean vip) {
        put(VIP, vip);
    }

    /** -1 password or SMS login, 1 WeChat, 2 QQ, 3 Sina. */
    public int getThirdType() {
        return sp.getInt(THIRD_TYPE, -1);
    }

    public void setThirdType(int type) {
        sp.edit().putInt(THIRD_TYPE, type).apply();
    }

    public String getPhoneNum() {
        return get(PHONE);
    }

    public void setPhoneNum(String phoneNum) {
        put(PHONE, phoneNum);
    }

    public String getCountryCode() {
        return sp.getString(COUNTRY_CODE, "86");
    }

    public void setCountryCode(String code) {
        put(COUNTRY_CODE, code);
    }

    /** The floating clicker is switched on. */
    public boolean isShowVoice() {
        return sp.getBoolean(SHOW_VOICE, true);
    }

    public void setShowVoice(boolean show) {
        put(SHOW_VOICE, show);
    }

    /** false once the user declined the overlay permission: it is not asked again. */
    public boolean isAgreeFloat() {
        return sp.getBoolean(AGREE_FLOAT, true);
    }

    public void setAgreeFloat(boolean agree) {
        put(AGREE_FLOAT, agree);
    }

    public String getFloatImage() {
        return get(FLOAT_IMAGE);
    }

    public void setFloatImage(String url) {
        put(FLOAT_IMAGE, url);
    }

    public String getFloatImageDown() {
        return get(FLOAT_IMAGE_DOWN);
    }

    public void setFloatImageDown(String url) {
        put(FLOAT_IMAGE_DOWN, url);
    }

    /** The clicker sound: its URL, then the local file once downloaded. */
    public String getFloatPath() {
        return get(FLOAT_PATH);
    }

    public void setFloatPath(String path) {
        put(FLOAT_PATH, path);
    }

    /** false once the video guide was dismissed. */
    public void setFirstVideo(boolean first) {
        put(FIRST_VIDEO, first);
    }

    /** Logout: forgets the session and profile, keeps phone number, settings and histories. */
    public void clearPersonal() {
        sp.edit().remove(TOKEN).remove(ID).remove(NAME).remove(IMAGE).remove(VIP).remove(THIRD_TYPE).apply();
    }

    /** Session rejected by the server: forgets everything. */
    public void clearAll() {
        sp.edit().clear().apply();
    }

    /** Course search history, newest first, in images; the list is a fresh copy. */
    public UpFeedBean getHistory() {
        return history(HISTORY);
    }

    public void addHistory(String key) {
        addHistory(HISTORY, key);
    }

    public void clearHistory() {
        sp.edit().remove(HISTORY).apply();
    }

    /** Post search history, like getHistory. */
    public UpFeedBean getDynamicHistory() {
        return history(DYNAMIC_HISTORY);
    }

    public void addDynamicHis(String key) {
        addHistory(DYNAMIC_HISTORY, key);
    }

    public void clearDynamicHistory() {
        sp.edit().remove(DYNAMIC_HISTORY).apply();
    }

    private UpFeedBean history(String name) {
        UpFeedBean bean = new Gson().fromJson(sp.getString(name, "{}"), UpFeedBean.class);
        List<String> list = new ArrayList<>();
        if (bean.getImages() != null) list.addAll(bean.getImages());
        bean.setImages(list);
        return bean;
    }

    /** A repeated key moves to the top. */
    private void addHistory(String name, String key) {
        UpFeedBean bean = history(name);
        bean.getImages().remove(key);
        bean.getImages().add(0, key);
        put(name, new Gson().toJson(bean));
    }
}
