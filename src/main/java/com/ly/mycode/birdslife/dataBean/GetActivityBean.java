/*
 * Flash-sale goods response: a list whose items inherit all goods fields from
 * ShopGoodsResponBean.ShopGoodsBean and add one market_price string.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 秒杀活动商品.
 */
public class GetActivityBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

        /**
         * The snake-case name is kept as is in the field and both accessors, and the value is a
         * String held apart from any inherited price field.
         */
        private String market_price;

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

    }
}
