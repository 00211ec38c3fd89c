/*
 * Holds a server reply whose payload is a single BankCard. The status and error fields come from
 * ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.BankCard;

import java.io.Serializable;

public class BankCardDetailResponse extends ResponseMoudle implements Serializable {

    private BankCard resultObject;

    public BankCard getResultObject() {
        return resultObject;
    }

    public void setResultObject(BankCard resultObject) {
        this.resultObject = resultObject;
    }

}
