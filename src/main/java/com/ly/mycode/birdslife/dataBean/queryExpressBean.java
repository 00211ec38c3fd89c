/*
 * Response for an express tracking lookup: it extends ResponseMoudle and adds one resultObject
 * carrying the tracking number, the carrier type and a list of time and status steps, all as plain
 * getters and setters with no checks.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 快递查询.
 */
public class queryExpressBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String number;
        private String type;
        /**
         * Kept in the order it was set; nothing here sorts it by time, and it is null rather than
         * empty when unset.
         */
        private List<ListBean> list;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            /**
             * time is an unparsed string, so ordering or date maths must parse it first.
             */
            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

        }
    }
}
