/*
 * Holds a third-party identity as a user name, a head image url and an openid, all strings set and
 * read directly.
 */
package com.ly.mycode.birdslife.dataBean.login;

import java.io.Serializable;

/**
 * 第三方登录得到的身份，带到绑定手机页面
 */
public class BindBean implements Serializable {
    private String userName;
    private String headImgurl;
    /**
     * openid is stored as given, and nothing here checks that it is present.
     */
    private String openid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
