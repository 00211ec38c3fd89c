/*
 * Holds a server reply whose payload is a list of ShowClassifyBean. The list stays null until set,
 * and the status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;

import java.io.Serializable;
import java.util.List;

public class ShowClassifyResponse extends ResponseMoudle implements Serializable {

    private List<ShowClassifyBean> resultObject;

    public List<ShowClassifyBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ShowClassifyBean> resultObject) {
        this.resultObject = resultObject;
    }

}
