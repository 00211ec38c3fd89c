/*
 * Holds a server reply whose payload is a list of ShowNotiBean. The list stays null until set, and
 * the status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.ShowNotiBean;

import java.io.Serializable;
import java.util.List;

public class NotifyListResponse extends ResponseMoudle implements Serializable {

    private List<ShowNotiBean> resultObject;

    public List<ShowNotiBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ShowNotiBean> resultObject) {
        this.resultObject = resultObject;
    }

}
