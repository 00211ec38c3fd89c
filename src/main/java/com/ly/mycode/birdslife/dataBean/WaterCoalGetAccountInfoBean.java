/*
 * Maps a nested server reply about account billing into four levels of serializable beans. A
 * caller reaches the bills by walking getResultObject, then getWater_coal_ubqs_response, then
 * getWaterCoalBills, then getWaterCoalBill. Any level is null if it was never set, so each step
 * needs a null check. The message, status and channel strings sit beside the bills at the third
 * level, and resultCode sits at the top.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/*
* 从服务器获得的 与水电气有关的账号信息
 */

public class WaterCoalGetAccountInfoBean implements Serializable {


    /**
     * resultCode is a String, so comparisons against an expected code must use equals rather than
     * ==.
     */
    private String resultCode;
    private ResultObjectBean resultObject;


    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Wraps the single underscore-named field, adding one more level between the top bean and the
     * bill data.
     */
    public static class ResultObjectBean implements Serializable {

        /**
         * The field and accessor names keep their underscores; renaming them changes the property
         * name that a field-based or bean-based mapper would match.
         */
        private WaterCoalUbqsResponseBean water_coal_ubqs_response;

        public WaterCoalUbqsResponseBean getWater_coal_ubqs_response() {
            return water_coal_ubqs_response;
        }

        public void setWater_coal_ubqs_response(WaterCoalUbqsResponseBean water_coal_ubqs_response) {
            this.water_coal_ubqs_response = water_coal_ubqs_response;
        }

        /**
         * Carries the call's message, status and channel strings together with the bills
         * container; status is a String, not an enum, so any value passes through.
         */
        public static class WaterCoalUbqsResponseBean implements Serializable {


            private WaterCoalBillsBean waterCoalBills;
            private String message;
            private String status;
            private String channel;

            public WaterCoalBillsBean getWaterCoalBills() {
                return waterCoalBills;
            }

            public void setWaterCoalBills(WaterCoalBillsBean waterCoalBills) {
                this.waterCoalBills = waterCoalBills;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            /**
             * No bills can be represented three ways here: a null container, a null list or an
             * empty list, so a caller iterating the bills should handle all three.
             */
            public static class WaterCoalBillsBean implements Serializable {


                /**
                 * The getter returns this list by reference, so changes made through it alter the
                 * bean's own list.
                 */
                private List<WaterCoalBillBean> waterCoalBill;

                public List<WaterCoalBillBean> getWaterCoalBill() {
                    return waterCoalBill;
                }

                public void setWaterCoalBill(List<WaterCoalBillBean> waterCoalBill) {
                    this.waterCoalBill = waterCoalBill;
                }

                /**
                 * One bill entry; only customerName and payAmount are typed as String, while the
                 * other nine fields are Object and keep whatever type was assigned to them.
                 */
                public static class WaterCoalBillBean implements Serializable {


                    private String customerName;
                    private Object accountNo;
                    private Object month;
                    private Object customerAddress;
                    /**
                     * payAmount is text, so a caller must parse it before doing arithmetic; a
                     * parse such as Double.parseDouble throws on null or non-numeric text.
                     */
                    private String payAmount;
                    /**
                     * penalty and balance are Object rather than numbers, so arithmetic needs a
                     * runtime type check or a conversion through toString first.
                     */
                    private Object penalty;
                    private Object balance;
                    private Object billCycle;
                    /**
                     * beginDate and endDate are untyped; nothing here orders them or checks that
                     * one precedes the other.
                     */
                    private Object beginDate;
                    private Object endDate;
                    private Object contractNo;

                    public String getCustomerName() {
                        return customerName;
                    }

                    public void setCustomerName(String customerName) {
                        this.customerName = customerName;
                    }

                    public Object getAccountNo() {
                        return accountNo;
                    }

                    public void setAccountNo(Object accountNo) {
                        this.accountNo = accountNo;
                    }

                    public Object getMonth() {
                        return month;
                    }

                    public void setMonth(Object month) {
                        this.month = month;
                    }

                    public Object getCustomerAddress() {
                        return customerAddress;
                    }

                    public void setCustomerAddress(Object customerAddress) {
                        this.customerAddress = customerAddress;
                    }

                    public String getPayAmount() {
                        return payAmount;
                    }

                    public void setPayAmount(String payAmount) {
                        this.payAmount = payAmount;
                    }

                    public Object getPenalty() {
                        return penalty;
                    }

                    public void setPenalty(Object penalty) {
                        this.penalty = penalty;
                    }

                    public Object getBalance() {
                        return balance;
                    }

                    public void setBalance(Object balance) {
                        this.balance = balance;
                    }

                    public Object getBillCycle() {
                        return billCycle;
                    }

                    public void setBillCycle(Object billCycle) {
                        this.billCycle = billCycle;
                    }

                    public Object getBeginDate() {
                        return beginDate;
                    }

                    public void setBeginDate(Object beginDate) {
                        this.beginDate = beginDate;
                    }

                    public Object getEndDate() {
                        return endDate;
                    }

                    public void setEndDate(Object endDate) {
                        this.endDate = endDate;
                    }

                    public Object getContractNo() {
                        return contractNo;
                    }

                    public void setContractNo(Object contractNo) {
                        this.contractNo = contractNo;
                    }
                }
            }
        }
    }
}
