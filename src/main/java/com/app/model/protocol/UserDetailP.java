/*
 * Serves both directions: getters read the identity and diamond balance from an answer, and
 * setters fill the four privacy switches of an object that is then sent as an update.
 */
package com.app.model.protocol;

/** A user's profile with the privacy switches; also the partial update sent to the server. */
public class UserDetailP extends BaseProtocol {

    public int id;
    public String nickname;
    public String avatar_url;
    public String mobile;
    /**
     * The identity-card check and the privacy switches are ints, not booleans, so their values are
     * the server's numbers.
     */
    public int id_card_auth;
    public int diamond;
    public int hide_device_model;
    public int is_accept_greet;
    public int is_accept_friend_voice;
    public int is_accept_friend_video;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public int getId_card_auth() {
        return id_card_auth;
    }

    public int getDiamond() {
        return diamond;
    }

    /**
     * Only the four privacy switches have setters, and the profile fields have only getters.
     */
    public void setHide_device_model(int hide_device_model) {
        this.hide_device_model = hide_device_model;
    }

    public void setIs_accept_greet(int is_accept_greet) {
        this.is_accept_greet = is_accept_greet;
    }

    public void setIs_accept_friend_voice(int is_accept_friend_voice) {
        this.is_accept_friend_voice = is_accept_friend_voice;
    }

    public void setIs_accept_friend_video(int is_accept_friend_video) {
        this.is_accept_friend_video = is_accept_friend_video;
    }
}
