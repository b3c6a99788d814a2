// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize), the platforms in use.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
