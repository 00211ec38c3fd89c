/*
 * Holds one shop role: its id and name, the department it belongs to and a list of authority
 * strings, each kept in a plain field with accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺角色.
 */
public class ShopRoleBean implements Serializable {

    private String id;
    private String name;
    private String departmentId;
    private String departmentName;
    /**
     * authorities is null until set, so a check for one permission, which means searching this
     * list, must handle null before calling contains.
     */
    private List<String> authorities;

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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public List<String> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

}
