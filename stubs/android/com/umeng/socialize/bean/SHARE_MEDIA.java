// Stand-in for UMeng's bean.SHARE_MEDIA: the share and login platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
