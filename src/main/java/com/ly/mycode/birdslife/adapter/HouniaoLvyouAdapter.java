/*
 * Binds each tour list entry to the item layout: sold count, name, cover image, current price, and
 * the market price drawn with a strikethrough. The base adapter creates the holder and calls
 * convert for a row with that row's bean.
 */
package com.ly.mycode.birdslife.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.MainPlateBean;

import java.util.List;

public class HouniaoLvyouAdapter extends BaseQuickAdapter<MainPlateBean.ResultObjectBean.LtlistBean> {


    /**
     * Both fields are overwritten on every convert call, so they only point at the views of the
     * row bound most recently.
     */
    SimpleDraweeView image;
    TextView tvYuanjia;

    public HouniaoLvyouAdapter(List<MainPlateBean.ResultObjectBean.LtlistBean> data) {
        super(R.layout.item_houniao_lvyou, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainPlateBean.ResultObjectBean.LtlistBean bean ) {

        image = (SimpleDraweeView) baseViewHolder.getView(R.id.image);
        baseViewHolder.setText(R.id.tv_have_sell,"已售:"+bean.getSales());
        baseViewHolder.setText(R.id.tv_name,bean.getName());
        ImageLoader.loadImage(image,bean.getImage());

        baseViewHolder.setText(R.id.tv_xianjia,"￥" + bean.getPrice());
        tvYuanjia = (TextView) baseViewHolder.getView(R.id.tv_yuanjia);
        tvYuanjia.setText(new SpanUtils().append("￥"+bean.getMarket_price()).setStrikethrough().create());
    }
}
