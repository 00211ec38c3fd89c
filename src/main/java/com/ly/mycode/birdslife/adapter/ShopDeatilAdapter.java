/*
 * Binds each goods bean to a cell of shop_detail_griditem with its name, price and image, reusing
 * cells through a ButterKnife-bound holder in the view tag. Prices go through getFormatStr, so
 * every price shows two decimals after a yuan sign.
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
import com.ly.mycode.birdslife.dataBean.DianPuGoodsBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 店铺商品宫格: picture, name and price of each good of the shop.
 */
public class ShopDeatilAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataList; getCount then reports 0.
     */
    private List<DianPuGoodsBean> dataList;

    public ShopDeatilAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference, since ShopDetailFragment indexes its own list on item clicks.
     */
    public void setDataList(List<DianPuGoodsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.shop_detail_griditem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DianPuGoodsBean bean = dataList.get(position);
        holder.goodsNameTv.setText(bean.getName());
        // Example: a price of 12 shows as "￥ 12.00".
        holder.priceTv.setText("￥ " + getFormatStr(bean.getPrice()));
        // The image address string goes straight to the drawee view, which loads it. The call runs
        // on every bind, so a recycled cell swaps its picture.
        holder.smallImgv.setImageURI(bean.getImage());
        return convertView;
    }

    /**
     * Two decimals with a leading zero, e.g. 0.5 gives "0.50".
     */
    private String getFormatStr(double sourceNum) {
        // A fresh DecimalFormat is made on each call. The pattern forces at least one integer
        // digit and exactly two fraction digits, rounding away any further digits.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(sourceNum);
    }

    class ViewHolder {
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.goodsNameTv)
        TextView goodsNameTv;
        @BindView(R.id.priceTv)
        TextView priceTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
