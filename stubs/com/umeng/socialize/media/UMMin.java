// Stand-in for the Umeng share SDK's WeChat mini-program content (com.umeng.socialize.media); url is the fallback web link.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public String path;
    public String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
