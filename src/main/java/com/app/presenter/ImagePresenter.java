/*
 * Loads an image address into an ImageView through ImageLoader.
 */
package com.app.presenter;

import android.widget.ImageView;

import com.app.imageloader.ImageLoader;

/** Loads list images with a placeholder. */
public class ImagePresenter {

    /**
     * The constructor keeps nothing; each loadImage call uses its own placeholder argument.
     */
    public ImagePresenter(int placeholderResId) {
    }

    public void loadImage(String url, ImageView view, int placeholderResId) {
        new ImageLoader(placeholderResId).displayImage(url, view);
    }
}
