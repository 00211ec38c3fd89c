/*
 * Generic reply holder that lets a caller choose the payload type T instead of writing a dedicated
 * subclass. The status fields come from ResponseMoudle.
 */
package com.ly.mycode.birdslife.network;

import java.io.Serializable;

/**
 * 通用返回: resultObject 为单个对象 (列表用 dataBean.BaseResponseBean).
 */
public class BaseBeanResponse<T> extends ResponseMoudle implements Serializable {

    private T resultObject;

    public T getResultObject() {
        return resultObject;
    }

    public void setResultObject(T resultObject) {
        this.resultObject = resultObject;
    }

}
