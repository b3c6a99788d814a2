/*
 * A static access point that returns each controller's singleton. It also has one instance method
 * that posts a share report through HttpCaller.
 */
package com.app.controller;

import com.app.model.protocol.GeneralResultP;

import java.util.HashMap;
import java.util.Map;

/** The static hub of the app's controllers. */
public class AppControllers {

    private static final AppControllers instance = new AppControllers();

    public static AppControllers getInstance() {
        return instance;
    }

    public static DrawController getDrawController() {
        return DrawController.getInstance();
    }

    public static AppController getAppController() {
        return AppController.getInstance();
    }

    public static UserController getUserController() {
        return UserController.getInstance();
    }

    public static PayController getPayController() {
        return PayController.getInstance();
    }

    public static RoomController getRoomController() {
        return RoomController.getInstance();
    }

    /** Reports a share's outcome (status 1 success, 2 fail, 3 cancel) on platform 1-5 to the server. */
    public void shareReport(int shareHistoryId, int platformId, int status, String extra, DataCallback<GeneralResultP> callback) {
        // Reached through getInstance(), unlike the static getters. A null extra is left out of
        // the body by HttpCaller; the three ints are always sent.
        Map<String, Object> params = new HashMap<>();
        params.put("share_history_id", shareHistoryId);
        params.put("platform", platformId);
        params.put("status", status);
        params.put("extra", extra);
        HttpCaller.post("/api/share_report", params, GeneralResultP.class, callback);
    }

    /**
     * Returns the same UserController singleton as getUserController.
     */
    public static UserController getUserManager() {
        return UserController.getInstance();
    }
}
