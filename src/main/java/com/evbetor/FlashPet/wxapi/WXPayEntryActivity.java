/*
 * Receives the WeChat SDK's callback, turns a pay response's error code into the app's result
 * code, posts it on the default EventBus and closes. Both onCreate and onNewIntent hand the intent
 * to handleIntent, which calls back onReq or onResp on this activity.
 */
package com.evbetor.FlashPet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evbetor.FlashPet.event.PayBackEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the pay result to this activity (the SDK looks it up by this exact name). It posts
 * PayBackEvent for PayWayActivity: 1000 paid, 0 cancelled, 1001 failed; then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id VipGetter registers.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        // When the intent is not one the SDK handles, no callback follows, so the activity closes
        // at once instead of staying open and blank.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent while this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing but still close the activity below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = 1000;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = 0;
            } else {
                // Any code other than success or user cancel maps to 1001.
                result = 1001;
            }
            EventBus.getDefault().post(new PayBackEvent(result));
        }
        // Outside the type check, so every response closes the activity.
        finish();
    }
}
