/*
 * Holds one points record: id, memo, the point value and its creation date, all Strings behind
 * plain accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 积分记录.
 */
public class ScoreBean implements Serializable {

    private String id;
    private String memo;
    /**
     * point is text, so a running total across records needs each value parsed to a number first.
     */
    private String point;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
