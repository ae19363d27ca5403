/*
 * Wraps the course, article and activity network calls for the screens in this package. Each
 * reporting method builds a request through HttpHelper's API, runs it on the RxJava IO scheduler,
 * and delivers the outcome on the Android main thread to the one CallBack held by the instance.
 * Success arrives as onSuccess with one of the private int type codes plus the response object.
 * Failure arrives as onFailed with only the message, and onComplete follows when the observer's
 * completed() fires. removeCallBack swaps in a do-nothing callback, so replies still in flight are
 * dropped instead of reaching a closed screen.
 */
package com.evbetor.FlashPet.ui.course;

import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.NotificationBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class CourseApi {
    /**
     * Each instance reports to its own screen, so a screen opened on top (a comment dialog) does
     * not take over or clear the results of the one below.
     */
    private CallBack callBack;
    /**
     * Type codes passed as the first argument of CallBack.onSuccess. They are private, so code
     * outside this class sees only the numbers 1 to 11 and must match on those.
     */
    private final int COLLECT = 1;
    private final int ISCOLLECT = 2;
    private final int HISTORY = 3;
    private final int DETAIL = 4;
    private final int COMMENT = 5;
    private final int PRAISE = 6;
    private final int DELETE = 7;
    private final int NOTIFICATION = 8;
    private final int SHARE = 9;
    private final int SHAREARTICLE = 10;
    private final int SHAREPARTY = 11;

    /**
     * No callback: only for calls that report nothing (setReasonForEnd).
     */
    public CourseApi() {
    }

    /**
     * Every reporting method reads this field when its reply arrives, not when the request is
     * sent, so a later removeCallBack also affects requests already under way.
     */
    public CourseApi(CallBack callBack) {
        this.callBack = callBack;
    }

    /*添加收藏*/
    public void collect(String courseID, boolean cancel) {
        // The same endpoint is used whether cancel is true or false; the flag is forwarded as is
        // under "cancel" next to "courseId", and the raw reply string is passed on under COLLECT.
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseID);
        map.put("cancel", cancel);

        // subscribeOn puts the HTTP call on the IO pool and observeOn moves the handlers below
        // back to the main thread, so a CallBack may touch views directly; every method here
        // follows the same pattern.
        HttpHelper.getInstance().getApi().collect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(COLLECT, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The numeric error code from the observer is dropped here and in every
                        // other handler; receivers only ever see msg.
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*课程是否收藏*/
    public void getIsCollected(String id) {
        // The Boolean from ResultObserver is handed over as a plain Object, so the receiver has to
        // cast it back to Boolean when the type is ISCOLLECT.
        HttpHelper.getInstance().getApi().getIsCollected(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        callBack.onSuccess(ISCOLLECT, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });

    }

    /*添加播放记录*/
    public void addHistory(String courseID) {
        // Reports the returned DataBean under HISTORY.
        HttpHelper.getInstance().getApi().addHistory(courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        callBack.onSuccess(HISTORY, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*播放记录结束*/
    public void setReasonForEnd(String courseID, boolean isFinished, int second, String Reason) {
        // The courseID argument is sent under "playId", second under "played" and Reason under
        // "reason", with isFinished passed through unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("playId", courseID);
        map.put("isFinished", isFinished);
        map.put("played", second);
        map.put("reason", Reason);
        // All three handlers are empty: callBack is never read, so neither the reply nor a failure
        // is reported anywhere.
        HttpHelper.getInstance().getApi().setReasonForEndPlay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });

    }

    /*获取课程详情*/
    public void getDetail(String id) {
        // Reports the parsed CourseDetailBean under DETAIL.
        HttpHelper.getInstance().getApi().getCourseDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CourseDetailBean>() {
                    @Override
                    public void onSuccess(CourseDetailBean response) {
                        callBack.onSuccess(DETAIL, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*添加课程评论*/
    public void commentVideo(UpCommentBean commentBean) {
        // Video, article and activity comments all report a CommentModel under COMMENT, so a
        // single instance issuing more than one kind cannot tell them apart by type code.
        HttpHelper.getInstance().getApi().commentVideo(commentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CommentModel>() {
                    @Override
                    public void onSuccess(CommentModel response) {
                        callBack.onSuccess(COMMENT, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*点赞课程评论*/
    public void videoPraise(String commentID) {
        // Reports the raw reply string under PRAISE, the same code used by articlePraise and
        // partyPraise.
        HttpHelper.getInstance().getApi().praiseVideoComment(commentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(PRAISE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*删除课程评论*/
    public void videoDeleteComment(String commentID) {
        // Reports the raw reply string under DELETE, shared with the article and activity delete
        // calls.
        HttpHelper.getInstance().getApi().deleteVideoComment(commentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(DELETE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*添加文章评论*/
    public void articleComment(UpCommentBean commentBean) {
        // Same flow as commentVideo, only against the article comment endpoint.
        HttpHelper.getInstance().getApi().commentArticle(commentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CommentModel>() {
                    @Override
                    public void onSuccess(CommentModel response) {
                        callBack.onSuccess(COMMENT, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*点赞文章评论*/
    public void articlePraise(String commentID) {
        // Same flow as videoPraise against the article endpoint; the reply string is reported
        // under PRAISE.
        HttpHelper.getInstance().getApi().praiseArticleComment(commentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(PRAISE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*删除文章评论*/
    public void articleDeleteComment(String commentID) {
        HttpHelper.getInstance().getApi().deleteArticleComment(commentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(DELETE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*添加活动评论*/
    public void partyComment(UpCommentBean commentBean) {
        // Same flow as commentVideo against the activity endpoint, reported under COMMENT.
        HttpHelper.getInstance().getApi().commentParty(commentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CommentModel>() {
                    @Override
                    public void onSuccess(CommentModel response) {
                        callBack.onSuccess(COMMENT, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*点赞活动评论*/
    public void partyPraise(String commentID) {
        HttpHelper.getInstance().getApi().praisePartyComment(commentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(PRAISE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*删除活动评论*/
    public void partyDeleteComment(String commentID) {
        HttpHelper.getInstance().getApi().deletePartyComment(commentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(DELETE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*获取通知详情*/
    public void getNotificationDetail(String messageID) {
        // Reports the parsed NotificationBean under NOTIFICATION.
        HttpHelper.getInstance().getApi().getNotification(messageID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<NotificationBean>() {
                    @Override
                    public void onSuccess(NotificationBean response) {
                        callBack.onSuccess(NOTIFICATION, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*分享课程*/
    void shareCourse(String CourseID) {
        // Package-private, unlike shareParty, so only classes in this package can call it; the
        // returned DataBean is reported under SHARE.
        HttpHelper.getInstance().getApi().shareCourse(CourseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        callBack.onSuccess(SHARE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*分享文章*/
    void shareArticle(String articleID) {
        // Also package-private; the returned DataBean is reported under SHAREARTICLE.
        HttpHelper.getInstance().getApi().shareArticle(articleID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        callBack.onSuccess(SHAREARTICLE, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /*分享活动*/
    public void shareParty(String partyID) {
        // Calls the activity share endpoint and reports its DataBean under SHAREPARTY.
        HttpHelper.getInstance().getApi().shareActivity(partyID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        callBack.onSuccess(SHAREPARTY, response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callBack.onFailed(msg);
                    }

                    @Override
                    public void completed() {
                        callBack.onComplete();
                    }
                });
    }

    /**
     * Detaches this instance's callback.
     */
    public void removeCallBack() {
        // A no-op object is stored rather than null because observers of requests still running
        // read callBack when they finish, and a null would throw there. The requests themselves
        // are not cancelled, since no subscription is kept. An instance built with the no-argument
        // constructor keeps its null callBack.
        if (callBack != null) {
            callBack = new CallBack() {
                @Override
                public void onSuccess(int type, Object response) {
                }

                @Override
                public void onFailed(String msg) {
                }

                @Override
                public void onComplete() {
                }
            };
        }
    }


    /**
     * The runtime type of response depends on the type code: String for COLLECT, PRAISE and
     * DELETE, Boolean for ISCOLLECT, DataBean for HISTORY, SHARE, SHAREARTICLE and SHAREPARTY,
     * CourseDetailBean for DETAIL, CommentModel for COMMENT, and NotificationBean for
     * NOTIFICATION.
     */
    public interface CallBack {
        public void onSuccess(int type, Object response);

        public void onFailed(String msg);

        public void onComplete();
    }
}
