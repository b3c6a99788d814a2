/*
 * A process-wide singleton of picker settings. Each setter overwrites one field, and the value
 * stays until it is set again, so every later picking session sees the last configuration. Before
 * any setter runs, the flags read false, the numbers 0, and the loader and style null.
 */
package com.app.imagePicker;

import com.app.imagePicker.loader.PickerImageLoader;
import com.app.imagePicker.view.CropImageView;

/** The shared settings of the image picker, set once and read wherever images are picked next. */
public class ImagePicker {

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final ImagePicker instance = new ImagePicker();

    private PickerImageLoader imageLoader;
    private boolean crop;
    private boolean showCamera;
    private boolean multiMode;
    private int selectLimit;
    private CropImageView.Style style;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    public static ImagePicker getInstance() {
        return instance;
    }

    public void setImageLoader(PickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * Of these settings, only multiMode and selectLimit can be read back, through isMultiMode and
     * getSelectLimit.
     */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
