package com.app.model.protocol;

/** The answer of the server reachability check. */
public class HomePingP extends BaseProtocol {
}
