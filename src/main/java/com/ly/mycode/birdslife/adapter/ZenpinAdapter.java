/*
 * Fills a grid of gifts, each cell with a picture, the gift name and its count. The list comes in
 * through the constructor and has no setter, so the adapter keeps that one list object for its
 * whole life.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GoodsTypeBean;

import java.util.ArrayList;

/**
 * 赠品宫格: picture, name and count of each gift.
 */
public class ZenpinAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GoodsTypeBean.ProductsBean.PresentBean.PresentsBean> dataList;

    public ZenpinAdapter(Context context, ArrayList<GoodsTypeBean.ProductsBean.PresentBean.PresentsBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor gives an empty grid.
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
        if (convertView == null) {
            // Cells reuse inflated views, keeping their ViewHolder in the tag.
            convertView = View.inflate(mContext, R.layout.zenpin_griditem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsTypeBean.ProductsBean.PresentBean.PresentsBean bean = dataList.get(position);
        // The image is set on every bind so a recycled cell does not keep another gift's picture.
        holder.smallImgv.setImageURI(bean.getImage());
        holder.nameTv.setText(bean.getGood());
        // The count is shown with an x prefix, so a num of 2 shows x2.
        holder.numTv.setText("x" + bean.getNum());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.numTv)
        TextView numTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
