/*
 * Holds a server reply whose payload is one CartOrderBean. The status and error fields are
 * inherited from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.CartOrderBean;

import java.io.Serializable;

public class OrderResponse extends ResponseMoudle implements Serializable {

    private CartOrderBean resultObject;

    public CartOrderBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(CartOrderBean resultObject) {
        this.resultObject = resultObject;
    }

}
