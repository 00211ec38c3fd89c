/*
 * Serializable holder of a reserve date and a StockBean list; its setter keeps the first non-null
 * list object and refills it on later calls.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

public class YuDingProductBean implements Serializable {

    private String reserveDate;
    private ArrayList<StockBean> productList;

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public ArrayList<StockBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<StockBean> productList) {

        // 已有列表时复用原列表对象，只替换其内容
        if (this.productList != null && productList!=null && this.productList != productList){
            // The identity check matters: if the same list were passed in, clear() would empty it
            // before addAll could copy from it. For example, a held list [a,b] given a new list
            // [c] becomes the same object holding [c], and later edits to the argument list are
            // not seen here.
            this.productList.clear();
            this.productList.addAll(productList);
        }else {
            // Reached when either list is null or both are the same object; passing null drops the
            // held list, so the next non-null call stores that list itself.
            this.productList = productList;
        }

    }

}
