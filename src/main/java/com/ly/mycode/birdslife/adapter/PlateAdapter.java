/*
 * Binds plate goods to rows of commodity_listitem through a quick adapter whose convert runs once
 * for each item bound to a row. Each row gets the item's image, its name and a ￥-prefixed price.
 * type is fixed at construction and decides whether the price is displayed.
 */
package com.ly.mycode.birdslife.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.PlateBean;

import java.util.List;

public class PlateAdapter extends BaseQuickAdapter<PlateBean.ResultObjectBean> {
    int type = 0;
    public PlateAdapter(List<PlateBean.ResultObjectBean> data, int type) {
        super(R.layout.commodity_listitem, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PlateBean.ResultObjectBean bean) {
        TextView tvPrice = baseViewHolder.getView(R.id.priceTv);
        SimpleDraweeView image = baseViewHolder.getView(R.id.smallImgv);
        ImageLoader.loadImage(image, bean.getImage());
        baseViewHolder.setText(R.id.goodsNameTv, bean.getName());
        // Only type 0 shows the price. Any other value hides the price view, though its text is
        // still filled in.
        if (type == 0) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("￥ " + bean.getPrice());
        } else {
            tvPrice.setVisibility(View.GONE);
            tvPrice.setText("￥ " + bean.getPrice());
        }
    }
}
