package com.app.controller;

/** The app-level controller: gives the router that opens in-app urls. */
public class AppController {

    private static final AppController instance = new AppController();
    private final FunctionRouter functionRouter = new FunctionRouter();

    public static AppController getInstance() {
        return instance;
    }

    public FunctionRouter getFunctionRouter() {
        return functionRouter;
    }
}
