package com.app.imagePicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picker's crop view; Style is the shape of its crop frame. */
public class CropImageView extends ImageView {

    public enum Style { RECTANGLE }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
