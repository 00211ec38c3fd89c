/*
 * Holds a reply whose payload is a nested ResultObjectBean carrying one concernId string, plus the
 * shared status fields from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import java.io.Serializable;

public class CollectResponse extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * The class is static, so it can be created and serialized without an enclosing
     * CollectResponse instance.
     */
    public static class ResultObjectBean implements Serializable {

        private String concernId;

        public String getConcernId() {
            return concernId;
        }

        public void setConcernId(String concernId) {
            this.concernId = concernId;
        }

    }
}
