/*
 * Response type that extends ResponseMoudle and carries a list of entries, each with an id, name,
 * address and phone.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

public class CallHelpBean extends ResponseMoudle implements Serializable {

    /**
     * Unlike the single-object responses above, resultObject here is a List. It is null until
     * setResultObject is called.
     */
    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String id;
        private String name;
        private String address;
        /**
         * The phone is kept as a string, so separators and leading zeros stay as given.
         */
        private String tel;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

    }
}
