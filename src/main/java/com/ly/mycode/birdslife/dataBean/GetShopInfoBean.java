/*
 * Shop information response: one ResultObjectBean with the shop's id, name, logo and description,
 * its concern and product counts, a concern flag and an authentication flag. The counts are
 * Strings, while the two flags are primitive booleans that default to false.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;

/**
 * 店铺信息.
 */
public class GetShopInfoBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String id;
        private String name;
        private String logo;
        private String description;
        /**
         * Counts are kept as text, so arithmetic on them needs parsing first, and a null count
         * cannot be parsed.
         */
        private String concernNumber;
        private String productNumber;
        /**
         * False until set, so a missing value reads the same as not concerned.
         */
        private boolean concern;
        private boolean isAuthened;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getConcernNumber() {
            return concernNumber;
        }

        public void setConcernNumber(String concernNumber) {
            this.concernNumber = concernNumber;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        public boolean isConcern() {
            return concern;
        }

        public void setConcern(boolean concern) {
            this.concern = concern;
        }

        /**
         * The accessor name repeats the Is prefix as isIsAuthened, and callers must use that exact
         * name.
         */
        public boolean isIsAuthened() {
            return isAuthened;
        }

        public void setIsAuthened(boolean isAuthened) {
            this.isAuthened = isAuthened;
        }

    }
}
