/*
 * Holds one group as a string group id, group name and logo, each read and written directly, so
 * any field not supplied stays null.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 站点群聊.
 */
public class StationGroupBean implements Serializable {

    private String groupId;
    private String groupName;
    private String logo;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
