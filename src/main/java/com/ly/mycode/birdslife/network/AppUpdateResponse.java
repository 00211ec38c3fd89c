/*
 * Holds a server reply whose payload is one Update bean. Success or failure is read from the
 * fields inherited from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.Update;

import java.io.Serializable;

public class AppUpdateResponse extends ResponseMoudle implements Serializable {

    private Update resultObject;

    public Update getResultObject() {
        return resultObject;
    }

    public void setResultObject(Update resultObject) {
        this.resultObject = resultObject;
    }

}
