/*
 * Shop goods that reuse every field of the inherited goods type and add a management type string
 * and a list of product specifications.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺商品: 商品字段同 ShopGoodsResponBean.ShopGoodsBean, 另带规格列表和经营方式.
 */
public class DianPuGoodsBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

    private String manageType;  // selfSupport = 自营
    private List<GoodsTypeBean.ProductsBean> products;

    public String getManageType() {
        return manageType;
    }

    public void setManageType(String manageType) {
        this.manageType = manageType;
    }

    public List<GoodsTypeBean.ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<GoodsTypeBean.ProductsBean> products) {
        this.products = products;
    }

    /**
     * Gives an is-prefixed name for the inherited getIsReserve() value and returns that value
     * unchanged.
     */
    public boolean isReserve() {
        return getIsReserve();
    }
}
