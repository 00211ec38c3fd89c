/*
 * Holds an account balance as a float and two point totals as strings.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 会员账户.
 */
public class VipMemberInfoBean implements Serializable {

    /**
     * balance is a float, so amounts in cents may not be exact; point and totalPoint are strings
     * and must be parsed before any arithmetic.
     */
    private float balance;
    private String point;
    private String totalPoint;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

}
