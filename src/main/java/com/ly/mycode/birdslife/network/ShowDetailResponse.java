/*
 * Holds a server reply whose payload is a list of TopicBean, the same shape as ShowListResponse,
 * with the status fields inherited from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.TopicBean;

import java.io.Serializable;
import java.util.List;

public class ShowDetailResponse extends ResponseMoudle implements Serializable {

    private List<TopicBean> resultObject;

    public List<TopicBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<TopicBean> resultObject) {
        this.resultObject = resultObject;
    }

}
