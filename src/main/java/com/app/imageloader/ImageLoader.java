/*
 * Shows the placeholder at once, then downloads and decodes the image on a shared background pool
 * and hands the bitmap back to the main thread. The view's tag holds the url it was last asked to
 * show. A result is applied only if that tag still matches, so a recycled view keeps its newest
 * request. An empty url, a failed download or undecodable data all leave the placeholder in place.
 */
package com.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.HttpCaller;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a network image into an ImageView on a background thread, showing the placeholder until it
 * arrives or when it fails; a path (/...) is on the app's server.
 */
public class ImageLoader {

    /**
     * Static, so every loader shares the same two threads; further downloads wait in the pool's
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final int placeholderResId;

    public ImageLoader(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void displayImage(String url, final ImageView view) {
        view.setImageResource(placeholderResId);
        // The tag is set before the empty check, so an earlier pending load for this view no
        // longer matches and is dropped even when the new url is empty.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String full = HttpCaller.fullUrl(url);
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Bitmap bitmap = null;
            // Any exception (bad url, network, stream) is swallowed; decodeStream also returns
            // null for data it cannot decode, so bitmap stays null in both cases.
            try (InputStream in = new URL(full).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            // An effectively final copy, which the main-thread lambda needs in order to capture
            // it.
            Bitmap loaded = bitmap;
            main.post(() -> {
                if (loaded != null && url.equals(view.getTag())) {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }
}
