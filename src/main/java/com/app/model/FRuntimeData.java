/*
 * A single shared holder of app state: banner, QR code image url, product menus, poster, default
 * tab, agreement title and text, new car and ornament flags, the current room id and the new-user
 * prize. It does no work of its own. Any code reaches the one instance through getInstance, a
 * setter stores a value, and every later getter call anywhere returns it. Nothing is loaded here,
 * so each getter returns the Java default until some code sets it.
 */
package com.app.model;

import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.MenuB;
import com.app.model.protocol.bean.NewUserPrizeB;
import com.app.model.protocol.bean.PosterB;

import java.util.List;

/** Runtime state of the app: the platform configuration, banners and the current room. */
public class FRuntimeData {

    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * set of fields.
     */
    private static final FRuntimeData instance = new FRuntimeData();

    /**
     * Null until setBannerP runs; the same holds for every reference field below.
     */
    private BannerP bannerP;
    private String qr_code_image_url;
    /**
     * The list reference is stored as given, so changes the caller makes later show through the
     * getter.
     */
    private List<MenuB> product_menus;
    private PosterB posterB;
    /**
     * 0 until set, which a caller cannot tell from a set value of 0.
     */
    private int default_tab_index;
    private String agreement_content;
    private String agreement_title;
    /**
     * Both flags read false until set.
     */
    private boolean has_new_car;
    private boolean has_new_ornament;
    /**
     * 0 until a room id is set.
     */
    private int currentRoomId;
    private NewUserPrizeB new_user_prize;

    public static FRuntimeData getInstance() {
        return instance;
    }

    public BannerP getBannerP() {
        return bannerP;
    }

    public void setBannerP(BannerP bannerP) {
        this.bannerP = bannerP;
    }

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }

    public void setQr_code_image_url(String qr_code_image_url) {
        this.qr_code_image_url = qr_code_image_url;
    }

    public List<MenuB> getProduct_menus() {
        return product_menus;
    }

    public void setProduct_menus(List<MenuB> product_menus) {
        this.product_menus = product_menus;
    }

    public PosterB getPosterB() {
        return posterB;
    }

    public void setPosterB(PosterB posterB) {
        this.posterB = posterB;
    }

    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public void setDefault_tab_index(int default_tab_index) {
        this.default_tab_index = default_tab_index;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public void setAgreement_content(String agreement_content) {
        this.agreement_content = agreement_content;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public void setAgreement_title(String agreement_title) {
        this.agreement_title = agreement_title;
    }

    public boolean isHas_new_car() {
        return has_new_car;
    }

    public void setHas_new_car(boolean has_new_car) {
        this.has_new_car = has_new_car;
    }

    public boolean isHas_new_ornament() {
        return has_new_ornament;
    }

    public void setHas_new_ornament(boolean has_new_ornament) {
        this.has_new_ornament = has_new_ornament;
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public NewUserPrizeB getNew_user_prize() {
        return new_user_prize;
    }

    public void setNew_user_prize(NewUserPrizeB new_user_prize) {
        this.new_user_prize = new_user_prize;
    }
}
