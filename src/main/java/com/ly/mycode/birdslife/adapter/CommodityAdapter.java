/*
 * Shows a list of shop goods, each row with a name, a price formatted to two decimals, a presale
 * or reserve tag and an image loaded through the Fresco helper. setDataList copies incoming goods
 * into the adapter's own list and redraws. getView recycles rows through a ButterKnife-bound
 * ViewHolder.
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
import com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter{

    private Context mContext;
    private List<ShopGoodsResponBean.ShopGoodsBean> dataList;

    public CommodityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null argument is ignored. Any other list, even an empty one, replaces the contents by
     * copying, so later changes to the caller's list do not reach the adapter.
     */
    public void setDataList(List<ShopGoodsResponBean.ShopGoodsBean> datas) {
        if (datas != null) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            } else {
                dataList.clear();
            }
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList == null? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; call only after data is set and with a valid position.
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
            convertView = View.inflate(mContext, R.layout.commodity_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopGoodsResponBean.ShopGoodsBean itemData = dataList.get(position);
        holder.goodsNameTv.setText(itemData.getName());
        holder.priceTv.setText("￥ "+getFormatStr(itemData.getPrice()));
        // Presale takes precedence over reserve when both flags are set.
        if (itemData.isPresell()) {
            holder.reserveTagImgv.setVisibility(View.VISIBLE);
            holder.reserveTagImgv.setImageResource(R.mipmap.yushou_small);
        } else if(itemData.getIsReserve()){
            holder.reserveTagImgv.setVisibility(View.VISIBLE);
            holder.reserveTagImgv.setImageResource(R.mipmap.yuding_small);
        } else {
            holder.reserveTagImgv.setVisibility(View.GONE);
        }
        if (itemData.isIsDelivery()) {
            holder.discribeTv.setText("需运费");
        } else {
            holder.discribeTv.setText("免运费");
        }
        // The delivery text is set, but the view is always hidden here.
        holder.discribeTv.setVisibility(View.GONE);
        // Hides the divider under the last row only.
        if (position == getCount()-1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        Phoenix.with(holder.smallImgv).load(itemData.getImage());
        return convertView;
    }

    /**
     * Formats to exactly two decimals and adds a leading zero, since the pattern leaves the
     * integer part empty for values below one: 0.5 gives ".50" then "0.50", 0 gives "0.00", and 5
     * gives "5.00".
     */
    private String getFormatStr(double souuceNum) {
        DecimalFormat df = new DecimalFormat("#.00");
        String retStr = df.format(souuceNum);
        if (retStr!=null && retStr.startsWith(".")) {
            retStr = "0"+retStr;
        }
        return retStr;
    }

    class ViewHolder {
        @BindView(R.id.goodsNameTv)
        TextView goodsNameTv;
        @BindView(R.id.priceTv)
        TextView priceTv;
        @BindView(R.id.discribeTv)
        TextView discribeTv;
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.bottomLine)
        View bottomLine;
        @BindView(R.id.reserveTagImgv)
        ImageView reserveTagImgv;

        /**
         * Fills the annotated fields from the row view through ButterKnife's binding.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
