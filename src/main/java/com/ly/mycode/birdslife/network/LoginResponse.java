/*
 * Pairs the shared status fields of ResponseMoudle with a UserInfo payload, which stays null until
 * set.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.login.UserInfo;

/**
 * 登录、第三方登录和绑定手机的返回：resultObject 是登录用户的信息
 */
public class LoginResponse extends ResponseMoudle {
    private UserInfo resultObject;

    public UserInfo getResultObject() {
        return resultObject;
    }

    public void setResultObject(UserInfo resultObject) {
        this.resultObject = resultObject;
    }
}
