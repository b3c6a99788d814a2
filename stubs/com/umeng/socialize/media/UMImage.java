// Stand-in for the Umeng share SDK's image content (com.umeng.socialize.media): an image given by bitmap or URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    public final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
        this.bitmap = null;
    }
}
