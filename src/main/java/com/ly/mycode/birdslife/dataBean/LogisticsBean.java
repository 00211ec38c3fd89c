/*
 * Holds one shipment tracking result: a success flag with a reason, shipper and logistic codes, a
 * state string, and an ordered list of TracesBean entries, each pairing a time with a station
 * text.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快递鸟轨迹查询的返回.
 */
public class LogisticsBean implements Serializable {

    /**
     * Starts false, so a bean that was never filled reads as a failed query, with reason left
     * null.
     */
    private boolean success;
    private String reason;
    private String shipperCode;
    private String logisticCode;
    private String state;
    /**
     * Held as ArrayList, so the setter takes only that class. Entries keep the order they were
     * added in, and nothing here sorts them by acceptTime.
     */
    private ArrayList<TracesBean> traces;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ArrayList<TracesBean> getTraces() {
        return traces;
    }

    public void setTraces(ArrayList<TracesBean> traces) {
        this.traces = traces;
    }

    public static class TracesBean implements Serializable {

        /**
         * The time is plain text, so sorting by it gives time order only if every value uses the
         * same fixed-width format.
         */
        private String acceptTime;
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }

        public void setAcceptStation(String acceptStation) {
            this.acceptStation = acceptStation;
        }

    }
}
