/*
 * Holds a name and a price, both as Strings with plain accessors, so the price is text the caller
 * must parse; both start null.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class DistrubutionBean implements Serializable {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
