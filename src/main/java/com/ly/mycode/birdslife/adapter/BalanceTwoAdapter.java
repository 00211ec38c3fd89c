/*
 * Shows refund records in a list, one row per RefundOrderBean. setDataList replaces the list and
 * refreshes the view. getView recycles rows through a ViewHolder kept in each row's tag and fills
 * in the refund number, order number, payment type, four amounts and the processing time. The time
 * is turned into text by getFormetDate, which reads it as milliseconds since the epoch.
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
import com.ly.mycode.birdslife.dataBean.RefundOrderBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BalanceTwoAdapter extends BaseAdapter {
    private Context mContext;
    private List<RefundOrderBean> dataList;

    public BalanceTwoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list is kept by reference, and a null list shows as empty through getCount.
     */
    public void setDataList(List<RefundOrderBean> dataList) {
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
            convertView = View.inflate(mContext, R.layout.balance_two_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RefundOrderBean refundBean = dataList.get(position);
        holder.tuiDanNoTv.setText(refundBean.getRefundSn());
        holder.orderNoTv.setText(refundBean.getOrderSn());
        holder.payTypeTv.setText(refundBean.getPaymentPluginName());
        // The four amounts each pass through CommonUtils.getFormatNums with 2 as the second
        // argument.
        holder.tuiKuanNumTv.setText(CommonUtils.getFormatNums(refundBean.getRefundsAmount(), 2));
        holder.yongJinTv.setText(CommonUtils.getFormatNums(refundBean.getRefundsFee(), 2));
        holder.ptGaveTv.setText(CommonUtils.getFormatNums(refundBean.getRefundsPlatformSubsidy(), 2));
        holder.xykMoneyTv.setText(CommonUtils.getFormatNums(refundBean.getRefundsPrice(), 2));
        // Long.valueOf turns the processing time into a Long of epoch milliseconds for
        // getFormetDate.
        holder.handleTimeTv.setText(getFormetDate(Long.valueOf(refundBean.getProcessingTime())));
        return convertView;
    }

    /**
     * Formats epoch milliseconds as year-month-day and 24-hour hour:minute in the device's default
     * time zone. For example, 0 gives 1970-01-01 00:00 when that zone is UTC. A new
     * SimpleDateFormat is built on each call, so no formatter is shared between rows.
     */
    private String getFormetDate(Long timeMilites) {
        Date d = new Date(timeMilites);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String retStr = sdf.format(d);
        return retStr;
    }

    static class ViewHolder {
        @BindView(R.id.tuiDanNoTv)
        TextView tuiDanNoTv;
        @BindView(R.id.orderNoTv)
        TextView orderNoTv;
        @BindView(R.id.payTypeTv)
        TextView payTypeTv;
        @BindView(R.id.tuiKuanNumTv)
        TextView tuiKuanNumTv;
        @BindView(R.id.yongJinTv)
        TextView yongJinTv;
        @BindView(R.id.ptGaveTv)
        TextView ptGaveTv;
        @BindView(R.id.xykMoneyTv)
        TextView xykMoneyTv;
        @BindView(R.id.handleTimeTv)
        TextView handleTimeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
