/*
 * Gift event list response: each item holds an event name, an event URL and two picture
 * references, a main one and a deputy one, all as Strings with plain accessors. The list keeps
 * whatever order it was set with, and nothing here sorts or filters events.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

public class GiftlistBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String eventName;
        /**
         * Kept as a String and never checked to be a well-formed URL.
         */
        private String eventUrl;
        /**
         * The main and deputy pictures are separate fields, and either may be null on its own.
         */
        private String mainPic;
        private String deputyPic;

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getEventUrl() {
            return eventUrl;
        }

        public void setEventUrl(String eventUrl) {
            this.eventUrl = eventUrl;
        }

        public String getMainPic() {
            return mainPic;
        }

        public void setMainPic(String mainPic) {
            this.mainPic = mainPic;
        }

        public String getDeputyPic() {
            return deputyPic;
        }

        public void setDeputyPic(String deputyPic) {
            this.deputyPic = deputyPic;
        }
    }
}
