/*
 * Lists goods in commodity_listitem rows, showing name, a price with two decimals, a pre-sale or
 * reservation tag and a thumbnail. setDataList copies the caller's list into the adapter's own
 * list and refreshes. getView binds each row through a ButterKnife holder and hides the divider
 * under the last row.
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
import com.ly.mycode.birdslife.dataBean.getGoodsByIdsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GetGoodsByidsAdapter extends BaseAdapter {
    private List<getGoodsByIdsBean.ResultObjectBean> dataList;
    private Context mContext;

    public GetGoodsByidsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Null input is ignored. Otherwise the contents are copied into the adapter's own list, so
     * later changes to the caller's list have no effect, and an empty list clears the rows.
     */
    public void setDataList(List<getGoodsByIdsBean.ResultObjectBean> dataList) {
        if (dataList != null) {
            if (this.dataList == null) {
                this.dataList = new ArrayList<getGoodsByIdsBean.ResultObjectBean>();
            } else {
                this.dataList.clear();
            }
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Call only with a position below getCount(); before the first setDataList the list is
        // null.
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
            convertView = View.inflate(mContext, R.layout.commodity_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        getGoodsByIdsBean.ResultObjectBean bean = dataList.get(position);

        holder.goodsNameTv.setText(bean.getName());

        // The price is shown after the currency sign, with two decimals from getFormatStr.
        holder.priceTv.setText("￥ " + getFormatStr(bean.getPrice()));
        // Pre-sale is checked before reservation, so an item that is both shows only the pre-sale
        // tag.
        if (bean.isPresell()) {
            holder.reserveTagImgv.setVisibility(View.VISIBLE);
            holder.reserveTagImgv.setImageResource(R.mipmap.yushou_small);
        } else if (bean.isReserve()) {
            holder.reserveTagImgv.setVisibility(View.VISIBLE);
            holder.reserveTagImgv.setImageResource(R.mipmap.yuding_small);
        } else {
            holder.reserveTagImgv.setVisibility(View.GONE);
        }
        // The label is picked by isDelivery, but the next line hides the view in every case.
        if (bean.isDelivery()) {
            holder.discribeTv.setText("需运费");
        } else {
            holder.discribeTv.setText("免运费");
        }
        holder.discribeTv.setVisibility(View.GONE);
        // The last row hides its bottom line, so no divider shows under the final item.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        Phoenix.with(holder.smallImgv).load(bean.getImage());
        return convertView;
    }

    /**
     * 返回格式化小数字符串
     */
    private String getFormatStr(double souuceNum) {
        DecimalFormat df = new DecimalFormat("#.00");
        String retStr = df.format(souuceNum);
        // "#.00" has no digit before the point for values below one: 0.5 formats as ".50", which
        // becomes "0.50", while 3.1 gives "3.10" unchanged.
        if (retStr != null && retStr.startsWith(".")) {
            retStr = "0" + retStr;
        }
        return retStr;
    }


    public List<getGoodsByIdsBean.ResultObjectBean> getDataList() {
        return dataList;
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
