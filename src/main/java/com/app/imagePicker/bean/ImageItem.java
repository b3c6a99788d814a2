package com.app.imagePicker.bean;

import java.io.Serializable;

/** An image: its path or url. */
public class ImageItem implements Serializable {

    public String path;
}
