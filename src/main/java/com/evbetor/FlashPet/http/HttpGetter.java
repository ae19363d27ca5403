/*
 * Wraps four API calls so screens receive results through one CallBack instead of writing their
 * own observers. Each method subscribes on the io scheduler, delivers on the Android main thread
 * and hands the unwrapped data to callBack.onSuccess with an integer tag naming the call, since
 * the Object argument carries a different type per call. Failures and completion pass straight
 * through, after ResultObserver has already shown coin toasts and handled session expiry.
 */
package com.evbetor.FlashPet.http;

import android.content.Context;

import com.evbetor.FlashPet.dialog.VipDialog;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.model.VipBean;
import com.evbetor.FlashPet.sql.UserDb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HttpGetter {

    private final int CODE = 1;
    private final int INFO = 2;
    private final int SHAREPERSON = 3;
    private final int VIP = 4;

    /**
     * Shared by every request made through this instance and never null-checked, so it must be
     * set; results of overlapping requests arrive on it in whatever order their responses
     * complete.
     */
    CallBack callBack;

    public HttpGetter(CallBack callBack) {
        this.callBack = callBack;
    }

    public void getCode(String phoneNumber) {
        HttpHelper.getInstance().getApi().getEmsCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Integer>() {

                    @Override
                    public void onSuccess(Integer integer) {
                        // Tag 0 identifies a getCode result; the Integer is passed on exactly as
                        // the server returned it.
                        callBack.onSuccess(0, integer);
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        callBack.onFailed(code, s);
                    }

                    @Override
                    public void completed() {
                        callBack.onCompleted();
                    }
                });
    }

    public void getInfo(String phoneNumber) {
        HttpHelper.getInstance().getApi().getInfo(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PersonalDataBean>() {

                    @Override
                    public void onSuccess(PersonalDataBean personalDataBean) {
                        // Tag 2 identifies getInfo; callers cast the Object back to
                        // PersonalDataBean.
                        callBack.onSuccess(2, personalDataBean);
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        callBack.onFailed(code, s);
                    }

                    @Override
                    public void completed() {
                        callBack.onCompleted();
                    }
                });
    }

    public void sharePerson(String phoneNumber) {
        HttpHelper.getInstance().getApi().sharePerson(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        // Tag 3 identifies sharePerson, carrying a DataBean.
                        callBack.onSuccess(3, dataBean);
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        callBack.onFailed(code, s);
                    }

                    @Override
                    public void completed() {
                        callBack.onCompleted();
                    }
                });
    }

    /**
     * state decides whether the VIP dialog is shown, and context is used only for that dialog.
     */
    public void getVipState(Context context, boolean state) {
        HttpHelper.getInstance().getApi().getVipState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<VipBean>() {
                    @Override
                    public void onSuccess(VipBean beanResult) {
                        // The callback runs before the stored VIP flag is updated, so code in
                        // onSuccess that reads UserDb still sees the previous value.
                        callBack.onSuccess(4, beanResult);
                        UserDb.getInstance().setIsVip(beanResult.isCharged());
                        // The dialog appears only on success and only when state is true; a failed
                        // lookup leaves the stored flag unchanged.
                        if (state) new VipDialog(context, beanResult).show();
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        callBack.onFailed(code, s);
                    }

                    @Override
                    public void completed() {
                        callBack.onCompleted();
                    }
                });
    }

    /**
     * The first onSuccess argument is the tag 0, 2, 3 or 4 set by the method that made the
     * request.
     */
    public interface CallBack {
        void onSuccess(int i, Object o);

        void onFailed(int code, String s);

        void onCompleted();
    }
}
