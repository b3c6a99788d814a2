package com.app.model.protocol;

import java.util.List;

/** The product channels shown in the settings. */
public class ProductChannelsDetailP extends BaseProtocol {

    public List<String> channels;
}
