/*
 * Feeds notification rows to a list view from a caller-supplied list of ShowNotiBean. getView
 * reuses a recycled row and its tagged ViewHolder, then fills in the text, a type icon and a
 * month-day date. It greys read items and shows a selection toggle while action mode is on.
 * Tapping the toggle flips the bean's selected flag and redraws the list, so selection is held in
 * the beans and not in the views.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShowNotiBean;
import com.ly.mycode.birdslife.view.RichText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotifyAdapter extends BaseAdapter{
    List<ShowNotiBean> dataList;
    private Context mContext;
    private boolean showActionImgv;

    /**
     * Switches the selection toggle on or off for every row, and the redraw makes visible rows
     * pick up the change at once.
     */
    public void setShowActionImgv(boolean showActionImgv){
        this.showActionImgv = showActionImgv;
        notifyDataSetChanged();
    }

    public NotifyAdapter(Context context){
        this.mContext = context;
    }

    public void setDataList(List<ShowNotiBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row can be recycled, so one is inflated and its holder is stored as
        // the tag for later reuse.
        if(view == null){
            view = View.inflate(mContext, R.layout.msg_list_item_one,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        final ShowNotiBean msgBean = dataList.get(i);
        // The empty branch is needed because a recycled row would otherwise keep the previous
        // item's shop name.
        if(!TextUtils.isEmpty(msgBean.getShopName())){
            holder.addressTv.setText(""+msgBean.getShopName());
        }else{
            holder.addressTv.setText("");
        }
        holder.titleTv.setText(msgBean.getPromptContent());
        holder.descTv.setText(msgBean.getContent());
        // getType is dereferenced, so each bean needs a non-null type. Any value other than show
        // or notice gets the third icon.
        if(msgBean.getType().equals("show")){
            holder.smallImgv.setImageResource(R.mipmap.img_xiu);
        }else if(msgBean.getType().equals("notice")){
            holder.smallImgv.setImageResource(R.mipmap.img_notice);
        }else{
            holder.smallImgv.setImageResource(R.mipmap.img_bang);
        }
        // pushTime is treated as milliseconds since the epoch and shown as a two-digit month and
        // day in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        holder.date.setText(simpleDateFormat.format(new Date(msgBean.getPushTime())));
        // Both branches set all three colours, because a recycled row keeps whatever colours it
        // last had.
        if(msgBean.isRead()){
            holder.descTv.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
            holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
            holder.addressTv.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        }else{
            holder.descTv.setTextColor(Color.BLACK);
            holder.titleTv.setTextColor(Color.BLACK);
            holder.addressTv.setTextColor(Color.BLACK);
        }
        if(showActionImgv){
            holder.selectImgv.setVisibility(View.VISIBLE);
            holder.selectImgv.setSelected(msgBean.isSlected());
        }else{
            holder.selectImgv.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so that it captures the bean now shown in this
        // recycled row, not the one the row first held.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgBean.setSlected(!msgBean.isSlected());
                notifyDataSetChanged();
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.smallImgv)
        ImageView smallImgv;
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.date)
        RichText date;
        @BindView(R.id.descTv)
        TextView descTv;

        @BindView(R.id.addressTv)
        RichText addressTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
