package com.evbetor.FlashPet.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.evbetor.FlashPet.app.ActivityManager;
import com.evbetor.FlashPet.dialog.badge.BadgeDialog;
import com.evbetor.FlashPet.event.MessageEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.BadgeBean;
import com.evbetor.FlashPet.model.NotificationBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.ui.personal.message.FansMessageActivity;
import com.evbetor.FlashPet.ui.personal.message.MessageListActivity;
import com.evbetor.FlashPet.ui.personal.message.NotificationActivity;
import com.evbetor.FlashPet.ui.web.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push callbacks. The message content and the notification extra are sent to the server,
 * and the replies decide which dialog or screen appears.
 */
public class MyPushIntentService extends AliyunMessageIntentService {
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("IntentService1", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // Posts an empty MessageEvent as a refresh signal. None of the title, summary or extras
        // are forwarded to subscribers.
        EventBus.getDefault().post(new MessageEvent());
    }

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        Log.e("IntentService2", String.format("title:%S\ncontent:%s\npushContent:%s\ninfo:%s", message.getTitle(), message.getContent(), message.describeContents(), message.getTraceInfo()));
        // The raw message content is passed unchanged as the argument to getBadgeDetail. The
        // result is observed on the main thread because a dialog is shown from it.
        HttpHelper.getInstance().getApi().getBadgeDetail(message.getContent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<BadgeBean>() {
                    @Override
                    public void onSuccess(BadgeBean badgeBean) {
                        // The dialog goes to whichever activity ActivityManager reports as current
                        // when the reply arrives, not when the message was received.
                        FragmentActivity activity = ActivityManager.currentActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        final BadgeDialog dialog = BadgeDialog.newInstance(activity);
                        dialog.setBadgeBean(badgeBean);
                        dialog.setCancelable(false);
                        // "wzx" is the fragment tag, and the same activity supplies the fragment
                        // manager. State loss is allowed, so a reply that arrives while the
                        // activity is stopped shows the dialog once the activity starts again.
                        activity.getSupportFragmentManager().beginTransaction().add(dialog, "wzx").commitAllowingStateLoss();
                    }

                    // On failure no dialog is shown and nothing is retried.
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extra) {
        Log.e("IntentService3", String.format("s:%s\ns1:%s\ns2:%s", title, summary, extra));
        // The screen to open is chosen from the type in the notification detail. A type outside 0
        // to 4 opens nothing.
        CourseApi api = new CourseApi(new CourseApi.CallBack() {
            @Override
            public void onSuccess(int key, Object object) {
                switch (((NotificationBean) object).getType()) {
                    case 0://代表评论消息
                        Intent intent = new Intent(context, MessageListActivity.class);
                        intent.putExtra("type", 0);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a service
                        // context rather than an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 1://代表赞消息
                        Intent intent2 = new Intent(context, MessageListActivity.class);
                        intent2.putExtra("type", 1);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        break;
                    case 2://代表系统消息
                        Intent intent3 = new Intent(context, NotificationActivity.class);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent3);
                        break;
                    case 3://代表客服消息
                        Intent intent4 = new Intent(context, WebViewActivity.class);
                        // The token is read at click time and appended as the t query parameter.
                        intent4.putExtra("url", "https://api.petapp.example:5002/pages/custservice/?t=" + UserDb.getInstance().getToken());
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent4);
                        break;
                    case 4://代表关注消息
                        Intent intent5 = new Intent(context, FansMessageActivity.class);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent5);
                        break;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
        try {
            // A missing "id" key gives an empty string and the request is still sent. Malformed
            // JSON only prints a stack trace, and no screen is opened.
            api.getNotificationDetail(new JSONObject(extra).optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {
        Log.e("IntentService4", String.format("s:%s\ns1:%s\ns2:%s", title, summary, extra));
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }


}
