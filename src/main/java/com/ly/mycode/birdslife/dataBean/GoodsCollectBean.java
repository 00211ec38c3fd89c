/*
 * Holds one collected item with its own id, a separate concernId, display fields, a price, a url
 * and a slected flag, all set and read through accessor pairs with no checks.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 收藏的商品 / 站点.
 */
public class GoodsCollectBean implements Serializable {

    private String id;
    /**
     * Kept apart from id, and the class never links or compares the two, so each use has to pick
     * the right one.
     */
    private String concernId;
    private String name;
    private String image;
    private String logo;
    private double price;
    private String url;
    /**
     * Starts false, and its accessors keep the same spelling: isSlected and setSlected.
     */
    private boolean slected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConcernId() {
        return concernId;
    }

    public void setConcernId(String concernId) {
        this.concernId = concernId;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }

}
