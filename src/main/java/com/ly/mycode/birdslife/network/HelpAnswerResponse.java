/*
 * Holds a server reply whose payload is one HelpDetailBean. The status and error fields are
 * inherited from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.HelpDetailBean;

import java.io.Serializable;

public class HelpAnswerResponse extends ResponseMoudle implements Serializable {

    private HelpDetailBean resultObject;

    public HelpDetailBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(HelpDetailBean resultObject) {
        this.resultObject = resultObject;
    }

}
