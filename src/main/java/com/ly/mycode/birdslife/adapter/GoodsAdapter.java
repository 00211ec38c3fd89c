/*
 * Renders the OrderItemsBean entries of one order: name, specification, unit price, quantity and a
 * picture loaded through Phoenix. setDataList stores the list and refreshes. getCount reports zero
 * rows while the list is null. Each row view is inflated once and its ViewHolder is kept in the
 * tag.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

import java.util.List;

/**
 * The goods of one order: picture, name, specification, unit price and quantity. Used inside the
 * order rows of BuyerOrderAdapter and the order messages of NormalMsgAdapter.
 */
public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> dataList;

    public GoodsAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> dataList) {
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
            convertView = View.inflate(mContext, R.layout.order_goods_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean = dataList.get(position);
        holder.goodNameTv.setText(itemsBean.getGoodsName());
        // The specification is cleared explicitly rather than skipped, so a reused row does not
        // keep another item's specification.
        if (TextUtils.isEmpty(itemsBean.getSpecifications())) {
            holder.guiGeTv.setText("");
        } else {
            holder.guiGeTv.setText(itemsBean.getSpecifications());
        }
        // The number text comes from CommonUtils.getFormatNums with 2 as its second argument; this
        // line only adds the "￥ " prefix.
        holder.priceTv.setText("￥ " + CommonUtils.getFormatNums(itemsBean.getPrice(), 2));
        // For example, quantity 3 is shown as "x 3".
        holder.buyNumsTv.setText("x " + itemsBean.getQuantity());
        // Items without an image get the bundled noimage picture. This also replaces a picture
        // left on a recycled row.
        if (TextUtils.isEmpty(itemsBean.getImage())) {
            Phoenix.with(holder.smallImgv).load(R.mipmap.noimage);
        } else {
            Phoenix.with(holder.smallImgv).load(itemsBean.getImage());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.goodNameTv)
        TextView goodNameTv;
        @BindView(R.id.guiGeTv)
        TextView guiGeTv;
        @BindView(R.id.priceTv)
        TextView priceTv;
        @BindView(R.id.buyNumsTv)
        TextView buyNumsTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
