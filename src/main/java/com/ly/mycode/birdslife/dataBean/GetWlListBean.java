/*
 * Logistics company list: the response holds a list of entries, each a code and a name as Strings.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 物流公司列表.
 */
public class GetWlListBean extends ResponseMoudle implements Serializable {

    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * The code is a key separate from the name, and the bean offers no lookup between them, so
         * finding the name for a code means scanning the list.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
