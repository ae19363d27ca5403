// Stand-in for Aliyun push's noonesdk.PushServiceFactory. No push service is present here, so
// every call reports failure to its callback.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed("-1", "push service not available");
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            callback.onFailed("-1", "push service not available");
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            callback.onFailed("-1", "push service not available");
        }
    };

    /**
     * An empty body in this stub; Aliyun's init sets up the push service before any call to it.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
