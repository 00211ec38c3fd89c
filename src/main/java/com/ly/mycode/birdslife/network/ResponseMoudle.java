/*
 * Base of the reply classes in this package. Subclasses add a typed resultObject, while this class
 * holds the status fields that every reply shares. The city picker, for example, branches on
 * resultCode and shows errorMsg when the call fails.
 */
package com.ly.mycode.birdslife.network;

import java.io.Serializable;

/**
 * 服务器返回的统一外壳：resultCode 为 SUCCESS / NO_DATA / ERROR，
 * 出错时 errorCode、errorMsg 给出原因（errorCode -1 表示登录失效）。
 */
public class ResponseMoudle implements Serializable {
    private String resultCode;
    /**
     * Because this is a primitive int, it stays 0 when the reply leaves it out.
     */
    private int errorCode;
    private String errorMsg;
    private String message;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
