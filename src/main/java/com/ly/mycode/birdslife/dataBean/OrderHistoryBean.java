/*
 * Holds one record from the order message history: ids, type codes, title, content, creation date
 * and a slected flag. Every member is a plain field with a getter and setter, and nothing is
 * validated.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 订单消息记录.
 */
public class OrderHistoryBean implements Serializable {

    private String id;
    /**
     * historyId sits alongside id, and this class does not relate the two, so it does not fix
     * which one acts as the key.
     */
    private String historyId;
    /**
     * type and targetType are free-form Strings with no allowed set enforced here, so any
     * comparison against them must match the exact text.
     */
    private String type;
    private String targetType;
    private String title;
    private String content;
    /**
     * createDate is text, not a parsed date, so sorting records by it depends on its string
     * format.
     */
    private String createDate;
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }

}
