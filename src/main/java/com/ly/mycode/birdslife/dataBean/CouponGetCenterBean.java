/*
 * A coupon listed in the coupon-claim center: its id, name, shop name and description, the
 * discount and minimum spend, a validity window, a jump target given as a type and an id, and a
 * sign value. Every field is a String with a plain getter and setter. Amounts and dates therefore
 * arrive as text, and any parsing or comparison happens in the code that reads them.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 领券中心的优惠券.
 */
public class CouponGetCenterBean implements Serializable {

    private String id;
    private String name;
    private String shopName;
    private String introduction;
    /**
     * Kept as text, not a number; a caller that computes with it must parse it and handle null or
     * malformed values itself.
     */
    private String discountPrice;
    private String minimumPrice;
    /**
     * Begin and end are separate Strings, and nothing checks that the begin date comes before the
     * end date.
     */
    private String beginDate;
    private String endDate;
    private String jumpType;
    private String jumpId;
    private String sign;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
