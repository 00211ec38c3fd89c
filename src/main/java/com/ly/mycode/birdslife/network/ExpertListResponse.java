/*
 * Holds a server reply whose payload is a list of ExpertBean. The list stays null until set, and
 * the status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.ExpertBean;

import java.io.Serializable;
import java.util.List;

public class ExpertListResponse extends ResponseMoudle implements Serializable {

    private List<ExpertBean> resultObject;

    public List<ExpertBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ExpertBean> resultObject) {
        this.resultObject = resultObject;
    }

}
