/*
 * Serializable record of one order's identifiers, payment method name and five monetary amounts;
 * each accessor just reads or writes its field.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

//  拖投订货


public class TuoTouOrderBean implements Serializable{


    /**
     * orderId and orderSn are stored as given; neither is checked for null or for matching the
     * other.
     */
    private String orderId;
    private String orderSn;
    private String paymentPluginName;

    /**
     * The five amounts are independent doubles that default to 0.0; no relation among them, such
     * as a total built from the others, is computed or checked here.
     */
    private double goodsAmount;
    private double fee;
    private double transactionFee;
    private double platformSubsidy;
    private double price;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(double transactionFee) {
        this.transactionFee = transactionFee;
    }

    public double getPlatformSubsidy() {
        return platformSubsidy;
    }

    public void setPlatformSubsidy(double platformSubsidy) {
        this.platformSubsidy = platformSubsidy;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Accepts any double, including negative values or NaN.
     */
    public void setPrice(double price) {
        this.price = price;
    }
}
