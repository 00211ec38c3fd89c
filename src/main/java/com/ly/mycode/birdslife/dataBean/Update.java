/*
 * Holds update data: an int version number, a version name string, a url and a description.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 版本更新信息.
 */
public class Update implements Serializable {

    /**
     * versionNumber is the only numeric field, so it is the one that can be compared with < or >;
     * it reads 0 when unset.
     */
    private int versionNumber;
    private String versionName;
    private String url;
    private String description;

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
