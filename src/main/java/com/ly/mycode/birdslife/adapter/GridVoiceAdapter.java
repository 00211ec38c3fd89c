/*
 * Shows recorded voice entries in a RecyclerView grid, followed by one add cell while there are
 * fewer entries than selectMax. Every cell uses the same layout. The add cell shows the recording
 * button and hides the delete area; each entry cell shows the recording image with a visible
 * delete area. Taps on the add button and on a delete area both go to the onAddPicClickListener
 * given at construction, told apart by the state argument. A tap on the whole cell goes to the
 * optional OnItemClickListener.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ly.mycode.birdslife.R;

import java.util.ArrayList;
import java.util.List;

public class GridVoiceAdapter extends RecyclerView.Adapter<GridVoiceAdapter.ViewHolder> {

    /**
     * Despite the name, TYPE_VOICE marks the trailing add cell and TYPE_ICON marks each recorded
     * entry.
     */
    public final int TYPE_VOICE = 1;
    public final int TYPE_ICON = 2;

    private onAddPicClickListener mOnAddPicClickListener;
    protected OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private List<String> list = new ArrayList<>();
    /**
     * The number of entries at which the add cell disappears; defaults to 9.
     */
    private int selectMax = 9;
    private Context mContext;

    public GridVoiceAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;

    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself and does not refresh, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Adds one extra cell for the add button while below the limit. For example, 3 entries
        // with selectMax 9 give 4 cells, and 9 entries give 9 cells with no add button.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_VOICE : TYPE_ICON;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image,
                viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The item click listener is read when the holder is created, so a listener set later only
        // reaches holders created after that.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // The add cell is the one just past the last entry: with 2 entries, position 2 is the add
        // cell. At the limit no position reaches list.size(), so no add cell is shown.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_VOICE) {
            viewHolder.iv_play.setVisibility(View.GONE);
            viewHolder.mImg.setImageResource(R.drawable.btn_sound_recording);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 0 asks to add a recording; state 1 below asks to delete the entry at
                    // that adapter position.
                    mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition());
                }
            });

            viewHolder.ll_del.setVisibility(View.INVISIBLE);

        } else {

            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition());

                }
            });
            viewHolder.mImg.setImageResource(R.drawable.img_sound_recording);
        }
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
