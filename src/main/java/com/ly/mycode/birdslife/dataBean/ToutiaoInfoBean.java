/*
 * Wraps a response whose resultObject is a single detail object rather than a list, and defines
 * that object with an id, title, content and url, all strings.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;

/**
 * 头条详情.
 */
public class ToutiaoInfoBean extends ResponseMoudle implements Serializable {

    /**
     * A single object, not a list, and null until set, so callers check it before reading its
     * fields.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String id;
        private String title;
        /**
         * content and url are both held, and nothing here decides which one a caller uses.
         */
        private String content;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
