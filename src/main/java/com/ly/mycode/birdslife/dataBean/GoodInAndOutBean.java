/*
 * Holds one stock movement record: a creation time, an inbound quantity, an outbound quantity and
 * an operator, each stored and returned unchanged by its accessor pair.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 出入库记录.
 */
public class GoodInAndOutBean implements Serializable {

    /**
     * Boxed Long, so an absent time stays null, and unboxing it into a long without a null check
     * throws NullPointerException.
     */
    private Long createDate;
    /**
     * Quantities are kept as text, so any arithmetic on them needs a parse first, which fails on
     * null or non-numeric values.
     */
    private String inQuantity;
    private String outQuantity;
    private String operator;

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getInQuantity() {
        return inQuantity;
    }

    public void setInQuantity(String inQuantity) {
        this.inQuantity = inQuantity;
    }

    public String getOutQuantity() {
        return outQuantity;
    }

    public void setOutQuantity(String outQuantity) {
        this.outQuantity = outQuantity;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

}
