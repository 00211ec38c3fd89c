/*
 * A product's full-reduction and gift promotion data: the response wraps one ResultObjectBean with
 * a flag, a discount type, a discount amount and a list of gifts. Each gift names a product and
 * gives its image and count. The fields are independent, so the bean does not enforce that gifts
 * exist only when ifPresent is true, or that discountPrice matches discountType.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品的满减 / 满赠信息.
 */
public class GetProductPresentInfoBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * Defaults to false when unset, so a missing value reads the same as no present.
         */
        private boolean ifPresent;
        private String discountType;
        private double discountPrice;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances;
         * the getter returns the stored list itself.
         */
        private ArrayList<GiftBean> gift;

        public boolean isIfPresent() {
            return ifPresent;
        }

        public void setIfPresent(boolean ifPresent) {
            this.ifPresent = ifPresent;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public ArrayList<GiftBean> getGift() {
            return gift;
        }

        public void setGift(ArrayList<GiftBean> gift) {
            this.gift = gift;
        }

        public static class GiftBean implements Serializable {

            private String product;  // 赠品名称
            private String image;
            /**
             * A primitive int that stays 0 until set; no check keeps it positive.
             */
            private int num;

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

        }
    }
}
