/*
 * Pictures reach the grid by reference through setList, which does not refresh it, so the caller
 * notifies the adapter after changing the list. getItemCount and isShowAddItem together decide
 * whether a trailing add cell exists and where it sits. onBindViewHolder binds that cell or a
 * picture cell and hands the drawing of each picture to showMedia, which subclasses override. Both
 * kinds of cell share one layout and one holder type, so each bind resets what the other kind may
 * have left on a recycled holder.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ly.mycode.birdslife.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked-picture grid with a trailing add cell, shown while the list holds fewer than selectMax
 * pictures. Same shape as GridVoiceAdapter: a tap on the add cell reports state 0, a tap on a
 * picture's delete area reports state 1 with its position; the caller does the picking and the
 * removing.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * The view type of the add cell; onCreateViewHolder ignores the type and inflates the same
     * layout for both.
     */
    public final int TYPE_CAMERA = 1;
    public final int TYPE_PICTURE = 2;

    private onAddPicClickListener mOnAddPicClickListener;
    protected OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * With the default of 9, a list of 9 pictures gives 9 cells and no add cell.
     */
    private int selectMax = 9;
    private Context mContext;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures with selectMax 9 give 4 cells, and position 3 is the add cell; 9
        // pictures give 9 cells.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // As in GridVoiceAdapter, set the item listener before the holders are created.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it stays correct after cells
                    // were inserted or removed.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
        return viewHolder;
    }

    /**
     * 判断最后一个条目显示的是否为添加按钮
     */
    private boolean isShowAddItem(int position) {
        // Position list.size() is one past the last picture, and that cell exists only when
        // getItemCount added it.
        return position == list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The play icon is hidden on every bind because GridVideoAdapter shows it and holders are
        // recycled.
        viewHolder.iv_play.setVisibility(View.GONE);
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.btn_picture);
            // The transparent background undoes the black tile that GridVideoAdapter sets on a
            // recycled holder.
            viewHolder.mImg.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition());
                }
            });
            // INVISIBLE, not GONE, keeps the delete area's space so the cell keeps its size.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            // The add cell's click is cleared so a recycled holder opens the preview instead.
            viewHolder.mImg.setOnClickListener(null);
            viewHolder.mImg.setClickable(false);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition());
                }
            });
            // The list lookup is in range here, because only positions below list.size() are
            // picture cells.
            showMedia(viewHolder, list.get(position));
        }
    }

    protected void showMedia(ViewHolder viewHolder, LocalMedia media) {
        // The compressed copy is what gets uploaded, so it is what is shown when there is one.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(mContext).load(path).centerCrop().placeholder(R.drawable.btn_picture).into(viewHolder.mImg);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        LinearLayout ll_del;
        ImageView iv_play;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
        }
    }

    public interface onAddPicClickListener {
        public void onAddPicClick(int state, int position);
    }
}
