/*
 * One expert entry with an id, username, nickname, logo and introduction, all Strings stored
 * through plain getters and setters with no defaults.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 专家 (客服) 列表项.
 */
public class ExpertBean implements Serializable {

    private String id;
    /**
     * Username and nickname are separate fields; nothing here falls back from one to the other
     * when either is null or empty.
     */
    private String username;
    private String nickname;
    private String logo;
    private String introduction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

}
