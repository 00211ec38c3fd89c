/*
 * Holds one news item for display: titles, cover image, release date, click count, link and a
 * slected flag, all read and written through plain accessors with no checks.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 资讯.
 */
public class NewsInfoBean implements Serializable {

    private String id;
    private String title;
    private String shortTitle;
    private String titleImg;
    /**
     * releaseDate is kept as the text it was given; nothing here parses it.
     */
    private String releaseDate;
    /**
     * clickNum is a String, so any code that compares or adds counts must parse it first, and
     * Integer.parseInt throws NumberFormatException on text that is not a number.
     */
    private String clickNum;
    private String url;
    /**
     * slected starts false and changes only from outside, through setSlected.
     */
    private boolean slected;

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

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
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
