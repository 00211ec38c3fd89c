/*
 * Wraps a response whose resultObject is a list of the station detail type nested in
 * StationResponseBean, so both responses share one element type.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 站点列表 (搜索 / 按区域).
 */
public class StationInfoBean extends ResponseMoudle implements Serializable {

    private List<StationResponseBean.StationDetailBean> resultObject;

    public List<StationResponseBean.StationDetailBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<StationResponseBean.StationDetailBean> resultObject) {
        this.resultObject = resultObject;
    }

}
