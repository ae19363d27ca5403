// Stand-in for Aliyun push's AliyunMessageIntentService. No push channel delivers here; an intent
// started at this service (by a test or a local sender) is dispatched by its EXTRA_TYPE to the
// matching callback, so the app's handling runs. Extras: title, summary, "extraMap" (a JSON
// object of strings), and for a message messageId, content, traceInfo.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An intent that is null, carries no type, or carries a type other than the six constants is
 * dropped with no callback. Title, summary and the raw extraMap string are read once before the
 * switch; the opened and clicked-with-no-action callbacks get that string as is, while the
 * notification and received-in-app callbacks get it parsed by toMap.
 */
public abstract class AliyunMessageIntentService extends IntentService {
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_NOTIFICATION = "notification", TYPE_MESSAGE = "message",
            TYPE_OPENED = "notificationOpened", TYPE_CLICKED_NO_ACTION = "notificationClickedWithNoAction",
            TYPE_RECEIVED_IN_APP = "notificationReceivedInApp", TYPE_REMOVED = "notificationRemoved";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_TYPE) == null) return;
        String title = intent.getStringExtra("title"), summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        switch (intent.getStringExtra(EXTRA_TYPE)) {
            case TYPE_NOTIFICATION:
                onNotification(this, title, summary, toMap(extra));
                break;
            case TYPE_MESSAGE:
                onMessage(this, new CPushMessage(intent.getStringExtra("messageId"), title,
                        intent.getStringExtra("content"), intent.getStringExtra("traceInfo")));
                break;
            case TYPE_OPENED:
                onNotificationOpened(this, title, summary, extra);
                break;
            case TYPE_CLICKED_NO_ACTION:
                onNotificationClickedWithNoAction(this, title, summary, extra);
                break;
            case TYPE_RECEIVED_IN_APP:
                onNotificationReceivedInApp(this, title, summary, toMap(extra), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
            case TYPE_REMOVED:
                onNotificationRemoved(this, intent.getStringExtra("messageId"));
                break;
        }
    }

    /** The JSON object's values as strings; empty for null or malformed input. */
    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (org.json.JSONException ignored) {
        }
        return map;
    }
}
