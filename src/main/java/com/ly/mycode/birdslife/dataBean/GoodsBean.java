/*
 * Holds one cart line: an id, a name, an image reference, a unit price, a quantity and a checked
 * flag, all set through plain setters that do no checks.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 购物车里的一个商品 (CartBean 的列表元素).
 */
public class GoodsBean implements Serializable {

    private String id;
    private String name;
    private String image;
    private double price;
    /**
     * Nothing bounds the quantity, so zero or negative values are stored exactly as given.
     */
    private int quantity;
    /**
     * Starts false like any unset boolean, so a new line stays unchecked until setChecked(true) is
     * called.
     */
    private boolean checked;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
