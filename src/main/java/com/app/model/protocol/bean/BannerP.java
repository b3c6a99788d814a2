/*
 * Lists the home banners, with the base error fields of every answer.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/** The home banners. */
public class BannerP extends BaseProtocol {

    public List<BannerB> banners;
}
