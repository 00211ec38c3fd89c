/*
 * Profile of one merchant: display name and type, contact person and phone, area and address,
 * enterprise and licence details, expiry, two amounts, a logo and four image URL fields. Every
 * field is a String with a plain getter and setter. Nothing here validates or converts any value.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 商家资料.
 */
public class BusinessInfoBean implements Serializable {

    private String name;
    private String enterpriseTypeName;
    private String linkMan;
    private String tel;
    /**
     * Stored as text, so leading zeros and letters are kept exactly.
     */
    private String cardNo;
    private String areaName;
    private String address;
    private String enterpriseName;
    private String businessLicenceNo;
    private String authenAddress;
    /**
     * Not parsed, so comparing it with another date means parsing it first.
     */
    private String expireDate;
    /**
     * Both amounts are strings, so arithmetic on them needs parsing first. For example, new
     * BigDecimal("500.00") works, but non-numeric text throws NumberFormatException.
     */
    private String foregiftAmount;
    private String shelfLifeAmount;
    private String logo;
    /**
     * frontUrl, backUrl, businessLicenceUrl and otherLicenceUrl are plain strings; nothing here
     * checks that they are well formed.
     */
    private String frontUrl;
    private String backUrl;
    private String businessLicenceUrl;
    private String otherLicenceUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnterpriseTypeName() {
        return enterpriseTypeName;
    }

    public void setEnterpriseTypeName(String enterpriseTypeName) {
        this.enterpriseTypeName = enterpriseTypeName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getBusinessLicenceNo() {
        return businessLicenceNo;
    }

    public void setBusinessLicenceNo(String businessLicenceNo) {
        this.businessLicenceNo = businessLicenceNo;
    }

    public String getAuthenAddress() {
        return authenAddress;
    }

    public void setAuthenAddress(String authenAddress) {
        this.authenAddress = authenAddress;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getForegiftAmount() {
        return foregiftAmount;
    }

    public void setForegiftAmount(String foregiftAmount) {
        this.foregiftAmount = foregiftAmount;
    }

    public String getShelfLifeAmount() {
        return shelfLifeAmount;
    }

    public void setShelfLifeAmount(String shelfLifeAmount) {
        this.shelfLifeAmount = shelfLifeAmount;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBusinessLicenceUrl() {
        return businessLicenceUrl;
    }

    public void setBusinessLicenceUrl(String businessLicenceUrl) {
        this.businessLicenceUrl = businessLicenceUrl;
    }

    public String getOtherLicenceUrl() {
        return otherLicenceUrl;
    }

    public void setOtherLicenceUrl(String otherLicenceUrl) {
        this.otherLicenceUrl = otherLicenceUrl;
    }

}
