/*
 * Fills each list row with one activity product: its image, its name, and a two-line price with
 * the sale price in the primary dark colour above the grey, struck-through market price. Tapping
 * the row opens ShopHtmlActivity for that product's id.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GetActivityBean;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;

import java.util.List;

public class AllMiaoshaRecycleAdapter extends BaseQuickAdapter<GetActivityBean.ResultObjectBean> {


    /**
     * image and price are overwritten on every convert call, so they only hold the views of the
     * last row bound.
     */
    SimpleDraweeView image;

    TextView price;

    Context ctx;

    public AllMiaoshaRecycleAdapter(  Context ctx,
 int layoutResId, List<GetActivityBean.ResultObjectBean> data) {
        // BaseQuickAdapter inflates layoutResId for each row and reads the items from data.
        super (layoutResId, data);
        this.ctx=ctx;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GetActivityBean.ResultObjectBean bean) {

        image = (SimpleDraweeView) baseViewHolder.getView(R.id.image);
        price= (TextView) baseViewHolder.getView(R.id.tv_price);
        ImageLoader.loadImage(image, bean.getImage());
        baseViewHolder.setText(R.id.name, bean.getName());
        // Each style call applies to the text appended just before it. appendLine ends the first
        // part with a line break, so price 9.9 and market price 19.9 show as "￥ 9.9" above a grey,
        // struck-through "￥ 19.9".
        price.setText(new SpanUtils()
                .appendLine("￥ "+bean.getPrice())
                .setForegroundColor(ctx.getResources().getColor(R.color.colorPrimaryDark))
                .append("￥ "+bean.getMarket_price())
                .setForegroundColor(Color.GRAY)
                .setStrikethrough()
                .create());

        baseViewHolder.getView(R.id.convert_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ctx, ShopHtmlActivity.class);
                // The id is passed as a String extra, made by concatenation.
                it.putExtra("goodsId",  bean.getId()+"");
                ctx.startActivity(it);
            }
        });
    }

}
