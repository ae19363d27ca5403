/*
 * Unwraps a ResultInfo<T> for subclasses, handing only the data payload to onSuccess. Handling
 * splits on whether data is present: with data, a positive coin count shows a toast and the code
 * is switched, with a timeout dropped silently. Without data, onSuccess is not called, so a
 * successful code with null data reaches onFailed through the default branch.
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

public abstract class ResultObserver<T> implements Observer<ResultInfo<T>> {

    /**
     * Application context, not an activity, so the login intents below need the new-task flag.
     */
    private Context context = MyApplication.getContext();

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultInfo<T> result) {
        if (result.getData() != null) {
            if (result.getCoin() > 0) {
                ToastUtils.toastShortCenter(context, String.format("任务完成，爪币+%s", result.getCoin()));
            }
            switch (result.getCode()) {
                case Config.SUCCESSFUL:
                    onSuccess(result.getData());break;
                case Config.TIMEOUT:
                    // 有数据时忽略超时状态
                    break;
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
        } else {
            switch (result.getCode()) {
                case Config.TIMEOUT:
                    onFailed(result.getCode(), "");
                    break;
                // Same session reset as the branch with data, but without the re-login toast.
                case Config.STATUS_ERROR:
                    UserDb.getInstance().clearAll();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                default:
                    onFailed(result.getCode(), result.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network and parsing errors alike become code 404 with a fixed message; the Throwable is
        // not passed on.
        onFailed(404, "请求失败");
    }

    @Override
    public void onComplete() {
        completed();
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(int code, String s);

    public abstract void completed();
}
