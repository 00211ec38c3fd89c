/*
 * Holds what a share action needs: a title, body text, an image url and a detail url, each a
 * String set and read through plain accessors with no checks.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {

    private String title;
    private String content;
    /**
     * imageUrl and detailUrl are separate links, and neither is derived from the other, so setting
     * one leaves the other null.
     */
    private String imageUrl;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

}
