package com.app.model.form;

import java.io.Serializable;

/** The base of the parameters a screen is opened with (see CoreActivity.goTo and getParam). */
public class Form implements Serializable {
}
