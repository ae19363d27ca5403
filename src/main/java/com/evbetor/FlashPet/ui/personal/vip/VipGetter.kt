/*
 * Starts VIP purchases and reports the results through one CallBack. buyVip and buyVipZFB post the
 * payment way and amount through HttpHelper, and zfbCallback posts an id. Each request runs on the
 * io scheduler and delivers on the main thread, passing success with a type code, failed, and
 * complete to the callback. buyBYWechat turns a WechatPayModel, the kind buyVip returns, into a
 * PayReq and sends it with the WeChat API registered in init.
 */
package com.evbetor.FlashPet.ui.personal.vip

import android.content.Context

import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.WechatPayModel
import com.evbetor.FlashPet.model.ZfbModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * describe：支付类型
 */
class VipGetter(context: Context, callBack: CallBack) {
    /**
     * Created and registered once in init; buyBYWechat depends on it through !!.
     */
    private var api: IWXAPI? = null
    private var callBack: CallBack? = null

    init {
        this.callBack = callBack

        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null)
            api!!.registerApp("WECHAT_APP_ID")
        }
    }

    //微信购买VIP
    fun buyVip(paymentWay: Int, amount: Float) {
        val map = HashMap<String, Any>()
        map["paymentWay"] = paymentWay
        map["amount"] = amount

        HttpHelper.getInstance().api.buyVip(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<WechatPayModel>() {
                override fun onSuccess(model: WechatPayModel) {
                    // The payment way comes back as the type, so the receiver can tell that any is
                    // a WechatPayModel here, a ZfbModel from buyVipZFB, or a Boolean from
                    // zfbCallback.
                    callBack!!.success(paymentWay, model)

                }

                override fun onFailed(code: Int, msg: String) {
                    callBack!!.failed(code, msg)
                }

                override fun completed() {
                    callBack!!.complete()

                }

            })
    }

    //支付宝购买VIP
    fun buyVipZFB(paymentWay: Int, amount: Float) {
        // Uses the same two map keys as buyVip; only the endpoint and the result model differ.
        val map = HashMap<String, Any>()
        map["paymentWay"] = paymentWay
        map["amount"] = amount

        HttpHelper.getInstance().api.buyVipZFB(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<ZfbModel>() {
                override fun onSuccess(model: ZfbModel) {
                    callBack!!.success(paymentWay, model)

                }

                override fun onFailed(code: Int, msg: String) {
                    callBack!!.failed(code, msg)
                }

                override fun completed() {
                    callBack!!.complete()

                }

            })
    }

    //支付宝回调
    fun zfbCallback(id: String, type: Int) {
        // The type argument is not sent to the server; it is only passed back through success so
        // the caller can recognise this result.
        HttpHelper.getInstance().api.zfbCallback(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    callBack!!.success(type, t)
                }

                override fun onFailed(code: Int, msg: String) {
                    callBack!!.failed(code, msg)
                }

                override fun completed() {
                    callBack!!.complete()

                }

            })
    }


    //微信支付
    fun buyBYWechat(bean: WechatPayModel) {
        // Every field except packageValue, which stays fixed, is copied from the server's model.
        val req = PayReq()
        req.appId = bean.appid
        req.partnerId = bean.partnerId
        req.prepayId = bean.prepayId
        req.packageValue = "Sign=WXPay"
        req.nonceStr = bean.nonceStr
        req.timeStamp = bean.timeStamp
        req.sign = bean.sign
        // The result of sendReq is not checked, and nothing from this call reaches the CallBack.
        api!!.sendReq(req)
    }

    /**
     * success carries a type code and a result whose class depends on which request produced it,
     * so receivers must cast by type.
     */
    interface CallBack {
        fun success(type: Int, any: Any)

        fun failed(code: Int, msg: String)

        fun complete()
    }
}
