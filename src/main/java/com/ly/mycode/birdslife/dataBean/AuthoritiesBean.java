/*
 * Describes one authority entry with a name, an order number and a selection flag; it is
 * Serializable and holds no logic.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * describe 权限集合实体类
 */
public class AuthoritiesBean implements Serializable {
    /**
     * The accessor pair is isSelected/setSelected, so the field name and the property name differ
     * only by the "is" prefix; the flag defaults to false.
     */
    private boolean isSelected;
    private String authority;//权限
    private int authOrder;
    private String name;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public int getAuthOrder() {
        return authOrder;
    }

    public void setAuthOrder(int authOrder) {
        this.authOrder = authOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
