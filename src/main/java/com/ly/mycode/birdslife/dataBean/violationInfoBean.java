/*
 * Response for a traffic violation lookup: it extends ResponseMoudle and nests a result that holds
 * its own error code and message, the car number, a count and the list of violation records. All
 * members are plain getters and setters with no logic, so no value is checked or derived here.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 违章查询.
 */
public class violationInfoBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * A second error code inside the result, separate from any status the parent class
         * carries; as an int it reads as 0 when absent.
         */
        private int errorCode;
        private String msg;
        private String carNumber;
        /**
         * A string, and nothing ties it to records.size(); the two can disagree if the data does.
         */
        private String count;
        /**
         * Null rather than empty when unset, so guard before iterating.
         */
        private List<RecordsBean> records;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean implements Serializable {

            /**
             * Time is kept as an unparsed string.
             */
            private String time;
            private String address;
            private String cityName;
            /**
             * code and reason are independent strings; nothing maps one to the other here.
             */
            private String code;
            private String reason;
            /**
             * money and the degree field below are strings, so totals or comparisons need parsing
             * first, where a null or non-numeric value fails.
             */
            private String money;
            private String degree;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getDegree() {
                return degree;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

        }
    }
}
