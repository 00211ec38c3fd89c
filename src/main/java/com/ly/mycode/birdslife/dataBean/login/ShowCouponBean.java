/*
 * Holds one coupon: id, name, shop name, discount and minimum prices, begin and end dates, a type,
 * and a jump type with a jump id. Every field is a string with a plain getter and setter, so none
 * of them is checked, parsed or defaulted here.
 */
package com.ly.mycode.birdslife.dataBean.login;

import java.io.Serializable;

/**
 * 我的优惠券.
 */
public class ShowCouponBean implements Serializable {

    private String id;
    private String couponName;
    private String shopName;
    /**
     * Prices are strings, so comparing discountPrice with minimumPrice or with an order total
     * needs parsing first; an unset price is null, not 0.
     */
    private String discountPrice;
    private String minimumPrice;
    /**
     * Dates are strings too, so no check that beginDate comes before endDate is made here.
     */
    private String beginDate;
    private String endDate;
    private String type;
    /**
     * jumpType and jumpId are stored separately, and nothing here requires one when the other is
     * set.
     */
    private String jumpType;
    private String jumpId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(String minimumPrice) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

}
