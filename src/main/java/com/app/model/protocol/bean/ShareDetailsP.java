package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/** What to share: type (empty, web_page, text, image, xcx), page, image and the share record's id. */
public class ShareDetailsP extends BaseProtocol {

    public int share_history_id;
    public String type;
    public String url;
    public String title;
    public String description;
    public String image_url;
    public String xcx_id;

    public int getShare_history_id() {
        return share_history_id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getXcx_id() {
        return xcx_id;
    }
}
