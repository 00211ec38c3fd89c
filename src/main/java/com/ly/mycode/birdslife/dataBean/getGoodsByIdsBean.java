/*
 * Wraps a response whose resultObject is a list of goods, each reusing the shop goods type and
 * adding an isReserve accessor.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券可用商品.
 */
public class getGoodsByIdsBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

        /**
         * Returns getIsReserve() from the parent type unchanged, exposing the value under an
         * is-style boolean accessor name.
         */
        public boolean isReserve() {
            return getIsReserve();
        }
    }
}
