/*
 * Shows InterlocutionBean rows: title, content, an answer count followed by 个回答, and the ask time
 * formatted by getFormetDate. showActionImgv decides whether each row's select icon is visible.
 * The selection flag lives in the bean, so switching edit mode off and on keeps the marks.
 * setDataList and setShowActionImgv both refresh the list after storing their value.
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

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.InterlocutionBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的问答: question title and text, how many answers it has and when it was asked, with a per-row
 * select toggle in edit mode.
 */
public class InterlocutionAdapter extends BaseAdapter {

    private Context mContext;
    private List<InterlocutionBean> dataList;
    /**
     * Edit-mode flag, false until setShowActionImgv(true) is called, so the icons start hidden.
     */
    private boolean showActionImgv;

    public InterlocutionAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: MyInterlocutionFragment reads the selection from the same beans.
     */
    public void setDataList(List<InterlocutionBean> dataList) {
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
            convertView = View.inflate(mContext, R.layout.interlocution_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InterlocutionBean bean = dataList.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.contentTv.setText(bean.getContent());
        // The count and the suffix are concatenated; for example, 3 becomes "3个回答".
        holder.answerNumsTv.setText(bean.getAnswerCount() + "个回答");
        holder.timeTv.setText(getFormetDate(bean.getAskTime()));
        if (showActionImgv) {
            holder.selectImgv.setVisibility(View.VISIBLE);
            holder.selectImgv.setSelected(bean.isSlected());
        } else {
            holder.selectImgv.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this position's final bean, so a
        // recycled view toggles the right question. The redraw after the toggle refreshes every
        // visible row.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSlected(!bean.isSlected());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone.
     */
    private String getFormetDate(long timeMilites) {
        // A new formatter is built on each call, so no formatter is shared between rows. For
        // example, 0 gives "1970-01-01 08:00" when the default zone is UTC+8.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeMilites));
    }

    static class ViewHolder {
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.contentTv)
        TextView contentTv;
        @BindView(R.id.answerNumsTv)
        TextView answerNumsTv;
        @BindView(R.id.timeTv)
        TextView timeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
