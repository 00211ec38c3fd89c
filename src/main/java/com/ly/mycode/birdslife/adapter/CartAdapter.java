/*
 * Shows a shopping cart grouped by shop; each row holds the shop's name, a check image and a
 * nested list of that shop's cart items. getView builds a fresh CartItemAdapter for the nested
 * list on every call and hands it the row position and the item-selection listener, if one is set.
 * Tapping a nested item opens ShopHtmlActivity with that goods id. Tapping the check image reports
 * the row position to the select-all listener. subLinstener reaches a nested adapter only when its
 * row is bound, while linstener is read from the field at click time.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopCartBean.ShopsBean> dataList;
    private onSelectedAllLinstener linstener;
    private CartItemAdapter.onSubItemSelectedLinstener subLinstener;

    public CartAdapter(Context mContext) {
        this.mContext = mContext;

    }

    public void setDataList(List<ShopCartBean.ShopsBean> bean) {
        this.dataList = bean;
        notifyDataSetChanged();

    }

    public void setOnSelectedAllLinstener(onSelectedAllLinstener linstener) {
        this.linstener = linstener;
    }

    public void setOnSubItemSelectedLinstener(CartItemAdapter.onSubItemSelectedLinstener subLinstener) {
        this.subLinstener = subLinstener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cart_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCartBean.ShopsBean cartBean = dataList.get(position);
        // The image only mirrors the bean's checked flag. The click handler below does not change
        // it, so the image changes only when getView runs again after the flag changes.
        if (cartBean.isChecked()) {
            holder.checkImgv.setImageResource(R.mipmap.img_cart_select);
        } else {
            holder.checkImgv.setImageResource(R.mipmap.img_cart_default);
        }
        holder.soperNameTv.setText(cartBean.getName());
        // A new nested adapter on each bind keeps a recycled row from showing the previous shop's
        // items.
        CartItemAdapter itemAdapter = new CartItemAdapter(mContext, position);

        itemAdapter.setDataList(cartBean.getCartItems());
        // With no listener set, the nested adapter is left without one.
        if (subLinstener != null) {
            itemAdapter.setOnSubItemSelectedLinstener(subLinstener);
        }
        holder.goodsListview.setAdapter(itemAdapter);

        holder.goodsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the index within the nested goods list, hiding the row's
                // position, and it indexes this shop's cart items.
                String goodsIdTmp = cartBean.getCartItems().get(position).getGoodsId();
                Intent it = new Intent(mContext, ShopHtmlActivity.class);
                it.putExtra("goodsId", goodsIdTmp);
                mContext.startActivity(it);
            }
        });
        // This final copy lets the check-image listener capture the row position. The listener is
        // replaced on each bind, so it always reports the row currently shown.
        final int pos = position;

        holder.checkImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linstener != null) {
                    linstener.onSelectedAll(pos);
                }
            }
        });


        return convertView;
    }

    /**
     * The caller implements this to react when a shop's check image is tapped; it receives that
     * shop's row position.
     */
    public interface onSelectedAllLinstener {
        public void onSelectedAll(int position);
    }

    class ViewHolder {
        @BindView(R.id.shoperNameTv)
        TextView soperNameTv;
        @BindView(R.id.goodsListview)
        NOScollListView goodsListview;
        @BindView(R.id.checkImgv)
        ImageView checkImgv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
