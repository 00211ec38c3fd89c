/*
 * Lists the cart items of one order on a confirmation screen. The caller supplies the items
 * through setDataList, plus a reserve flag and a reserve date. For each item, getView fills in the
 * name, a two-decimal price, the quantity and the image. For reserved goods it also reveals a
 * block with the item's specification value and the shared reserve date.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;

import java.text.DecimalFormat;
import java.util.List;

public class OrderSureItemAdapter extends BaseAdapter{
    private List<ShopCartBean.ShopsBean.CartItemsBean> dataList;
    private Context mContext;
    private boolean isReserveGoods;
    private String reserveDate;
    public OrderSureItemAdapter(Context context){
        this.mContext = context;
    }

    public void setDataList(List<ShopCartBean.ShopsBean.CartItemsBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * Neither this setter nor setReserveDate triggers a redraw, so both should be called before
     * setDataList or before the list is first shown.
     */
    public void setReserveGoods(boolean isReserveGoods){
        this.isReserveGoods = isReserveGoods;
    }
    public void setReserveDate(String reserveDate){
        this.reserveDate = reserveDate;
    }
    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // No recycled row was passed in, so one is inflated and its holder is kept in the tag for
        // reuse.
        if(view == null){
            view = View.inflate(mContext, R.layout.order_sure_goods_listitem,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        ShopCartBean.ShopsBean.CartItemsBean goodsBean = dataList.get(i);
        holder.goodNameTv.setText(goodsBean.getGoodsName());
        // The pattern has no required integer digit, so values under one lose their leading zero.
        // For example, 0.5 formats as .50 and is patched below to 0.50, while 12.3 becomes 12.30.
        DecimalFormat df = new DecimalFormat("#.00");
        String tmp = df.format(goodsBean.getPrice());
        if(tmp.startsWith("."))
            tmp="0" + tmp;
        holder.priceTv.setText("￥ " + tmp);
        holder.buyNumsTv.setText("x" + goodsBean.getQuantity());
        Phoenix.with(holder.smallImgv).load(goodsBean.getGoodsImage());
        // otherLayout is set in both branches because a recycled row may still show the reserve
        // block from an earlier item.
        if(isReserveGoods){
            holder.otherLayout.setVisibility(View.VISIBLE);
            holder.guiGeTv.setText(goodsBean.getSpecificationValue());
            holder.ydDateTv.setText(reserveDate);
        }else{
            holder.otherLayout.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.goodNameTv)
        TextView goodNameTv;
        @BindView(R.id.priceTv)
        TextView priceTv;
        @BindView(R.id.buyNumsTv)
        TextView buyNumsTv;
        @BindView(R.id.otherLayout)
        LinearLayout otherLayout;
        @BindView(R.id.guiGeTv)
        TextView guiGeTv;
        @BindView(R.id.ydDateTv)
        TextView ydDateTv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
