// Stand-in for android-gif-drawable's GifDrawable (the library's native decoder cannot load on this host).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Shows the GIF's first frame and plays once: after the sum of its frame delays it reports completion. */
public class GifDrawable extends Drawable {

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ArrayList<AnimationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean recycled;

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            for (AnimationListener listener : new ArrayList<>(listeners)) listener.onAnimationCompleted(0);
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        byte[] gif;
        try (InputStream in = res.openRawResource(id)) {
            gif = in.readAllBytes();
        }
        frame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        handler.postDelayed(completed, durationMillis(gif));
    }

    /** Sum of the delays in the Graphic Control Extensions, walking the GIF's blocks. */
    private static int durationMillis(byte[] g) {
        int p = 13, millis = 0;
        if ((g[10] & 0x80) != 0) p += 3 << ((g[10] & 7) + 1);
        while (p < g.length) {
            int block = g[p] & 0xff;
            if (block == 0x21) {
                if ((g[p + 1] & 0xff) == 0xf9) millis += ((g[p + 4] & 0xff) | (g[p + 5] & 0xff) << 8) * 10;
                p = skipSubBlocks(g, p + 2);
            } else if (block == 0x2c) {
                int flags = g[p + 9];
                p += 10;
                if ((flags & 0x80) != 0) p += 3 << ((flags & 7) + 1);
                p = skipSubBlocks(g, p + 1);
            } else {
                break;
            }
        }
        return millis;
    }

    private static int skipSubBlocks(byte[] g, int p) {
        while (p < g.length && g[p] != 0) p += (g[p] & 0xff) + 1;
        return p + 1;
    }

    /** Adds a listener told when the animation ends. */
    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Whether recycle() has released the frame. */
    public boolean isRecycled() {
        return recycled;
    }

    /** Recycles: stops the animation and releases the frame. */
    public void recycle() {
        recycled = true;
        handler.removeCallbacks(completed);
        frame.recycle();
    }

    /** Stops the animation: no completion follows. */
    public void stop() {
        handler.removeCallbacks(completed);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled) canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
