/*
 * Shows category names from a plain string list, one row each. Only the row whose index equals
 * checkedPosition gets a white background and the selected text color; every other row gets a
 * light grey background and the normal color. checkedPosition starts at 0, so the first row is
 * highlighted until a caller moves it. Clicks only forward the tapped view's id and row index, and
 * the highlight stays where it is until setCheckedPosition is called.
 */
package com.ly.mycode.birdslife.mainPage.Dianpu;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;

import java.util.List;

/**
 * 店铺左侧分类列表. The checked category is highlighted; a tap is handed to the RvListener, which
 * decides what gets checked (DianpuFragment calls setCheckedPosition back).
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {

    private Context mContext;
    private List<String> dataList;
    private RvListener listener;
    /**
     * Defaults to 0. Any index outside the list highlights no row.
     */
    private int checkedPosition;

    public SortAdapter(Context context, List<String> list, RvListener listener) {
        this.mContext = context;
        this.dataList = list;
        this.listener = listener;
    }

    /**
     * Rebinds every row, because both the previously checked row and the newly checked row must be
     * redrawn.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sort_listitem, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, final int position) {
        holder.sortNameTv.setText(dataList.get(position));
        if (position == checkedPosition) {
            holder.sortItemLayout.setBackgroundColor(Color.WHITE);
            holder.sortNameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_selected));
        } else {
            holder.sortItemLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.sortNameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
        }
        // v.getId() is the id of sortItemLayout itself, since the listener is attached to that
        // layout.
        holder.sortItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the index captured when this row was bound, not a fresh lookup
                    // at click time.
                    listener.onItemClick(v.getId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sortItemLayout)
        LinearLayout sortItemLayout;
        @BindView(R.id.sortNameTv)
        TextView sortNameTv;

        SortHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
