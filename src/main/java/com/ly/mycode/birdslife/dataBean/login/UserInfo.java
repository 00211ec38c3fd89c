/*
 * Holds the signed-in user's data as plain private fields with matching getters and setters and no
 * logic: identity and token, tenant, contact details, shop and default shop, points, balance,
 * membership rank and the user's shops. Nothing is checked or derived, so each value is exactly
 * what was set. Unset object fields stay null, balance stays 0.0 and isCreatePassword stays false.
 * Being Serializable lets the object travel in an Intent or Bundle, which also needs the nested
 * rank and every shop-list element to be serializable.
 */
package com.ly.mycode.birdslife.dataBean.login;

import com.ly.mycode.birdslife.dataBean.UserShopBean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户的信息（登录、第三方登录、绑定手机的返回）
 */
public class UserInfo implements Serializable {
    /**
     * Kept as given; nothing here checks or refreshes it, and expire is a separate string that
     * this class never compares against.
     */
    private String token;
    private String logo;
    private String username;
    private String nickname;
    private String id;
    private String tenantName;
    private String tenantId;
    private String tenantUrl;
    private String receiverNum;
    /**
     * mobile and phone are independent fields; nothing here copies one into the other, so either
     * can be null while the other is set.
     */
    private String mobile;
    private String phone;
    private String inviteId;
    private String shopId;
    private String shopType;
    private String QRCode;
    /**
     * Points are strings, so any arithmetic needs parsing by the caller, where a null or
     * non-numeric value would fail.
     */
    private String point;
    private String totalPoint;
    private String email;
    /**
     * Stored as a double, so amounts such as 0.1 are not exact; round when formatting it for
     * display.
     */
    private double balance;
    private String expire;
    private String defaultShopId;
    private String defaultShopName;
    private String restOpenID;
    /**
     * A primitive that defaults to false; its accessors are named getIsCreatePassword and
     * setIsCreatePassword, so bean-style tools see a property called isCreatePassword.
     */
    private boolean isCreatePassword;
    /**
     * Null until set, so check it before reading degreeMark.
     */
    private MemberRankBean memberRank;
    private List<ShopListBean> shopList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantUrl() {
        return tenantUrl;
    }

    public void setTenantUrl(String tenantUrl) {
        this.tenantUrl = tenantUrl;
    }

    public String getReceiverNum() {
        return receiverNum;
    }

    public void setReceiverNum(String receiverNum) {
        this.receiverNum = receiverNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getDefaultShopId() {
        return defaultShopId;
    }

    public void setDefaultShopId(String defaultShopId) {
        this.defaultShopId = defaultShopId;
    }

    public String getDefaultShopName() {
        return defaultShopName;
    }

    public void setDefaultShopName(String defaultShopName) {
        this.defaultShopName = defaultShopName;
    }

    public String getRestOpenID() {
        return restOpenID;
    }

    public void setRestOpenID(String restOpenID) {
        this.restOpenID = restOpenID;
    }

    public boolean getIsCreatePassword() {
        return isCreatePassword;
    }

    public void setIsCreatePassword(boolean isCreatePassword) {
        this.isCreatePassword = isCreatePassword;
    }

    public MemberRankBean getMemberRank() {
        return memberRank;
    }

    public void setMemberRank(MemberRankBean memberRank) {
        this.memberRank = memberRank;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes shops changes
     * this object; it can be null rather than empty.
     */
    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * 会员等级
     */
    public static class MemberRankBean implements Serializable {
        /**
         * An int, so an unset rank reads as 0.
         */
        private int degreeMark;

        public int getDegreeMark() {
            return degreeMark;
        }

        public void setDegreeMark(int degreeMark) {
            this.degreeMark = degreeMark;
        }
    }

    /**
     * 用户名下的店铺，和 Constants.userShopList 里的是同一种
     */
    public static class ShopListBean extends UserShopBean {
    }
}
