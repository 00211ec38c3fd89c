/*
 * Pairs a shop id with a freight amount stored as a double; the amount reads 0.0 when never set,
 * so an unset charge looks the same as a zero charge.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class FreightBean implements Serializable {

    private String shopId;
    private double freight;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

}
