/*
 * Holds a server reply whose payload is a list of StationGroupBean. The list stays null until set,
 * and the status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.StationGroupBean;

import java.io.Serializable;
import java.util.List;

public class StationGroupListResponse extends ResponseMoudle implements Serializable {

    private List<StationGroupBean> resultObject;

    public List<StationGroupBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<StationGroupBean> resultObject) {
        this.resultObject = resultObject;
    }

}
