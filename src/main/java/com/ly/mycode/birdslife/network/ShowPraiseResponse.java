/*
 * Holds a server reply whose payload is one Praise bean. The status and error fields are inherited
 * from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.Praise;

import java.io.Serializable;

public class ShowPraiseResponse extends ResponseMoudle implements Serializable {

    private Praise resultObject;

    public Praise getResultObject() {
        return resultObject;
    }

    public void setResultObject(Praise resultObject) {
        this.resultObject = resultObject;
    }

}
