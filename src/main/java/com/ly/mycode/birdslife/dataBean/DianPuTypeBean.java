/*
 * A shop category with an id, a name and a list of child categories. Each child, a DPSubTypeBean,
 * holds only an id and a name, so the tree stops at two levels.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺分类 (两级).
 */
public class DianPuTypeBean implements Serializable {

    private String id;
    private String name;
    /**
     * Null until set; the getter returns the stored list itself, not a copy, and an empty list
     * means a category with no children.
     */
    private List<DPSubTypeBean> children;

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

    public List<DPSubTypeBean> getChildren() {
        return children;
    }

    public void setChildren(List<DPSubTypeBean> children) {
        this.children = children;
    }

    public static class DPSubTypeBean implements Serializable {

        private String id;
        private String name;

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

    }
}
