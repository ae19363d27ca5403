package com.evbetor.FlashPet.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.billy.android.swipe.SmartSwipeBack;
import com.evbetor.FlashPet.view.floatveiw.ChatView;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Sets up the app-wide services and holds the application context and the floating clicker.
 */
public class MyApplication extends Application {
    private static Context context;
    private static ChatView chatView;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityManager());
        // Every activity gets swipe-back; screens that must not have it remove it themselves.
        SmartSwipeBack.activitySlidingBack(this, null);
        FileDownloader.setup(this);
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static ChatView getChatView() {
        return chatView;
    }

    /** Creates the floating clicker; it starts hidden. */
    public static void createFloat() {
        chatView = new ChatView(context);
    }

    /** Shows the floating clicker, creating it first if MainActivity has not (needs the overlay permission). */
    public static void showChat() {
        if (chatView == null) createFloat();
        chatView.show();
    }

    public static void hideChat() {
        if (chatView != null) chatView.hide();
    }
}
