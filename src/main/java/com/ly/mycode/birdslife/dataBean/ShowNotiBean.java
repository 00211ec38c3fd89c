/*
 * Holds one notice: two identifiers, a type string, a short prompt and the full content, a push
 * time, the shop it concerns, two links and two flags. Every field is a plain private value with a
 * getter and setter and no checks, so an unset field stays null, zero or false.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 通知.
 */
public class ShowNotiBean implements Serializable {

    private String id;
    private String historyId;
    /**
     * type is a free string, and nothing here limits its values.
     */
    private String type;
    private String promptContent;
    private String content;
    /**
     * Push time is held as a raw long with no unit fixed here; an unset time reads as 0.
     */
    private long pushTime;
    private String shopId;
    private String shopName;
    private String stationUrl;
    private String url;
    /**
     * read and slected are primitives, so they read false rather than null when never set.
     */
    private boolean read;
    private boolean slected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStationUrl() {
        return stationUrl;
    }

    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }

}
