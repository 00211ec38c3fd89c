/*
 * Generic envelope of a result code, an error message and a list of results; it only stores and
 * returns them.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bound T extends Serializable keeps the element type serializable, so the whole envelope can
 * be serialized when its list holds such elements.
 */
public class BaseResponseBean <T extends Serializable> implements Serializable {
    /**
     * resultCode and errorMsg are protected so subclasses reach them directly, while resultObject
     * is private and only reachable through its accessors.
     */
    protected String resultCode;
    private ArrayList<T> resultObject ;
    protected String errorMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList<T> getResultObject() {
        return resultObject;
    }

    public void setResultObject(ArrayList<T> resultObject) {
        this.resultObject = resultObject;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
