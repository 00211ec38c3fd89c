/*
 * Holds a result code and a nested ResultObjectBean with a valid amount as text and a scale as a
 * double; there is no logic.
 */
package com.ly.mycode.birdslife.dataBean;

public class GetredpacketBean {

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

    public static class ResultObjectBean {

        /**
         * Kept as a String, unlike the numeric scale beside it.
         */
        private String redValidAmount;
        private double redpacketScale;

        public String getRedValidAmount() {
            return redValidAmount;
        }

        public double getRedpacketScale() {
            return redpacketScale;
        }

        /**
         * The parameter is an int that widens into the double field, so values set here are whole
         * numbers: passing 5 stores 5.0.
         */
        public void setRedpacketScale(int redpacketScale) {
            this.redpacketScale = redpacketScale;
        }

        public void setRedValidAmount(String redValidAmount) {
            this.redValidAmount = redValidAmount;
        }
    }
}
