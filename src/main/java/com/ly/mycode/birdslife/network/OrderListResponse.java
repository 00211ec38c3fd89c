/*
 * Holds a server reply whose payload is a list of CartOrderBean. OrderResponse carries a single
 * CartOrderBean of the same type.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.CartOrderBean;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse extends ResponseMoudle implements Serializable {

    private List<CartOrderBean> resultObject;

    public List<CartOrderBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<CartOrderBean> resultObject) {
        this.resultObject = resultObject;
    }

}
