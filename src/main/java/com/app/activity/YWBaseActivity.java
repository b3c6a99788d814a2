package com.app.activity;

/** The base of the app's screens with a title bar. */
public class YWBaseActivity extends CoreActivity {
}
