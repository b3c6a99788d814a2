package com.app.jokes.protocol;

import com.app.model.protocol.BaseProtocol;

/** The answer of an image upload: the url the server serves the image at. */
public class UploadImageP extends BaseProtocol {

    public String url;
}
