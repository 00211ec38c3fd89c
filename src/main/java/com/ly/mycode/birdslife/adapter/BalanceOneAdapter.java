/*
 * Shows order balance records in an Android list, one row per TuoTouOrderBean. The caller passes a
 * list to setDataList, which refreshes the view; getView then fills a row with the order number,
 * the payment type and five amounts. Rows are recycled. A new row is inflated, with its ViewHolder
 * stored as the view's tag, only when no old row is offered; otherwise the tag of the old row is
 * reused.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.TuoTouOrderBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

import java.util.List;

public class BalanceOneAdapter extends BaseAdapter {
    private Context mContext;
    private List<TuoTouOrderBean> dataList;
    public BalanceOneAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * The list is kept by reference, so later edits to it show only after another
     * notifyDataSetChanged.
     */
    public void setDataList(List<TuoTouOrderBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear before setDataList is called.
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
        // convertView is null only for a row that has never been built; a recycled row already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.balance_one_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TuoTouOrderBean ttBean = dataList.get(position);
        holder.orderNoTv.setText(ttBean.getOrderSn());
        holder.payTypeTv.setText(ttBean.getPaymentPluginName());
        // Each amount passes through CommonUtils.getFormatNums with a second argument of 2 before
        // it is shown.
        holder.daiKuanTv.setText(CommonUtils.getFormatNums(ttBean.getGoodsAmount(), 2));
        holder.yongJinTv.setText(CommonUtils.getFormatNums(ttBean.getFee(), 2));
        holder.xykMoneyTv.setText(CommonUtils.getFormatNums(ttBean.getTransactionFee(), 2));
        holder.ptGaveTv.setText(CommonUtils.getFormatNums(ttBean.getPlatformSubsidy(), 2));
        holder.yjGoodMoneyTv.setText(CommonUtils.getFormatNums(ttBean.getPrice(), 2));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.orderNoTv)
        TextView orderNoTv;
        @BindView(R.id.payTypeTv)
        TextView payTypeTv;
        @BindView(R.id.daiKuanTv)
        TextView daiKuanTv;
        @BindView(R.id.yongJinTv)
        TextView yongJinTv;
        @BindView(R.id.xykMoneyTv)
        TextView xykMoneyTv;
        @BindView(R.id.ptGaveTv)
        TextView ptGaveTv;
        @BindView(R.id.yjGoodMoneyTv)
        TextView yjGoodMoneyTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
