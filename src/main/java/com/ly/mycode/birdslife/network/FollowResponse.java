/*
 * Holds a reply carrying a single string payload. Success or failure is read from the fields
 * inherited from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import java.io.Serializable;

public class FollowResponse extends ResponseMoudle implements Serializable {

    private String resultObject;  // 关注记录 id (followId)

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }

}
