/*
 * Shows each gift as one image whose layout id is passed in by the caller. convert finds the view
 * with id image and loads the gift's getDeputyPic() into it.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GiftlistBean;

import java.util.List;

public class GiftImageviewAdapter extends BaseQuickAdapter<GiftlistBean.ResultObjectBean> {

    SimpleDraweeView image;

    Context ctx;

    public GiftImageviewAdapter(int layoutResId, List<GiftlistBean.ResultObjectBean> data, Context ctx) {
        super(layoutResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftlistBean.ResultObjectBean bean) {
        // The image field is overwritten on every bind, so it always refers to the last row bound.
        image = baseViewHolder.getView(R.id.image);
        ImageLoader.loadImage(image, bean.getDeputyPic());
    }

    public interface onItemClick {
        void onitemclick(String str);
    }


}
