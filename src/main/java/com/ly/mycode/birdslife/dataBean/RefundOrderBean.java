/*
 * Holds one refund record's identifiers, payment method name, four monetary amounts and a
 * processing timestamp as a serializable bean; every accessor reads or writes its field directly
 * with no validation or rounding, so values come back exactly as they were set.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/*
* 退款订单详情bean类
 */

public class RefundOrderBean implements Serializable {
    /**
     * orderId and orderSn are separate strings; nothing here checks that they refer to the same
     * order or that either is non-null.
     */
    private String orderId;
    private String refundSn;                //退款sn编号
    private String orderSn;                 //产品订单sn编号
    private String paymentPluginName;
    /**
     * The four refund amounts are independent doubles that default to 0.0; no sum or difference
     * among them is computed or enforced here, so any total must be derived by the caller.
     */
    private double refundsAmount;
    private double refundsFee;
    private double refundsPlatformSubsidy;
    private double refundsPrice;         //退款
    /**
     * Stored as a plain long with no unit conversion; the setter accepts any value, including zero
     * or a negative number.
     */
    private long processingTime;            //处理时间

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefundSn() {
        return refundSn;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPaymentPluginName() {
        return paymentPluginName;
    }

    public void setPaymentPluginName(String paymentPluginName) {
        this.paymentPluginName = paymentPluginName;
    }

    public double getRefundsAmount() {
        return refundsAmount;
    }

    public void setRefundsAmount(double refundsAmount) {
        this.refundsAmount = refundsAmount;
    }

    public double getRefundsFee() {
        return refundsFee;
    }

    public void setRefundsFee(double refundsFee) {
        this.refundsFee = refundsFee;
    }

    public double getRefundsPlatformSubsidy() {
        return refundsPlatformSubsidy;
    }

    public void setRefundsPlatformSubsidy(double refundsPlatformSubsidy) {
        this.refundsPlatformSubsidy = refundsPlatformSubsidy;
    }

    public double getRefundsPrice() {
        return refundsPrice;
    }

    public void setRefundsPrice(double refundsPrice) {
        this.refundsPrice = refundsPrice;
    }

    public long getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(long processingTime) {
        this.processingTime = processingTime;
    }
}
