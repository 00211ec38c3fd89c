/*
 * Response carrying a single maximum refund amount, reached through
 * getResultObject().getMaxPrice(); the result object itself is null if it was never set.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;

public class GetMaxrefundPrice extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * A double that reads 0.0 when unset, which looks the same as a zero refund limit.
         */
        private double maxPrice;

        public double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

    }
}
