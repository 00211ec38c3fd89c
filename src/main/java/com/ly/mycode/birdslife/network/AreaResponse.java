/*
 * Holds a server reply whose payload is a list of AreaBean. The city picker flattens this list
 * from provinces into their cities.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.AreaBean;

import java.io.Serializable;
import java.util.List;

public class AreaResponse extends ResponseMoudle implements Serializable {

    private List<AreaBean> resultObject;

    public List<AreaBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<AreaBean> resultObject) {
        this.resultObject = resultObject;
    }

}
