/*
 * Plain holder for one bank card record: id, bank name and number, account, holder name and logo.
 * All fields are strings with pass-through accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

public class BankCard implements Serializable {

    private String id;
    private String bankName;
    /**
     * Kept as a String, so leading zeros and long runs of digits survive unchanged.
     */
    private String bankNo;
    private String account;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
