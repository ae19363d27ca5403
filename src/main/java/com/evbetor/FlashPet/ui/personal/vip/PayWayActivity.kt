/*
 * Lets the user pay for the VIP item passed in the intent by one of two payment paths, and closes
 * with RESULT_OK on success. A tap on tv_open_vip asks VipGetter for an order, and VipGetter
 * answers through success with a type code. Type 0 carries a ZfbModel that is paid with Alipay
 * PayTask on a worker thread, type 1 carries a WechatPayModel handed back to VipGetter, and type 2
 * finishes the screen. The Alipay result comes back through mHandler on the main thread.
 * PayBackEvent codes arrive over EventBus, which is registered in initData and unregistered in
 * onDestroy.
 */
package com.evbetor.FlashPet.ui.personal.vip

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.event.PayBackEvent
import com.evbetor.FlashPet.http.HttpGetter
import com.evbetor.FlashPet.model.VipBean
import com.evbetor.FlashPet.model.WechatPayModel
import com.evbetor.FlashPet.model.ZfbModel
import com.evbetor.FlashPet.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_pay_way.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayWayActivity : BaseActivity(), VipGetter.CallBack {

    /**
     * Read from the "bean" extra, and initView dereferences it with !!, so the extra must be
     * present.
     */
    private var bean: VipBean.ItemsBean? = null
    private var vipGetter: VipGetter? = null
    /**
     * Starts at 1 to match the wechat row's default selection. Only the two row click listeners
     * change it, and it is also passed as the first argument of the buy call.
     */
    private var payWay: Int = 1//0 支付宝 1 微信

    override fun initData() {
        bean = intent.getParcelableExtra("bean")
        vipGetter = VipGetter(this, this)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        tv_pay_num.text = "￥${bean!!.price}"
        tv_pay_name.text = bean!!.name
        iv_back.setOnClickListener { finish() }
        ll_wechat.setOnClickListener {
            iv_wechat.setImageResource(R.drawable.ic_pay_selected)
            iv_zfb.setImageResource(R.drawable.ic_pay_unselected)
            payWay = 1
        }
        ll_zfb.setOnClickListener {
            iv_wechat.setImageResource(R.drawable.ic_pay_unselected)
            iv_zfb.setImageResource(R.drawable.ic_pay_selected)
            payWay = 0
        }
        tv_open_vip.setOnClickListener {
            if (payWay == 0) {
                // Both branches send the same price, and only the VipGetter method differs.
                vipGetter!!.buyVipZFB(payWay, bean!!.price)
            } else if (payWay == 1) {
                vipGetter!!.buyVip(payWay, bean!!.price)
            }
        }
    }

    override fun success(type: Int, any: Any) {
        when (type) {
            0 -> {
                val orderInfo: ZfbModel = any as ZfbModel
                // Stored before the payment thread starts, so mHandler can pass it to zfbCallback
                // when the result arrives.
                successId = orderInfo.id
                val payRunnable = Runnable {
                    // 构造PayTask 对象
                    val alipay = PayTask(this)
                    // 调用支付接口，获取支付结果
                    val result: Map<String, String> = alipay.payV2(orderInfo.body, true)
                    // payV2 runs on the worker thread, so its result map is posted to mHandler.
                    // mHandler was created on the main thread, so its toasts and calls run there.
                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }

                // payV2 阻塞，放到子线程调用
                val payThread = Thread(payRunnable)
                payThread.start()
            }
            1 -> {
                val wechatPayModel: WechatPayModel = any as WechatPayModel
                // Handed back to VipGetter to start that payment, and the outcomes handled in
                // onEvent belong to this path.
                vipGetter!!.buyBYWechat(wechatPayModel)
            }
            2 -> {
                // Type 2 is the value mHandler passes to zfbCallback. This branch reports the
                // purchase to the caller with RESULT_OK and closes the screen.
                showToast("支付成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun failed(code: Int, msg: String) {
        ToastUtils.toastShortCenter(this, msg)
    }

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * Empty until a type 0 order arrives, and mHandler will not confirm a 9000 status while it is
     * empty.
     */
    private var successId = ""


    private val mHandler: Handler = object : Handler() {
        @SuppressWarnings("unchecked")
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the Map posted from the payment thread, which is why the unchecked
                // cast holds.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000") && successId.isNotEmpty()) {
                    // Only a 9000 status with a known order id is reported through zfbCallback. A
                    // 6001 status shows the cancel toast, and any other status shows the failure
                    // toast.
                    vipGetter!!.zfbCallback(successId, 2)
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showToast("支付取消")
                } else {
                    showToast("支付失败")
                }
            } else if (msg.what == SDK_AUTH_FLAG) {
                @SuppressWarnings("unchecked")
                val authResult = AuthResult(msg.obj as Map<String, String>, true)
                val resultStatus = authResult.resultStatus
                val resultCode = authResult.resultCode
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                    Log.i(TAG, "succ$authResult")
                } else {
                    // 其他状态值则为授权失败
                    Log.i(TAG, "fail$authResult")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: PayBackEvent) {
        // A code of 1000 closes the screen with RESULT_OK, like the type 2 path. The codes 1001
        // and 0 only show a toast, and any other value is ignored.
        when (result.payResult) {
            1000 -> {
                showToast("微信支付成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
            1001 -> {
                showToast("微信支付失败")
            }
            0 -> {
                showToast("支付取消")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for the VIP state again each time the screen comes to the front, and the callback
        // discards the answer.
        initVip()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checked first, so onDestroy only unregisters a subscriber that initData registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    private fun initVip() {
        HttpGetter(object : HttpGetter.CallBack {
            override fun onSuccess(type: Int, any: Any) {
            }

            override fun onFailed(code: Int, msg: String) {
            }

            override fun onCompleted() {

            }
        }).getVipState(this, false)
    }


    override fun complete() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_way
    }


}
