/*
 * Binds the loading gif drawable to a GifImageView, which plays it; the context is not used.
 */
package com.app.utils;

import android.content.Context;

import com.example.funnyjokeprojects.R;

import pl.droidsonroids.gif.GifImageView;

/** The loading animation of the screens. */
public class GifLoadingUtils {

    public static void bindGifLoading(Context context, GifImageView view) {
        view.setImageResource(R.drawable.gif_loading);
    }
}
