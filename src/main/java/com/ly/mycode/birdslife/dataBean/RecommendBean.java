/*
 * Holds one person the user recommended: identifiers, names, a money amount and the time of the
 * recommendation, all as Strings behind plain accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 我推荐的人.
 */
public class RecommendBean implements Serializable {

    private String id;
    private String sn;
    private String username;
    private String nickname;
    /**
     * money is a String, not a number, so any total across records must parse each value first and
     * handle text that is not numeric.
     */
    private String money;
    /**
     * recommendTime is stored as received text, so sorting by it orders the strings, which matches
     * time order only if the format does.
     */
    private String recommendTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

}
