package com.app.model.protocol;

/** A plain success or error answer. */
public class GeneralResultP extends BaseProtocol {
}
