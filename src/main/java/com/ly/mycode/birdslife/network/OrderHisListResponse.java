/*
 * Holds a server reply whose payload is a list of OrderHistoryBean. The list stays null until set,
 * and the status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.OrderHistoryBean;

import java.io.Serializable;
import java.util.List;

public class OrderHisListResponse extends ResponseMoudle implements Serializable {

    private List<OrderHistoryBean> resultObject;

    public List<OrderHistoryBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<OrderHistoryBean> resultObject) {
        this.resultObject = resultObject;
    }

}
