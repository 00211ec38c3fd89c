/*
 * Carries the response for one refund request: it extends ResponseMoudle and adds a single
 * ResultObjectBean holding the refund number, reason, amount, buyer name, apply date and a list of
 * picture entries. The outer class holds only that one object, and all detail lives in the nested
 * type, whose accessors read and write fields without checks.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退款单.
 */
public class RefundInfoBean extends ResponseMoudle implements Serializable {

    /**
     * resultObject is null until set, so callers must check it before reading any refund detail.
     */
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
        private String reason;
        /**
         * amount is text: showing it needs no parsing, but any arithmetic on it does.
         */
        private String amount;
        private String buyName;
        private String applyDate;
        /**
         * pic is an ArrayList handed out by reference, so a caller that adds or removes entries
         * through getPic changes this bean's own list.
         */
        private ArrayList<String> pic;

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

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBuyName() {
            return buyName;
        }

        public void setBuyName(String buyName) {
            this.buyName = buyName;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public ArrayList<String> getPic() {
            return pic;
        }

        public void setPic(ArrayList<String> pic) {
            this.pic = pic;
        }

    }
}
