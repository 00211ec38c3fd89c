/*
 * Binds each URL string in the list to one cell of refund_image_griditem through a
 * ButterKnife-bound holder, loading the picture into its drawee view. The list is held by
 * reference, and getDataList hands the same list back.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;

import java.util.List;

/**
 * 退款/退货 pictures (the buyer's evidence, the seller's, the parcel's) as a grid of image URLs. The
 * screens hand getDataList() to the photo preview when a cell is tapped.
 */
public class RefundImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataList; getCount then reports 0.
     */
    private List<String> dataList;

    public RefundImageAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object, so changes made through it show in the grid after
     * notifyDataSetChanged.
     */
    public List<String> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated only when no recycled cell is offered.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.refund_image_griditem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind loads the URL for its own position, replacing whatever a recycled cell showed.
        Phoenix.with(holder.picImgv).load(dataList.get(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.picImgv)
        SimpleDraweeView picImgv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
