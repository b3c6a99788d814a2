package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/** The egg's frame animation: one frame per drawable id, 100 ms each. */
public class EggAnimationDrawable extends AnimationDrawable {

    public EggAnimationDrawable(Context context, int[] frameResIds) {
        for (int id : frameResIds) {
            addFrame(context.getResources().getDrawable(id), 100);
        }
    }

    /** Told when the egg animation starts and ends. */
    public interface EggAnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
