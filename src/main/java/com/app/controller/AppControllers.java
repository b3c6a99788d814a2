package com.app.controller;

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

    public static UserController getUserManager() {
        return UserController.getInstance();
    }
}
