/*
 * Holds one consumption record as three Strings with getters and setters; it is Serializable.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class CardPassBean implements Serializable {
    /**
     * Time and money are kept as text, so sorting or summing them needs parsing first; this class
     * does no formatting.
     */
    private String xfTime;
    private String shopName;
    private String xfMoney;

    public String getXfTime() {
        return xfTime;
    }

    public void setXfTime(String xfTime) {
        this.xfTime = xfTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getXfMoney() {
        return xfMoney;
    }

    public void setXfMoney(String xfMoney) {
        this.xfMoney = xfMoney;
    }
}
