/*
 * Wraps a list response: it extends ResponseMoudle and adds resultObject, a list of items whose
 * fields all come from ShopGoodsResponBean.ShopGoodsBean.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

public class PlateBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Adds no members, so its fields are exactly those inherited from ShopGoodsBean, under a type
     * of its own for this list.
     */
    public static class ResultObjectBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

    }
}
