package com.app.model.protocol;

import java.io.Serializable;

/** The base of every server answer: error 0 means success, otherwise error_reason says why. */
public class BaseProtocol implements Serializable {

    public int error;
    public String error_reason;

    public boolean isErrorNone() {
        return error == 0;
    }

    public int getError() {
        return error;
    }

    public String getError_reason() {
        return error_reason;
    }
}
