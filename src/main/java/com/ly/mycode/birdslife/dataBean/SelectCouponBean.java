/*
 * Wraps the response that lists coupons usable at checkout: it extends ResponseMoudle and adds
 * resultObject, a list of coupons. Each coupon records its name, shop, type, sign, discount and
 * minimum prices, validity dates and a superposition flag. No method here decides whether a coupon
 * applies to an order; these types only carry the values.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 下单时可用的优惠券.
 */
public class SelectCouponBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String id;
        private String name;
        private String shopName;
        private String type;
        private String sign;
        /**
         * discountPrice and minimumPrice are doubles that stay 0.0 when unset, and because doubles
         * round, exact money comparisons on them can drift: 0.1 + 0.2 evaluates to
         * 0.30000000000000004.
         */
        private double discountPrice;
        private double minimumPrice;
        /**
         * beginDate and endDate are Strings, so deciding whether a coupon is still valid means
         * parsing them, and this class does no such check.
         */
        private String beginDate;
        private String endDate;
        /**
         * Under JavaBeans naming, the accessor pair isIsSuperposition and setIsSuperposition maps
         * to a property called isSuperposition, the same name as this field, which defaults to
         * false.
         */
        private boolean isSuperposition;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getMinimumPrice() {
            return minimumPrice;
        }

        public void setMinimumPrice(double minimumPrice) {
            this.minimumPrice = minimumPrice;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public boolean isIsSuperposition() {
            return isSuperposition;
        }

        public void setIsSuperposition(boolean isSuperposition) {
            this.isSuperposition = isSuperposition;
        }

    }
}
