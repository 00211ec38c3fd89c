package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

import java.util.List;

public class BaseImageviewAdapter extends BaseQuickAdapter<Integer> {
    Context ctx;
    /**
     * Holds whichever image view was bound most recently, and is overwritten on every convert.
     */
    SimpleDraweeView image;

    public BaseImageviewAdapter(int layoutResId, List<Integer> data, Context ctx) {
        super(layoutResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer id) {
        image = baseViewHolder.getView(R.id.image);
        Uri uri = Uri.parse("res://" + ctx.getPackageName() + "/" + id);
        image.setImageURI(uri);

    }

    public interface onItemClick {
        void onitemclick(String item);
    }
}
