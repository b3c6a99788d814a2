package com.app.imagePicker.loader;

/** The loader the image picker shows its images with. */
public class PickerImageLoader {

    private static final PickerImageLoader instance = new PickerImageLoader();

    public static PickerImageLoader getInstance() {
        return instance;
    }
}
