/*
 * Holds a reply whose payload is an ArrayList of the easeui ContactsDetail type. Callers receive
 * the concrete ArrayList rather than a List.
 */
package com.ly.mycode.birdslife.network;

import com.hyphenate.easeui.ContactsDetail;

import java.util.ArrayList;

/**
 * 按环信用户名查询的会员列表
 */
public class MemberListResponse extends ResponseMoudle {
    private ArrayList<ContactsDetail> resultObject;

    public ArrayList<ContactsDetail> getResultObject() {
        return resultObject;
    }

    public void setResultObject(ArrayList<ContactsDetail> resultObject) {
        this.resultObject = resultObject;
    }
}
