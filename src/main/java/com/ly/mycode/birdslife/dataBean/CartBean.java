/*
 * Groups a list of GoodsBean under a name with its own checked flag; setChildsChecked pushes a
 * flag down to every item in the list.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * describe 购物车中店铺实体类
 */
public class CartBean implements Serializable {
    private String name;//店铺名称
    private boolean checked;//是否选中
    private ArrayList<GoodsBean> goodsList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Sets the flag on each GoodsBean in the list but leaves this bean's own checked field
     * unchanged, so callers who want both in step must also call setChecked; a null list makes it
     * do nothing.
     */
    public void setChildsChecked(boolean checked) {
        if (goodsList != null) {
            for (GoodsBean bean : goodsList) {
                bean.setChecked(checked);
            }
        }
    }

}
