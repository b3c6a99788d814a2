package com.app.jokes.protocol;

import com.app.model.protocol.BaseProtocol;

/** A plain answer; when unpaid (error -2) it carries the page to pay at. */
public class SimpleResultP extends BaseProtocol {

    public String pay_url;

    public String getPay_url() {
        return pay_url;
    }
}
