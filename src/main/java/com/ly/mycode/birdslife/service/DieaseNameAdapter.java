/*
 * Adapter for a list of disease search results. Each row shows the entry's name and its sub type
 * name, and the flag given at construction decides whether the sub type label is shown.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DieaseSearchBean;

import java.util.ArrayList;

public class DieaseNameAdapter extends BaseQuickAdapter<DieaseSearchBean.ResultObjectBean.ContentlistBean> {
    Context ctx;
    private boolean isKeshi;
    /**
     * The list starts empty. When isKEshi is true every row hides the sub type label; otherwise
     * every row shows it.
     */
    public DieaseNameAdapter(Context ctx,boolean isKEshi) {
        super(R.layout.item_name_diease, new ArrayList<>());
        this.ctx=ctx;
        this.isKeshi=isKEshi;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DieaseSearchBean.ResultObjectBean.ContentlistBean resultObject) {
        baseViewHolder.setText(R.id.menuTv,resultObject.getName());
        if(isKeshi){
            baseViewHolder.getView(R.id.tv_keshi).setVisibility(View.GONE);
        }
        else{
            baseViewHolder.getView(R.id.tv_keshi).setVisibility(View.VISIBLE);
        }
        // The text is filled even while the label is hidden, so only its visibility differs
        // between the two modes.
        baseViewHolder.setText(R.id.tv_keshi,resultObject.getSubTypeName());

    }
}
