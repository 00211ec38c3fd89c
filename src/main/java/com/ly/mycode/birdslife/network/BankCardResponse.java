/*
 * Holds a server reply whose payload is a list of BankCard. Its detail counterpart,
 * BankCardDetailResponse, carries a single card instead.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.BankCard;

import java.io.Serializable;
import java.util.List;

public class BankCardResponse extends ResponseMoudle implements Serializable {

    private List<BankCard> resultObject;

    public List<BankCard> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<BankCard> resultObject) {
        this.resultObject = resultObject;
    }

}
