/*
 * Holds one followed-member entry: the follow record id, the member's id, nickname and logo, plus
 * a selection flag, all kept through plain accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 我的关注.
 */
public class ConcernItemBean implements Serializable {

    private String followId;
    private String memberId;
    private String nickname;
    private String logo;
    /**
     * Defaults to false and changes only through setSlected; callers must use the accessor names
     * isSlected and setSlected exactly as spelled.
     */
    private boolean slected;

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }

}
