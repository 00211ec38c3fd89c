/*
 * Holds one adjustment record as plain fields with getters and setters and no logic of its own. It
 * implements Serializable, so an instance can pass through Java serialization as a whole.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * describe 调账单实体类
 */
public class AdjustOrderBean implements Serializable {
    private String adjustmentSn;
    private String feeType;
    private String adjustmentType;
    /**
     * The amount is a double, so sums of many amounts can pick up binary rounding error; it reads
     * 0.0 until set.
     */
    private double adjustmentAmount;
    /**
     * Stored as a long with no unit conversion in this class; it reads 0 until set.
     */
    private long adjustmentTime;

    public String getAdjustmentSn() {
        return adjustmentSn;
    }

    public void setAdjustmentSn(String adjustmentSn) {
        this.adjustmentSn = adjustmentSn;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getAdjustmentType() {
        return adjustmentType;
    }

    public void setAdjustmentType(String adjustmentType) {
        this.adjustmentType = adjustmentType;
    }

    public double getAdjustmentAmount() {
        return adjustmentAmount;
    }

    public void setAdjustmentAmount(double adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
    }

    public long getAdjustmentTime() {
        return adjustmentTime;
    }

    public void setAdjustmentTime(long adjustmentTime) {
        this.adjustmentTime = adjustmentTime;
    }
}
