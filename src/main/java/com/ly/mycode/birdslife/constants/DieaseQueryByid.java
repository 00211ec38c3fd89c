/*
 * Response type that extends ResponseMoudle and carries one disease record: an id, a name, a
 * summary and a list of named text sections. Every accessor just reads or writes its field.
 */
package com.ly.mycode.birdslife.constants;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 疾病详情 (按 id 查询) 的返回结果.
 */
public class DieaseQueryByid extends ResponseMoudle implements Serializable {

    /**
     * A single object rather than a list; null until setResultObject is called.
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
        private String name;
        private String summary;
        /**
         * Each entry pairs a section name with its content. The order is kept as given, and
         * nothing here sorts the entries or merges duplicates.
         */
        private List<TagListBean> tagList;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this object.
         */
        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        /**
         * The nested beans also implement Serializable, because serializing the outer object
         * writes every non-transient field it reaches.
         */
        public static class TagListBean implements Serializable {

            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

        }
    }
}
