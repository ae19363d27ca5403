/*
 * Builds an UpDynamicBean from the post's fields and sends it with the app-wide API from
 * HttpHelper. The observer's outcomes are forwarded to the caller's CallBack. The bean is filled
 * field by field from the arguments, with no checks on them.
 */
package com.evbetor.FlashPet.ui.publish;

import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.uploadmodel.UpDynamicBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Publishing requests. Each runs on the io scheduler and reports on the main thread through the
 * CallBack given to the constructor.
 */
public class PublishApi {
    /**
     * Fixed at construction; every request made through this instance reports to it.
     */
    private final CallBack callBack;

    public PublishApi(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Posts to FlowCard/create. type: 2 讨论, 3 领养, 4 求助, any other value 问题; medias may be null.
     */
    public void publishDynamic(int type, String title, String content, String subject, String address,
                               double lng, double lat, List<UpDynamicBean.MediasBean> medias) {
        UpDynamicBean bean = new UpDynamicBean();
        bean.setType(type);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setSubject(subject);
        bean.setAddress(address);
        bean.setLng(lng);
        bean.setLat(lat);
        bean.setMedias(medias);
        HttpHelper.getInstance().getApi().publishDynamic(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String s) {
                        // The server's reply string is passed on as the Object argument.
                        callBack.onSucc(s);
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        callBack.onFail(s);
                    }

                    @Override
                    public void completed() {
                        // onEnd is tied to the observer's completed callback, separate from onSucc
                        // and onFail.
                        callBack.onEnd();
                    }
                });
    }

    /**
     * Callers implement all three methods; onSucc receives the reply string typed as Object.
     */
    public interface CallBack {
        void onSucc(Object o);

        void onFail(String reason);

        void onEnd();
    }
}
