/*
 * Shows a fixed two-row message list, one row for circle notices and one for order notices, each
 * row holding its own nested list view. Callers fill the two data lists through the setters and
 * pick which section comes first with setLastestType, and each setter triggers a redraw. getView
 * builds a fresh inner adapter over the matching list every time a row is bound, and getItem
 * returns that same list for the position.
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
import com.ly.mycode.birdslife.dataBean.MsgDescriptionBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.RichText;

import java.util.ArrayList;
import java.util.List;

public class InfoMsgAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Filled by copying elements into an adapter-owned list in setCirleList, so later changes to
     * the caller's list do not show up here until the setter is called again.
     */
    private List<MsgDescriptionBean> cirleList;
    private List<ShoppOrdersBean.OrderShopBean> orderDataList;
    /**
     * 0 puts the circle section on top; any other value puts the order section on top.
     */
    private int lastestType = 0;

    public InfoMsgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setCirleList(List<MsgDescriptionBean> cirleList) {
        if (this.cirleList == null)
            this.cirleList = new ArrayList<>();
        else
            this.cirleList.clear();
        this.cirleList.addAll(cirleList);
        notifyDataSetChanged();
    }

    public void setOrderDataList(List<ShoppOrdersBean.OrderShopBean> orderDataList) {
        if (this.orderDataList == null)
            this.orderDataList = new ArrayList<>();
        else
            this.orderDataList.clear();
        this.orderDataList.addAll(orderDataList);
        notifyDataSetChanged();
    }

    public void setLastestType(int lastestType) {
        this.lastestType = lastestType;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list always has exactly two rows, one per section, regardless of what the data lists
        // hold.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Equality of the two tests picks the list: with type 0, position 0 gives circle and 1
        // gives orders; with type 1, position 0 gives orders and 1 gives circle, matching the
        // order getView draws them in.
        return (lastestType == 0) == (position == 0) ? cirleList : orderDataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored as the view's tag so a recycled row can skip the view lookups.
            convertView = View.inflate(mContext, R.layout.info_msg_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        if (lastestType == 0) {//最近是圈子通知
            if (position == 0) {//显示圈子通知
                holder.msgTypeTv.setText("圈子通知");
                holder.msgNumsTv.setText("3");
                // The middle text is shown only for the circle section; the order branches hide it
                // with GONE so it takes no space.
                holder.midTv.setVisibility(View.VISIBLE);
                holder.msgHistoryTv.setText("通知历史");
                // A new inner adapter is built on every bind, so the nested list reflects the
                // current cirleList contents each time the row is drawn.
                NormalMsgAdapter msgAdapter = new NormalMsgAdapter(mContext, "0");
                msgAdapter.setListData(cirleList);
                holder.contentListview.setAdapter(msgAdapter);
            } else {
                holder.msgTypeTv.setText("订单通知");
                holder.msgNumsTv.setText("1");
                holder.midTv.setVisibility(View.GONE);
                holder.msgHistoryTv.setText("订单历史");
                BuyerOrderAdapter buyerOrderAdapter = new BuyerOrderAdapter(mContext);
                buyerOrderAdapter.setBuyerOrder(true);
                buyerOrderAdapter.setListData(orderDataList);
                holder.contentListview.setAdapter(buyerOrderAdapter);
            }
        } else {//最近是订单通知
            if (position == 0) {//显示订单通知
                holder.msgTypeTv.setText("订单通知");
                holder.msgNumsTv.setText("1");
                holder.midTv.setVisibility(View.GONE);
                holder.msgHistoryTv.setText("订单历史");
                BuyerOrderAdapter buyerOrderAdapter = new BuyerOrderAdapter(mContext);
                buyerOrderAdapter.setBuyerOrder(true);
                buyerOrderAdapter.setListData(orderDataList);
                holder.contentListview.setAdapter(buyerOrderAdapter);
            } else {
                holder.msgTypeTv.setText("圈子通知");
                holder.msgNumsTv.setText("3");
                holder.midTv.setVisibility(View.VISIBLE);
                holder.msgHistoryTv.setText("通知历史");
                NormalMsgAdapter msgAdapter = new NormalMsgAdapter(mContext, "0");
                msgAdapter.setListData(cirleList);
                holder.contentListview.setAdapter(msgAdapter);
            }
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.msgTypeTv)
        TextView msgTypeTv;
        @BindView(R.id.msgNumsTv)
        TextView msgNumsTv;
        @BindView(R.id.msgHistoryTv)
        RichText msgHistoryTv;
        @BindView(R.id.midTv)
        RichText midTv;
        @BindView(R.id.contentListview)
        NOScollListView contentListview;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }
}
