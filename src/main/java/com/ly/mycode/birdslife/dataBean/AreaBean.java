/*
 * One node of a province, city and county tree. It links up through parent and down through
 * children, and is shown in a picker by its name.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区 (省 / 市 / 区县): 三级联动选择器的数据, 也是收货地址的所在地区.
 */
public class AreaBean implements Serializable {

    private String id;
    private String code;
    private String name;
    private String fullName;
    private String treePath;
    /**
     * Set independently of children. Neither setter updates the other side, so whoever builds the
     * tree has to keep the links consistent.
     */
    private AreaBean parent;
    private List<AreaBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getTreePath() {
        return treePath;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }

    public AreaBean getParent() {
        return parent;
    }

    public void setParent(AreaBean parent) {
        this.parent = parent;
    }

    public List<AreaBean> getChildren() {
        return children;
    }

    public void setChildren(List<AreaBean> children) {
        this.children = children;
    }

    // 选择器显示的文字
    public String getPickerViewText() {
        // Returns only the short name, not fullName.
        return name;
    }
}
