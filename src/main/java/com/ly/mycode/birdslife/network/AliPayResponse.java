/*
 * Holds a server reply whose payload is one AliPayBean. The status and error fields are inherited
 * from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.AliPayBean;

import java.io.Serializable;

public class AliPayResponse extends ResponseMoudle implements Serializable {

    private AliPayBean resultObject;

    public AliPayBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(AliPayBean resultObject) {
        this.resultObject = resultObject;
    }

}
