/*
 * Holds a reply whose payload is a list of the nested NewsBean.PlatformNotify type, reusing the
 * notice entry that NewsBean defines.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.NewsBean;

import java.io.Serializable;
import java.util.List;

public class SysHisListResponse extends ResponseMoudle implements Serializable {

    private List<NewsBean.PlatformNotify> resultObject;

    public List<NewsBean.PlatformNotify> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<NewsBean.PlatformNotify> resultObject) {
        this.resultObject = resultObject;
    }

}
