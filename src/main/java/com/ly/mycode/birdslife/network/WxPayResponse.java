/*
 * Holds a server reply whose payload is one WxPayBean. The status and error fields are inherited
 * from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.WxPayBean;

import java.io.Serializable;

public class WxPayResponse extends ResponseMoudle implements Serializable {

    private WxPayBean resultObject;

    public WxPayBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(WxPayBean resultObject) {
        this.resultObject = resultObject;
    }

}
