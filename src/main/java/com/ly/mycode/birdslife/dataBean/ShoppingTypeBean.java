/*
 * Holds a three-level category tree that arrives as a response. The top list holds nodes with an
 * id, a name and a list of second-level nodes, and each of those lists third-level nodes that also
 * carry a logo. Each level is a static nested class, so a caller walks getResultObject, then each
 * node's getChildren, then the next getChildren. Setters store the given list reference as is and
 * getters hand it back, so a list that was never set comes back null and must be checked before
 * iterating.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 商城分类 (三级).
 */
public class ShoppingTypeBean extends ResponseMoudle implements Serializable {

    /**
     * Top level of the tree. It is null until set, and an empty list means no categories at all.
     */
    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String id;
        private String name;
        /**
         * Second-level nodes. Only the innermost type adds a logo, so a logo cannot be read at
         * this level.
         */
        private List<ChildrenBeanX> children;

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

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBeanX> children) {
            this.children = children;
        }

        public static class ChildrenBeanX implements Serializable {

            private String id;
            private String name;
            /**
             * Third-level nodes. Their type has no children list of its own, so the tree ends
             * there.
             */
            private List<ChildrenBean> children;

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

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            public static class ChildrenBean implements Serializable {

                private String id;
                private String name;
                private String logo;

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

            }
        }
    }
}
