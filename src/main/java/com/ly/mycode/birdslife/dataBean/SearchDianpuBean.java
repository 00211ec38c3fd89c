/*
 * Wraps a shop search response: it extends ResponseMoudle and adds resultObject, a list of matches
 * that each hold a shop id, name, logo and url. The nested type is static and only stores what it
 * is given.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

public class SearchDianpuBean extends ResponseMoudle implements Serializable {

    /**
     * resultObject starts null, so callers must treat null and an empty list as separate cases.
     */
    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Each entry's four fields are Strings with no checks, so a missing logo or url simply stays
     * null.
     */
    public static class ResultObjectBean implements Serializable {

        private String id;
        private String name;
        private String logo;
        private String url;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
