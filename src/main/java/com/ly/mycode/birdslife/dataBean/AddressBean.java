/*
 * One shipping address: recipient, phone, area, street address, zip code and a default flag. The
 * area is held twice, once as the text areaName and once as an AreaBean.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 收货地址.
 */
public class AddressBean implements Serializable {

    private String id;
    private String consignee;
    private String phone;
    /**
     * Kept separate from area; nothing here updates one when the other changes.
     */
    private String areaName;
    private String address;
    /**
     * Stored as a String, so zip codes keep their digits exactly, including leading zeros.
     */
    private String zipCode;
    /**
     * A primitive, so it is false unless set; its accessors are named isIsDefault and
     * setIsDefault.
     */
    private boolean isDefault;
    private AreaBean area;  // 所在地区 (区县), parent 为上一级

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

}
