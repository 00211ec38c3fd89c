package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ly.mycode.birdslife.R;
import com.yalantis.ucrop.entity.LocalMedia;

/**
 * Picked-video grid: GridImageAdapter's grid (trailing add cell, delete area, item listener), where
 * a video cell shows no frame, only a black tile with the play icon, as the post lists do; a tap on
 * it (the item listener) plays the file.
 */
public class GridVideoAdapter extends GridImageAdapter {

    public GridVideoAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }

    @Override
    protected void showMedia(ViewHolder viewHolder, LocalMedia media) {
        viewHolder.mImg.setImageDrawable(null);
        viewHolder.mImg.setBackgroundColor(Color.BLACK);
        viewHolder.iv_play.setImageResource(R.drawable.img_play);
        viewHolder.iv_play.setVisibility(View.VISIBLE);
    }
}
