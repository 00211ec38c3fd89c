/*
 * Lists shops for search results, each item showing a shop logo and name in the item_dianpu
 * layout. The adapter starts with an empty list, and convert fills one recycled item per shop.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.SearchDianpuBean;

import java.util.ArrayList;

public class DianpuListAdapter extends BaseQuickAdapter<SearchDianpuBean.ResultObjectBean> {

    Context ctx;
    SimpleDraweeView image;

    public DianpuListAdapter(Context ctx) {
        super(R.layout.item_dianpu, new ArrayList<SearchDianpuBean.ResultObjectBean>());
        this.ctx = ctx;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SearchDianpuBean.ResultObjectBean bean) {
        // The image field is overwritten on each bind, so it only refers to the most recently
        // bound item.
        image = (SimpleDraweeView) baseViewHolder.getView(R.id.smallImgv);
        ImageLoader.loadImage(image, bean.getLogo());
        baseViewHolder.setText(R.id.goodsNameTv, bean.getName());

    }
}
