/*
 * Holds a reply whose payload is a plain string rather than a bean, alongside the status fields
 * inherited from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import java.io.Serializable;

public class AvatarResponse extends ResponseMoudle implements Serializable {

    private String resultObject;  // 上传后的头像地址

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }

}
