package com.app.model.protocol;

import com.app.model.protocol.bean.SysNotifyB;

import java.util.List;

/** A page of the system notices. */
public class SysnotifyChatP extends BaseListProtocol {

    public List<SysNotifyB> notices;
}
