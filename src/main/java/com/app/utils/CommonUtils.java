/*
 * Gathers static helpers for the screens: the current time and an interval check built on it, null
 * and empty checks, and keyboard handling that either lifts an input above the soft keyboard or
 * hides the keyboard.
 */
package com.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;

/** Small helpers of the screens. */
public class CommonUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /** True when more than intervalMs has passed since lastTime. */
    public static boolean isExpired(long intervalMs, long lastTime) {
        // With an interval of 1000, a lastTime 1500 ms ago gives true, and one exactly 1000 ms ago
        // gives false.
        return now() - lastTime > intervalMs;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Lifts the input view above the soft keyboard when the keyboard covers it. */
    public static void keepAboveKeyboard(final View root, final View input) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // The listener runs on every layout pass; covered is the height of the root view below
            // the bottom of the visible frame.
            int covered = root.getRootView().getHeight() - visible.bottom;
            // Only a gap larger than a quarter of the root height counts as the keyboard: with a
            // height of 2000 and a visible bottom of 1200, the gap of 800 lifts the input by 800,
            // while a 100 navigation gap leaves it at 0.
            input.setTranslationY(covered > root.getRootView().getHeight() / 4 ? -covered : 0);
        });
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
