// Stand-in for android-gif-drawable's GifImageView (the library's native decoder cannot load on this host).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A .gif resource is shown through a GifDrawable; any other resource as ImageView shows it. */
    @Override
    public void setImageResource(int resId) {
        TypedValue value = new TypedValue();
        getResources().getValue(resId, value, true);
        if (value.string != null && value.string.toString().endsWith(".gif")) {
            try {
                setImageDrawable(new GifDrawable(getResources(), resId));
                return;
            } catch (IOException e) {
                // not readable as a GIF: shown as an ordinary image below
            }
        }
        super.setImageResource(resId);
    }

    /**
     * Leaving the window (as on a dialog's dismiss) stops a playing GIF, as the library stops a drawable
     * that is no longer visible; this host reports no window visibility to a drawable, so it is done here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getDrawable() instanceof GifDrawable) ((GifDrawable) getDrawable()).stop();
    }
}
