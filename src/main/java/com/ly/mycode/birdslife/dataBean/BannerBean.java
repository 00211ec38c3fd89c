/*
 * Adds a list of ItemArticle as resultObject on top of ResponseMoudle. Serializing an instance
 * succeeds only if the list and every ItemArticle in it are serializable at runtime.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.ItemArticle;
import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * describe 咨询banner实体类
 */
public class BannerBean extends ResponseMoudle implements Serializable {
    private List<ItemArticle> resultObject;

    public List<ItemArticle> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ItemArticle> resultObject) {
        this.resultObject = resultObject;
    }
}
