/*
 * Holds a result code and a nested ResultObjectBean with a discount price and a gift list. The
 * gift elements reuse the GiftBean type nested in GetProductPresentInfoBean, so a change to that
 * type changes this shape too.
 */
package com.ly.mycode.birdslife.dataBean;

import java.util.ArrayList;

public class GetPresentsByOrderBean {

    private String resultCode;
    private ResultObjectBean resultObject;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {

        /**
         * A double defaulting to 0.0, so an unset price and a zero price read the same.
         */
        private double discountPrice;
        /**
         * Typed ArrayList rather than List, so the setter must be passed an ArrayList.
         */
        private ArrayList<GetProductPresentInfoBean.ResultObjectBean.GiftBean> gift;

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public ArrayList<GetProductPresentInfoBean.ResultObjectBean.GiftBean> getGift() {
            return gift;
        }

        public void setGift(ArrayList<GetProductPresentInfoBean.ResultObjectBean.GiftBean> gift) {
            this.gift = gift;
        }
    }
}
