/*
 * Wraps a response whose resultObject is a list of station details, and defines that detail type,
 * which StationInfoBean also uses. Each detail carries an id, name, url and address as strings,
 * plus a latitude and a longitude as doubles.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 附近站点.
 */
public class StationResponseBean extends ResponseMoudle implements Serializable {

    private List<StationDetailBean> resultObject;

    public List<StationDetailBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<StationDetailBean> resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Element type shared by both station list responses, so any change here alters both.
     */
    public static class StationDetailBean implements Serializable {

        private String id;
        private String name;
        private String url;
        private String address;
        /**
         * lat and lng are primitive doubles, so a station whose coordinates were never set reads
         * as 0.0, 0.0 rather than null.
         */
        private double lat;
        private double lng;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

    }
}
