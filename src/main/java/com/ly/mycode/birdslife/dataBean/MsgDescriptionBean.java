/*
 * Holds one message row: msgType, title, description, address, a small picture url, a dingdanState
 * string, a needKeFu flag and a goods list. The goods list reuses the item type nested in
 * ShoppOrdersBean.OrderShopBean, so any change to that type changes what a message carries.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表项.
 */
public class MsgDescriptionBean implements Serializable {

    /**
     * msgType and dingdanState are free strings, and the class checks them against no set of
     * allowed values.
     */
    private String msgType;
    private String msgTitle;
    private String msgDesc;
    private String address;
    private String smallPicUrl;
    private String dingdanState;
    /**
     * Starts false, so a message built without setting it reads as not needing it.
     */
    private boolean needKeFu;
    /**
     * Declared as ArrayList, so the setter accepts only that class. It starts null, and the getter
     * returns the stored reference as it is.
     */
    private ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> goodsList;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getDingdanState() {
        return dingdanState;
    }

    public void setDingdanState(String dingdanState) {
        this.dingdanState = dingdanState;
    }

    public boolean isNeedKeFu() {
        return needKeFu;
    }

    public void setNeedKeFu(boolean needKeFu) {
        this.needKeFu = needKeFu;
    }

    public ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> goodsList) {
        this.goodsList = goodsList;
    }

}
