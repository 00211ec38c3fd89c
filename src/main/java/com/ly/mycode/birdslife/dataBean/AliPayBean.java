/*
 * Carries a payment's amount, fee, log serial number, plugin id and a parameter string through
 * plain getters and setters. Unlike most beans here it does not implement Serializable, so Java
 * serialization of an instance fails with NotSerializableException.
 */
package com.ly.mycode.birdslife.dataBean;

public class AliPayBean {
    private double amount;
    private double fee;
    private String paymentLogSn;
    private String paymentPluginId;
    /**
     * Kept as one opaque String; this class neither builds nor splits it.
     */
    private String alipayParameters;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPaymentPluginId() {
        return paymentPluginId;
    }

    public void setPaymentPluginId(String paymentPluginId) {
        this.paymentPluginId = paymentPluginId;
    }

    public String getAlipayParameters() {
        return alipayParameters;
    }

    public void setAlipayParameters(String alipayParameters) {
        this.alipayParameters = alipayParameters;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getPaymentLogSn() {
        return paymentLogSn;
    }

    public void setPaymentLogSn(String paymentLogSn) {
        this.paymentLogSn = paymentLogSn;
    }


}
