package com.app.model.protocol;

/** The answer about a gift. */
public class GiftInfoP extends BaseProtocol {
}
