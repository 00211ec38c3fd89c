/*
 * Shows one shop's cart items as list rows and turns taps on a row into callbacks that carry both
 * the shop index given at construction and the row position. setDataList replaces the rows and
 * refreshes the list. getView reuses a tagged holder per row view, fills the check icon, name,
 * attributes, price, quantity and image, and rewires the three click targets on every call. The
 * adapter changes no item state itself; checking and quantity changes are left to the registered
 * listener.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品的adapter
 */

public class CartItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopCartBean.ShopsBean.CartItemsBean> dataList;
    private onSubItemSelectedLinstener linstener;
    /**
     * Position of the owning shop in the outer list; it is passed back unchanged as parentindex in
     * every callback.
     */
    private int parentIndex;

    public CartItemAdapter(Context context,int parentIndex) {
        mContext = context;
        this.parentIndex=parentIndex;
    }

    public void setDataList(List<ShopCartBean.ShopsBean.CartItemsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnSubItemSelectedLinstener(onSubItemSelectedLinstener linstener) {
        this.linstener = linstener;
    }

    @Override
    public int getCount() {
        // A null list, before setDataList is called, shows as an empty list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row view gets a holder stored in its tag, and a recycled view reuses that tag, so
        // every field below must be reset on each call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cart_goods_listitem, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopCartBean.ShopsBean.CartItemsBean goodsBean = dataList.get(position);
        if (goodsBean.isChecked()) {
            viewHolder.checkImgv.setImageResource(R.mipmap.img_cart_select);
        } else {
            viewHolder.checkImgv.setImageResource(R.mipmap.img_cart_default);
        }
        viewHolder.goodNameTv.setText(goodsBean.getGoodsName());
        viewHolder.goodAttrsTv.setText(goodsBean.getSpecificationValue());

        // The pattern drops the leading zero for values under one: for example, 0.5 formats as
        // ".50" and becomes "0.50", while 3.5 gives "3.50".
        DecimalFormat df = new DecimalFormat("#.00");
        String tmp = df.format(goodsBean.getPrice());
        if (tmp != null && tmp.startsWith(".")) {
            tmp = "0" + tmp;
        }
        viewHolder.priceTv.setText("￥" + tmp);
        viewHolder.buyNumsTv.setText("" + goodsBean.getQuantity());
        //load image
        Phoenix.with(viewHolder.smallImgv)
                .load(goodsBean.getGoodsImage());

        //最后一项
        if (position == getCount() - 1) {
            // The separator line is hidden under the last row only, and shown again when the view
            // is reused for another position.
            viewHolder.jgLine.setVisibility(View.GONE);
        } else {
            viewHolder.jgLine.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind so that a recycled view reports its current
        // position, not the one it was first built for.
        final int pos=position;
        viewHolder.checkImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linstener != null) {
                    linstener.onSubItemSelected(parentIndex,pos);
                }
            }
        });
        // The left control reports a decrease (isAdd false) and the right one an increase (isAdd
        // true); nothing is sent if no listener is set.
        viewHolder.numLeftImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linstener != null) {
                    linstener.onBuyNumChenged(parentIndex,pos, false);
                }
            }
        });
        viewHolder.numRightImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linstener != null) {
                    linstener.onBuyNumChenged(parentIndex,pos, true);
                }
            }
        });
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.checkImgv)
        ImageView checkImgv;
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.goodNameTv)
        TextView goodNameTv;
        @BindView(R.id.goodAttrsTv)
        TextView goodAttrsTv;
        @BindView(R.id.priceTv)
        TextView priceTv;
        @BindView(R.id.buyNumsTv)
        TextView buyNumsTv;
        @BindView(R.id.numLeftImgv)
        ImageView numLeftImgv;
        @BindView(R.id.numRightImgv)
        ImageView numRightImgv;
        @BindView(R.id.jgLine)
        View jgLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Callbacks receive the shop index and the item position within that shop.
     */
    public interface onSubItemSelectedLinstener {
        void onSubItemSelected(int parentindex,int subIndex);
        void onBuyNumChenged(int parentindex,int subIndex, boolean isAdd);
    }
}
