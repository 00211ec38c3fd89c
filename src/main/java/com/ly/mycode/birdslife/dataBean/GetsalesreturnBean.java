/*
 * A return order: the response wraps one ResultObjectBean with the refund serial, status, reason,
 * buyer name, amount and creation date, a picture list, and the logistics code, company name,
 * number and picture list. Every scalar is a String and both picture lists are ArrayList<String>,
 * so statuses, amounts and dates are text the caller must interpret. The fields are independent,
 * and nothing here requires the logistics fields to be filled for any particular status.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退货单.
 */
public class GetsalesreturnBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String id;
        private String refundSn;
        /**
         * Status is free text here; no constant set or enum limits its values.
         */
        private String status;
        private String reason;
        private String buyName;
        private String price;
        private String createDate;
        /**
         * Declared as ArrayList, not List, so the setter accepts only that class. It is null until
         * set, and the getter returns the stored list itself.
         */
        private ArrayList<String> pic;
        private String code;  // 快递公司编码
        private String wlName;
        /**
         * Set separately from code and wlName, with no check that the three agree.
         */
        private String wlNum;
        /**
         * A second picture list, independent of pic; either one can be null or empty.
         */
        private ArrayList<String> logisticsPic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRefundSn() {
            return refundSn;
        }

        public void setRefundSn(String refundSn) {
            this.refundSn = refundSn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getBuyName() {
            return buyName;
        }

        public void setBuyName(String buyName) {
            this.buyName = buyName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public ArrayList<String> getPic() {
            return pic;
        }

        public void setPic(ArrayList<String> pic) {
            this.pic = pic;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getWlName() {
            return wlName;
        }

        public void setWlName(String wlName) {
            this.wlName = wlName;
        }

        public String getWlNum() {
            return wlNum;
        }

        public void setWlNum(String wlNum) {
            this.wlNum = wlNum;
        }

        public ArrayList<String> getLogisticsPic() {
            return logisticsPic;
        }

        public void setLogisticsPic(ArrayList<String> logisticsPic) {
            this.logisticsPic = logisticsPic;
        }

    }
}
