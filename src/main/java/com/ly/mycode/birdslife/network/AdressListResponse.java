/*
 * Holds a server reply whose payload is a list of AddressBean. The status and error fields come
 * from ResponseMoudle, and the list stays null until set.
 */
package com.ly.mycode.birdslife.network;

import com.ly.mycode.birdslife.dataBean.AddressBean;

import java.io.Serializable;
import java.util.List;

public class AdressListResponse extends ResponseMoudle implements Serializable {

    private List<AddressBean> resultObject;

    public List<AddressBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<AddressBean> resultObject) {
        this.resultObject = resultObject;
    }

}
