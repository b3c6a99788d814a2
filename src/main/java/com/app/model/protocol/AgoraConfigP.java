package com.app.model.protocol;

/** The voice engine's configuration. */
public class AgoraConfigP extends BaseProtocol {
}
