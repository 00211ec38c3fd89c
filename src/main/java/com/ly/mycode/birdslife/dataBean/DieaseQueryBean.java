/*
 * Disease categories grouped by department: the response extends ResponseMoudle and holds a list
 * of top-level types. Each type has a type id, a type name and a list of SubListBean entries, each
 * carrying a sub id and a sub name. The data is exactly two levels deep and is only stored here,
 * never filtered or sorted.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 疾病分类 (按科室).
 */
public class DieaseQueryBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String typeId;
        private String typeName;
        /**
         * Null until set; a type whose subList is null or empty has no subcategories, so code that
         * iterates it should check for null first.
         */
        private List<SubListBean> subList;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        public void setSubList(List<SubListBean> subList) {
            this.subList = subList;
        }

        public static class SubListBean implements Serializable {

            private String subId;
            private String subName;

            public String getSubId() {
                return subId;
            }

            public void setSubId(String subId) {
                this.subId = subId;
            }

            public String getSubName() {
                return subName;
            }

            public void setSubName(String subName) {
                this.subName = subName;
            }

        }
    }
}
