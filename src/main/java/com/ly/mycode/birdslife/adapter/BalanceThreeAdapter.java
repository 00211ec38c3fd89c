/*
 * Read-only list adapter: each row shows an AdjustOrderBean's number, fee type, adjustment type,
 * amount and time behind fixed Chinese labels. The list comes in through setDataList and stays
 * null, showing no rows, until then. Rows are recycled through a ViewHolder kept in the view's
 * tag.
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
import com.ly.mycode.birdslife.dataBean.AdjustOrderBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 调账单列表: one row per difference adjustment of a settlement bill.
 */
public class BalanceThreeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AdjustOrderBean> dataList;

    public BalanceThreeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Kept by reference: JieSuanDetailActivity refills the same list and calls
     * notifyDataSetChanged.
     */
    public void setDataList(List<AdjustOrderBean> dataList) {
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
            convertView = View.inflate(mContext, R.layout.balance_three_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdjustOrderBean adjustBean = dataList.get(position);
        // Text fields are joined as they are, so a null value shows as the word null after its
        // label.
        holder.adjustSnTv.setText("调账单号：" + adjustBean.getAdjustmentSn());
        holder.feeTypeTv.setText("费用类型：" + adjustBean.getFeeType());
        holder.adjustTypeTv.setText("调账类型：" + adjustBean.getAdjustmentType());
        // The amount goes through CommonUtils.getFormatNums with 2 as the second argument, the
        // same call the order rows use for their ￥ total.
        holder.adjustAmountTv.setText("调账金额：" + CommonUtils.getFormatNums(adjustBean.getAdjustmentAmount(), 2));
        // The time is read as epoch milliseconds and turned into text by getFormetDate.
        holder.adjustTimeTv.setText("调账时间：" + getFormetDate(adjustBean.getAdjustmentTime()));
        return convertView;
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone.
     */
    private String getFormetDate(long timeMilites) {
        // Each call makes a new formatter because SimpleDateFormat keeps mutable state and is not
        // thread-safe; HH gives a 24-hour clock and MM the month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeMilites));
    }

    /**
     * Static, so it holds no reference to the adapter; binds the five row views once per inflated
     * row.
     */
    static class ViewHolder {
        @BindView(R.id.adjustSnTv)
        TextView adjustSnTv;
        @BindView(R.id.feeTypeTv)
        TextView feeTypeTv;
        @BindView(R.id.adjustTypeTv)
        TextView adjustTypeTv;
        @BindView(R.id.adjustAmountTv)
        TextView adjustAmountTv;
        @BindView(R.id.adjustTimeTv)
        TextView adjustTimeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
