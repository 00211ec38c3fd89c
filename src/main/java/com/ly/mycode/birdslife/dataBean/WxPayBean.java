/*
 * Plain holder for a payment's amount, fee, log number and plugin id; it does not implement
 * Serializable.
 */
package com.ly.mycode.birdslife.dataBean;

public class WxPayBean {
    /**
     * amount and fee are separate doubles; no combined total is computed here.
     */
    private double amount;               //支付金额
    private double fee;         //费用
    private String paymentLogSn;        //支付编号
    private String paymentPluginId;     //支付方式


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
