/*
 * Adapter that binds each institution item's name to the text view of item_select_mechaism; it
 * starts with no data and is filled by setNewData from SelectMechaismActivity.
 */
package com.ly.mycode.birdslife.service;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.SelectMechaismBean;

public class SelectMechaismAdapter extends BaseQuickAdapter<SelectMechaismBean.ResultObjectBean.AdminItemResponseBean.ItemsBean.ItemBean> {

    public SelectMechaismAdapter() {
        super(R.layout.item_select_mechaism, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectMechaismBean.ResultObjectBean.AdminItemResponseBean.ItemsBean.ItemBean itemBean) {

        baseViewHolder.setText(R.id.text, itemBean.getItemName());

    }


}
