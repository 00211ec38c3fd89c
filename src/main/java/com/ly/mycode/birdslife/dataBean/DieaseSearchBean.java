/*
 * Disease search results: the response wraps one ResultObjectBean holding a total count, a page
 * count and a list of matches. Each match has an id, a name and the names of its type and subtype.
 * The counts and the list are set independently, so nothing here keeps allNum equal to the list
 * size or allPages consistent with either.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 疾病搜索结果.
 */
public class DieaseSearchBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * Both counts are primitive ints and read 0 when never set, so an unset count looks the
         * same as an empty result.
         */
        private int allNum;
        private int allPages;
        private List<ContentlistBean> contentlist;

        public int getAllNum() {
            return allNum;
        }

        public void setAllNum(int allNum) {
            this.allNum = allNum;
        }

        public int getAllPages() {
            return allPages;
        }

        public void setAllPages(int allPages) {
            this.allPages = allPages;
        }

        public List<ContentlistBean> getContentlist() {
            return contentlist;
        }

        public void setContentlist(List<ContentlistBean> contentlist) {
            this.contentlist = contentlist;
        }

        public static class ContentlistBean implements Serializable {

            private String id;
            private String name;
            private String typeName;
            /**
             * Only names are carried here, with no type or subtype ids, unlike the category bean
             * DieaseQueryBean, which holds ids alongside names.
             */
            private String subTypeName;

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

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getSubTypeName() {
                return subTypeName;
            }

            public void setSubTypeName(String subTypeName) {
                this.subTypeName = subTypeName;
            }

        }
    }
}
