/*
 * Pairs a result code with a result object that is a plain String rather than a nested bean; it is
 * Serializable and has no logic.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class GetCouponBean implements Serializable {
    private String resultCode;
    private String resultObject;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }
}
