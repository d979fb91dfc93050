/*
 * Serializable profile bean with seven string fields; each starts as a string rather than null and
 * has a plain getter and setter. UserLoginHelper.keepProfile fills every field but headImage from
 * the server's profile, then saves the bean through AccountManager.
 */
package com.alnoVo.model;

import java.io.Serializable;

/**
 * The logged-in user's profile. The avatar field holds the bound phone number.
 */
public class UserInfo implements Serializable {
    /**
     * A fixed id keeps saved profiles readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userName = "";
    private String nickname = "";
    private String avatar = "";
    private String userId = "";
    private String token = "";
    /**
     * Separate from headImageUrl, and not set by keepProfile.
     */
    private String headImage = "";
    private String headImageUrl = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }
}
