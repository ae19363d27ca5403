// Stand-in for Aliyun push's AndroidPopupActivity: the activity a clicked notification opens. It
// reads title, summary and "extraMap" (a JSON object of strings) from its intent and passes them
// to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                AliyunMessageIntentService.toMap(getIntent().getStringExtra("extraMap")));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
