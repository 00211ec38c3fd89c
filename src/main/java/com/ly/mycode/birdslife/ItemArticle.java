/*
 * Serializable data bean for a news article or banner item, so a whole article can ride in an
 * Intent extra as HeaderAdapter sends it; the setters store values unchecked.
 */
package com.ly.mycode.birdslife;

import java.io.Serializable;

/**
 * 资讯文章 / banner 条目 (BannerBean 的列表元素).
 */
public class ItemArticle implements Serializable {

    private String id;
    private String title;
    private String image;
    private String clientUrl;  // 分享用的页面地址
    /**
     * url is the page HeaderAdapter opens on a tap; image is the banner picture, left unloaded
     * when null.
     */
    private String url;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
