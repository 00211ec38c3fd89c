/*
 * Holds one record of a name, a recharge time kept as text and two double amounts, each read and
 * written only through its own getter and setter.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 推荐人贡献.
 */
public class GongXianBean implements Serializable {

    private String name;
    private String rechargeTime;
    /**
     * Unset double fields stay 0.0, so a record that was never filled in reads as a zero recharge
     * rather than a missing one.
     */
    private double rechargeAmount;
    private double amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

}
