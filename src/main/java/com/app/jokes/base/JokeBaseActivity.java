package com.app.jokes.base;

import com.app.activity.CoreActivity;

/** The base of the feed screens with a title bar. */
public class JokeBaseActivity extends CoreActivity {
}
