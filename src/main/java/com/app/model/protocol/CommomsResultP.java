/*
 * Holds the platform configuration read at start-up: a QR image address, the product menus, the
 * home poster, which tab opens first, the agreement's title and text, and two flags for new cars
 * and new ornaments.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MenuB;
import com.app.model.protocol.bean.PosterB;

import java.util.List;

/** The platform configuration loaded at start-up. */
public class CommomsResultP extends BaseProtocol {

    public String qr_code_image_url;
    public List<MenuB> product_menus;
    /**
     * The poster has no getter, so it is read through the public field.
     */
    public PosterB poster;
    public int default_tab_index;
    public String agreement_content;
    public String agreement_title;
    public boolean has_new_car;
    public boolean has_new_ornament;

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }

    public List<MenuB> getProduct_menus() {
        return product_menus;
    }

    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public boolean isHas_new_car() {
        return has_new_car;
    }

    public boolean isHas_new_ornament() {
        return has_new_ornament;
    }
}
