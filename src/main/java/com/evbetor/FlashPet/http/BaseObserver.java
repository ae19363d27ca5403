/*
 * Turns each BaseResult from an RxJava stream into calls on three abstract hooks, so subclasses
 * only handle success, failure and completion. A positive coin count first shows a centred toast
 * with the coins earned. The result code then picks the path: success passes the server message
 * on, the session-status code clears stored user data and opens the login screen, and any other
 * code or a stream error reports failure.
 */
package com.evbetor.FlashPet.http;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver implements Observer<BaseResult> {

    /**
     * Application context rather than an activity, which is why the login intent below needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context = MyApplication.getContext();

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResult result) {
        if (result.getCoin() > 0) {
            ToastUtils.toastShortCenter(context, String.format("任务完成，爪币+%s", result.getCoin()));
        }

        switch (result.getCode()) {
            case Config.SUCCESSFUL:
                onSuccess(result.getMessage());
                break;
            // A timeout reports failure with an empty message instead of the server's text.
            case Config.TIMEOUT:
                onFailed(result.getCode(), "");
                break;
            // Neither onSuccess nor onFailed runs for this code, so the subclass only hears
            // completed() if the stream completes.
            case Config.STATUS_ERROR:
                UserDb.getInstance().clearAll();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Toast.makeText(context, "需要重新登录", Toast.LENGTH_SHORT).show();
                break;
            default:
                onFailed(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every stream error, whatever its cause, is reported with the fixed code 404 and the
        // Throwable is dropped.
        onFailed(404, "请求失败");
    }

    @Override
    public void onComplete() {
        completed();
    }

    public abstract void onSuccess(String s);

    public abstract void onFailed(int code, String s);

    public abstract void completed();
}
