/*
 * Binds each flash-sale entry to a card showing its image and a two-line price, and makes the
 * whole card open ShopHtmlActivity for that item. The Context passed to the constructor supplies
 * the price colours and launches the activity.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.MainPlateBean;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;

import java.util.List;

public class MiaoshaRecycleAdapter extends BaseQuickAdapter<MainPlateBean.ResultObjectBean.ActivitylistBean> {
    SimpleDraweeView image;
    TextView price;

    Context ctx;
    public MiaoshaRecycleAdapter(Context ctx, List<MainPlateBean.ResultObjectBean.ActivitylistBean> data) {
        super(R.layout.item_miaosha, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MainPlateBean.ResultObjectBean.ActivitylistBean bean) {

        image = (SimpleDraweeView) baseViewHolder.getView(R.id.image_view);
        price = (TextView) baseViewHolder.getView(R.id.tv_price);
        ImageLoader.loadImage(image,bean.getImage());

        // The first line shows the sale price in red and ends with the line break appendLine adds;
        // the second shows the market price in the normal text colour, struck through.
        price.setText(new SpanUtils().appendLine("￥ "+bean.getPrice()).setForegroundColor(ctx.getResources().getColor(R.color.holo_red_light))
              .append("￥ " + bean.getMarket_price()).setForegroundColor(ctx.getResources().getColor(R.color.text_color_normal)).setStrikethrough().create());
        // bean is declared final so this handler can read it; the id is turned into a String extra
        // named goodsId by string concatenation.
        baseViewHolder.getView(R.id.convert_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ShopHtmlActivity.class);
                intent.putExtra("goodsId", bean.getId()+"");
                ctx.startActivity(intent);
            }
        });
    }
}
