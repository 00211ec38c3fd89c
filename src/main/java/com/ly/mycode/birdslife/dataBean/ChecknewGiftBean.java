/*
 * Wraps a result code and a nested ResultObjectBean holding two picture strings, an event URL
 * string and a sign flag. Neither class implements Serializable and neither holds logic.
 */
package com.ly.mycode.birdslife.dataBean;

public class ChecknewGiftBean {

    private String resultCode;
    /**
     * Null until set; callers reading the pictures or the flag must check it before calling its
     * getters.
     */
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
     * Static nested, so it can be created without an outer instance.
     */
    public static class ResultObjectBean {

        private String deputyPic;
        private String eventUrl;
        /**
         * Boolean with isSign as its getter; it defaults to false when never set.
         */
        private boolean sign;
        private String mainPic;


        public String getDeputyPic() {
            return deputyPic;
        }

        public void setDeputyPic(String deputyPic) {
            this.deputyPic = deputyPic;
        }

        public String getEventUrl() {
            return eventUrl;
        }

        public void setEventUrl(String eventUrl) {
            this.eventUrl = eventUrl;
        }

        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

        public String getMainPic() {
            return mainPic;
        }

        public void setMainPic(String mainPic) {
            this.mainPic = mainPic;
        }
    }
}
