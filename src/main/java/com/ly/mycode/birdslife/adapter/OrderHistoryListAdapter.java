/*
 * Binds each order message bean to the shared msg_list_item_one row, with the order icon, title,
 * content and creation date, and an empty address line. The showActionImgv flag, set through
 * setShowActionImgv, decides for all rows at once whether the select image shows. A tap on that
 * image flips the bean's selected flag in the shared list and redraws.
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
import com.ly.mycode.birdslife.dataBean.OrderHistoryBean;
import com.ly.mycode.birdslife.view.RichText;

import java.util.List;

/**
 * 订单历史: the order messages, in the same row as the other message lists (NotifyAdapter), with a
 * per-row select toggle in edit mode.
 */
public class OrderHistoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderHistoryBean> dataList;
    /**
     * Edit mode flag. It is false until setShowActionImgv(true), so the select images start
     * hidden.
     */
    private boolean showActionImgv;

    public OrderHistoryListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: OrderHistoryActivity pages into the same list and reads the selection
     * from its beans.
     */
    public void setDataList(List<OrderHistoryBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setShowActionImgv(boolean show) {
        showActionImgv = show;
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
            convertView = View.inflate(mContext, R.layout.msg_list_item_one, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderHistoryBean bean = dataList.get(position);
        // Every row gets the same order icon, loaded from a local resource.
        Phoenix.with(holder.smallImgv).load(R.mipmap.bar_btn_order);
        holder.titleTv.setText(bean.getTitle());
        holder.descTv.setText(bean.getContent());
        // Set to empty on each bind so the address line stays blank, on recycled rows too.
        holder.addressTv.setText("");
        holder.date.setText(bean.getCreateDate());
        if (showActionImgv) {
            holder.selectImgv.setVisibility(View.VISIBLE);
            // The selected state mirrors the bean's flag, so a recycled row shows this bean's
            // choice and not the previous one's.
            holder.selectImgv.setSelected(bean.isSlected());
        } else {
            holder.selectImgv.setVisibility(View.GONE);
        }
        // Rebound on every bind so the tap flips the bean now shown. Example: a bean whose flag is
        // false becomes true, and the redraw shows it as selected.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSlected(!bean.isSlected());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.descTv)
        TextView descTv;
        @BindView(R.id.addressTv)
        RichText addressTv;
        @BindView(R.id.date)
        RichText date;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
