/*
 * Lays out one grid cell per product, taking the name from goodsList and the price from products
 * at the same index. The cell at the choice index is painted as selected. choice starts at 0, can
 * be moved by setChoiceID or by a tap, and is read back through getChoice. A tap stores the
 * position, redraws the grid, then calls the Onclick callback.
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

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DianPuGoodsBean;
import com.ly.mycode.birdslife.dataBean.GoodsTypeBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 充值套餐 grid (话费 / 流量): one cell per goods, showing its name and the price of its product.
 * goodsList and products share indexes, so getChoice() indexes both. A tap selects the cell and
 * calls Onclick so the page can recompute what depends on the price.
 */
public class RechargeAdapter extends BaseAdapter {

    private Context mContext;
    private Onclick onclick;
    /**
     * Sets the cell count. goodsList must hold at least as many entries, because each cell reads
     * both lists at its position.
     */
    private ArrayList<GoodsTypeBean.ProductsBean> products;
    // huafeichongzhi 话费充值, chongliuliang 充流量
    private String type;
    private ArrayList<DianPuGoodsBean> goodsList;
    /**
     * Index into both lists. It starts at 0, so the first cell is selected before any tap or
     * setChoiceID call.
     */
    private int choice = 0;

    public RechargeAdapter(Context context, Onclick onclick, ArrayList<GoodsTypeBean.ProductsBean> products,
                           String type, ArrayList<DianPuGoodsBean> goodsList) {
        this.mContext = context;
        this.onclick = onclick;
        this.products = products;
        this.type = type;
        this.goodsList = goodsList;
    }

    public int getChoice() {
        return choice;
    }

    /**
     * Selects the goods with this id (the one the previous page came from); an unknown id keeps
     * the current choice.
     */
    public void setChoiceID(String id) {
        // Linear scan that stops at the first id match. Example: with ids a, b and c, the id "b"
        // sets choice to 1.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getId().equals(id)) {
                choice = i;
                break;
            }
        }
        // Redraws even when no id matched, which leaves the highlight where it was.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.recharge_griditem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(goodsList.get(position).getName());
        // The price text is 售价, then the price formatted by CommonUtils with 2 passed as the
        // second argument, then 元.
        holder.priceTv.setText("售价" + CommonUtils.getFormatNums(products.get(position).getPrice(), 2) + "元");
        // Both branches set the background and both text colours, so a recycled cell loses any
        // earlier highlight.
        if (position == choice) {
            holder.itemLayout.setBackgroundResource(R.drawable.shop_attr_item_bg_on);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_selected));
            holder.priceTv.setTextColor(mContext.getResources().getColor(R.color.text_color_selected));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.shop_attr_item_bg_off);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
            holder.priceTv.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choice is updated before the callback runs, so getChoice called inside the
                // callback already returns the tapped position.
                choice = position;
                notifyDataSetChanged();
                onclick.onclick();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.itemLayout)
        LinearLayout itemLayout;
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.priceTv)
        TextView priceTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The callback carries no arguments, so the new selection has to be read through getChoice.
     */
    public interface Onclick {
        void onclick();
    }
}
