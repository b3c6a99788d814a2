package com.app.controller;

/** Payment: the server's pay page opens in the system browser, which is the host's part. */
public class PayController {

    private static final PayController instance = new PayController();

    public static PayController getInstance() {
        return instance;
    }

    /** The flag is the caller's option of the pay page; the system browser serves every pay url alike. */
    public void pay(String payUrl, boolean flag) {
        AppControllers.getAppController().getFunctionRouter().openUrl(payUrl);
    }
}
