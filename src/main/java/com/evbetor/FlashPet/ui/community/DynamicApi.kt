/*
 * Sends post-related requests through HttpHelper's api and reports every outcome to the single
 * CallBack given to the constructor. Each public method builds one request, subscribes it on
 * RxJava's io scheduler and observes it on the Android main thread. The observer then forwards the
 * result as onNext with an integer type code, as onFail with the server message, or as onEnd from
 * its completed hook. Apart from the callback and the fixed type codes the class keeps no state,
 * so a method's results depend only on its own arguments and the server reply.
 */
package com.evbetor.FlashPet.ui.community

import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.model.DynamicBean
import com.evbetor.FlashPet.model.FansBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DynamicApi(private val callBack : CallBack) {
    /**
     * Type codes passed as the first onNext argument so one CallBack can tell results apart.
     * Because they are private, a CallBack written outside this class has to compare against the
     * same literal numbers, for example 7 for a follow-state answer.
     */
    private val FOLLOW = 1
    private val FOLLOWLIST = 2
    private val FANSLIST = 3
    private val PRAISE = 4
    private val CANCELPRAISE = 44
    private val ISPRAISE = 5
    private val DYNAMICINFO = 6
    private val ISFOLLOW = 7
    private val DELETE = 8
    private val PRAISECOMMENT = 9
    private val DELETECOMMENT = 10
    private val ISCOLLECT = 11
    private val COLLECT = 12
    private val COLLECTLIST = 13
    private val SHARE = 14
    private val LAHEI = 15
    private val QUXIAOLAHEI = 16

    /**
     * Sends the follow request for id and reports the Boolean the server returns under FOLLOW (1).
     */
    fun follow(id : String) {
        HttpHelper.getInstance().api.follow(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(isFollow: Boolean) {
                    callBack.onNext(FOLLOW, isFollow)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * follow picks both the server query and the reported type. true reports the page under
     * FOLLOWLIST (2) and false under FANSLIST (3), so one CallBack can keep the two lists apart.
     * page and size are passed on unchanged.
     */
    fun followList(follow:Boolean, page:Int , size: Int, id : String) {
        HttpHelper.getInstance().api.followList(follow, page, size , id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<FansBean?>>() {
                override fun onSuccess(msg: List<FansBean?>) {
                    callBack.onNext(if(follow) FOLLOWLIST else FANSLIST, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * cancelPraise is sent to the server, but the result is reported under PRAISE (4) whether it
     * is true or false. The callback has to tell a praise from a cancel by the returned Boolean or
     * by what it asked for.
     */
    fun praiseDynamic(id : String, cancelPraise: Boolean){
        HttpHelper.getInstance().api.praiseDynamic(id, cancelPraise)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean?>() {
                override fun onSuccess(msg: Boolean?) {
                    callBack.onNext(PRAISE, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Reports the praise state under ISPRAISE (5). The payload may be null, since the observer is
     * typed Boolean?.
     */
    fun getPraisedState(id: String) {
        HttpHelper.getInstance().api.isPraisedDynamic(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean?>() {
                override fun onSuccess(msg: Boolean?) {
                    callBack.onNext(ISPRAISE, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    // error code 10002: request again
                    if (code == 10002) {
                        // Calls itself with the same id, which builds and subscribes a brand-new
                        // request. The caller gets no onFail for this code and only hears back
                        // once a later attempt succeeds or fails with another code.
                        getPraisedState(id)
                    } else {
                        callBack.onFail(msg)
                    }
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Fetches through getDynamicInfo and reports the DataBean, which may be null, under
     * DYNAMICINFO (6).
     */
    fun getPraiseInfo(id: String){
        HttpHelper.getInstance().api.getDynamicInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<DataBean?>() {
                override fun onSuccess(msg: DataBean?) {
                    callBack.onNext(DYNAMICINFO, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Unlike the other methods, id may be null here and is passed on as is. The state comes back
     * under ISFOLLOW (7).
     */
    fun getFollowState(id: String?){
        HttpHelper.getInstance().api.getFollowState(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean?>() {
                override fun onSuccess(t: Boolean?) {
                    callBack.onNext(ISFOLLOW, t)
                }

                override fun onFailed(code: Int, msg: String) {
                    // error code 10002: request again
                    if (code == 10002) {
                        // Same retry as in getPraisedState: a fresh request with the same,
                        // possibly null, id.
                        getFollowState(id)
                    } else {
                        callBack.onFail(msg)
                    }
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Uses BaseObserver instead of ResultObserver, so success delivers the server's message string
     * rather than typed data. It is reported under DELETE (8).
     */
    fun deleteDynamic(id: String){
        HttpHelper.getInstance().api.deleteDynamic(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver(){
                override fun onSuccess(msg: String?) {
                    callBack.onNext(DELETE, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Takes only the id, with no cancel flag unlike praiseDynamic, and reports the message string
     * under PRAISECOMMENT (9).
     */
    fun praiseDynamicComment(id: String){
        HttpHelper.getInstance().api.praiseDynamicComment(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver(){
                override fun onSuccess(msg: String?) {
                    callBack.onNext(PRAISECOMMENT, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Reports the server's message string under DELETECOMMENT (10).
     */
    fun deleteComment(id: String){
        HttpHelper.getInstance().api.deleteDynamicComment(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver(){
                override fun onSuccess(msg: String?) {
                    callBack.onNext(DELETECOMMENT, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Reports the collect state under ISCOLLECT (11), passing a null Boolean through as is. Unlike
     * the praise and follow state checks, code 10002 is not retried here and goes to onFail.
     */
    fun isCollect(id: String){
        HttpHelper.getInstance().api.dynamicCollectState(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean?>(){
                override fun onSuccess(t: Boolean?) {
                    callBack.onNext(ISCOLLECT, t)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * cancel goes to the server. As in praiseDynamic, both directions report under COLLECT (12),
     * here as a non-null Boolean.
     */
    fun collectDynamic(id:String, cancel:Boolean){
        HttpHelper.getInstance().api.collectDynamic(id, cancel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean>(){
                override fun onSuccess(b: Boolean) {
                    callBack.onNext(COLLECT, b)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * question is forwarded to getDynamicCollection unchanged and does not affect the type code.
     * Every page reports under COLLECTLIST (13), so a callback that loads both kinds must track
     * which one it asked for.
     */
    fun collectionList(question:Boolean, page : Int, size:Int){
        HttpHelper.getInstance().api.getDynamicCollection(question, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<DynamicBean>?>(){
                override fun onSuccess(t: List<DynamicBean>?) {
                    callBack.onNext(COLLECTLIST, t)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Reports the DataBean the server returns for the share under SHARE (14); the payload may be
     * null.
     */
    fun shareDynamic(id:String){
        HttpHelper.getInstance().api.shareDynamic(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<DataBean?>(){
                override fun onSuccess(t: DataBean?) {
                    callBack.onNext(SHARE, t)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Reports the server message under LAHEI (15). Here onSuccess takes a non-null String, unlike
     * in deleteDynamic and the comment methods.
     */
    fun addBlack(id: String) {
        HttpHelper.getInstance().api.addToBlack(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver(){
                override fun onSuccess(msg: String) {
                    callBack.onNext(LAHEI, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Counterpart of addBlack using removeBlack; its message is reported under QUXIAOLAHEI (16).
     */
    fun removeBlack(id: String) {
        HttpHelper.getInstance().api.removeBlack(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver(){
                override fun onSuccess(msg: String) {
                    callBack.onNext(QUXIAOLAHEI, msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack.onFail(msg)
                }

                override fun completed() {
                    callBack.onEnd()
                }
            })
    }

    /**
     * Single sink for every method in this class. All three callbacks run on the Android main
     * thread, because each chain observes on AndroidSchedulers.mainThread().
     */
    interface CallBack {
        /**
         * type is one of the codes above, and the class of any depends on it: Boolean for 1, 4, 5,
         * 7, 11 and 12; a List for 2, 3 and 13; a DataBean for 6 and 14; a String message for 8,
         * 9, 10, 15 and 16. Callers have to cast by type and allow for null.
         */
        fun onNext(type: Int, any: Any?)
        /**
         * Receives only the message, since each onFailed drops the numeric code. For the two state
         * queries, code 10002 never reaches here.
         */
        fun onFail(msg: String)
        /**
         * Invoked from each observer's completed hook. When that hook runs relative to onSuccess
         * and onFailed is decided by ResultObserver and BaseObserver.
         */
        fun onEnd()
    }
}
