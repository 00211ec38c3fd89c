/*
 * Binds each LjlistBean in the given list to an item_houniao_lvju row. For each row it sets the
 * name text and loads the item's image into the image view through the Fresco helper's
 * ImageLoader.
 */
package com.ly.mycode.birdslife.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.MainPlateBean;

import java.util.List;

public class HouniaoLvjuAdapter extends BaseQuickAdapter<MainPlateBean.ResultObjectBean.LjlistBean> {


    /**
     * Points only at the image view of the most recently converted row, because each convert call
     * overwrites it.
     */
    SimpleDraweeView image;

    public HouniaoLvjuAdapter(List<MainPlateBean.ResultObjectBean.LjlistBean> list) {
        super(R.layout.item_houniao_lvju, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MainPlateBean.ResultObjectBean.LjlistBean itemBean) {
        image = baseViewHolder.getView(R.id.image);
        baseViewHolder .setText(R.id.tv_name,itemBean.getName());
        ImageLoader.loadImage(image,itemBean.getImage());
    }



}
