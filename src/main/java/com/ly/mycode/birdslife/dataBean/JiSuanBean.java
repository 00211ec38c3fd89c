/*
 * Holds one statement record: identifiers, a bill type, date fields as longs, several amount
 * totals as doubles and an int period, all through plain getters and setters with no derived
 * values. It is Serializable. The accessors appear in a different order from the fields, which has
 * no effect on behavior.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class JiSuanBean implements Serializable {
    /**
     * The three date fields are longs stored as given; nothing here checks that the start date
     * comes before the end date.
     */
    private long endStatementDate;
    private String billNo;
    private String billType;
    /**
     * statementAmount is not recomputed from the adjustment, refund or tuoTou totals; each amount
     * is set independently and reads 0.0 until set.
     */
    private double statementAmount;
    private long statementDate;
    private String id;
    private double adjustmentTotalAmount;
    private double refundsTotalAmount;
    /**
     * An int defaulting to 0; this class fixes no unit for it.
     */
    private int settlementPeriod;
    private long startStatementDate;
    private double tuoTouTotalAmount;

    public double getTuoTouTotalAmount() {
        return tuoTouTotalAmount;
    }

    public void setTuoTouTotalAmount(double tuoTouTotalAmount) {
        this.tuoTouTotalAmount = tuoTouTotalAmount;
    }

    public double getRefundsTotalAmount() {
        return refundsTotalAmount;
    }

    public void setRefundsTotalAmount(double refundsTotalAmount) {
        this.refundsTotalAmount = refundsTotalAmount;
    }

    public double getAdjustmentTotalAmount() {
        return adjustmentTotalAmount;
    }

    public void setAdjustmentTotalAmount(double adjustmentTotalAmount) {
        this.adjustmentTotalAmount = adjustmentTotalAmount;
    }

    public double getStatementAmount() {
        return statementAmount;
    }

    public void setStatementAmount(double statementAmount) {
        this.statementAmount = statementAmount;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public int getSettlementPeriod() {
        return settlementPeriod;
    }

    public void setSettlementPeriod(int settlementPeriod) {
        this.settlementPeriod = settlementPeriod;
    }

    public long getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(long statementDate) {
        this.statementDate = statementDate;
    }

    public long getStartStatementDate() {
        return startStatementDate;
    }

    public void setStartStatementDate(long startStatementDate) {
        this.startStatementDate = startStatementDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public long getEndStatementDate() {
        return endStatementDate;
    }

    public void setEndStatementDate(long endStatementDate) {
        this.endStatementDate = endStatementDate;
    }
}
