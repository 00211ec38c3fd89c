/*
 * Holds a server reply whose payload is a list of HelpListBean. The list stays null until set, and
 * the status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.HelpListBean;

import java.io.Serializable;
import java.util.List;

public class HelpListResponse extends ResponseMoudle implements Serializable {

    private List<HelpListBean> resultObject;

    public List<HelpListBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<HelpListBean> resultObject) {
        this.resultObject = resultObject;
    }

}
