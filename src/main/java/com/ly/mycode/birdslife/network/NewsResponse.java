/*
 * Holds a server reply whose payload is one NewsBean. The status and error fields are inherited
 * from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.NewsBean;

import java.io.Serializable;

public class NewsResponse extends ResponseMoudle implements Serializable {

    private NewsBean resultObject;

    public NewsBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(NewsBean resultObject) {
        this.resultObject = resultObject;
    }

}
