/*
 * Shows platform notices with a fixed icon, title, content and month-day date, and has an edit
 * mode in which rows can be marked for selection. Read state comes from the local database, keyed
 * by the saved username, and is looked up again for every row that is bound. Selection is a flag
 * on each bean, so toggling it and calling notifyDataSetChanged redraws the row from the data
 * rather than from the view.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.NewsBean;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 系统通知列表. A notice the current user has opened (its historyId is in the local database) is
 * grey. In edit mode each row shows a select image whose state is kept in the bean.
 */
public class SysNotiHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsBean.PlatformNotify> dataList;
    /**
     * Read by every getView; false until setShowActionImgv turns edit mode on.
     */
    private boolean showActionImgv;

    public SysNotiHistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: the activity refills the same list and calls notifyDataSetChanged.
     */
    public void setDataList(List<NewsBean.PlatformNotify> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the select image on every row at once.
     */
    public void setShowActionImgv(boolean showActionImgv) {
        this.showActionImgv = showActionImgv;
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
        final NewsBean.PlatformNotify bean = dataList.get(position);
        holder.smallImgv.setImageResource(R.mipmap.img_notice);
        holder.titleTv.setText(bean.getTitle());
        holder.descTv.setText(bean.getContent());
        // The shared row layout has an address line that notices do not use.
        holder.addressTv.setVisibility(View.GONE);
        // Month and day of the push time, e.g. "03-07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        // The push time is taken as milliseconds since the epoch and shown in the device's default
        // time zone.
        holder.date.setText(simpleDateFormat.format(new Date(bean.getPushTime())));

        // Read rows are grey, unread rows black; the read ids are the ones the activity saves on
        // a tap.
        List<String> readIds = DemoDBManager.getInstance().getSysHisIds(
                SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));
        // The numeric history id is turned into a string so it can match the stored ids; both
        // colours are set each time because a recycled row may carry the other state.
        if (readIds.contains("" + bean.getHistoryId())) {
            holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
            holder.descTv.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        } else {
            holder.titleTv.setTextColor(Color.BLACK);
            holder.descTv.setTextColor(Color.BLACK);
        }

        if (showActionImgv) {
            holder.selectImgv.setVisibility(View.VISIBLE);
            // The select state is read back from the bean, so a recycled row shows its own
            // selection, not that of the row it was before.
            holder.selectImgv.setSelected(bean.isSlected());
        } else {
            holder.selectImgv.setVisibility(View.GONE);
        }
        // Set even while the image is hidden; a view that is gone takes no taps, so the flag only
        // changes in edit mode.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSlected(!bean.isSlected());
                // Redrawing instead of toggling the view directly keeps the bean and the image in
                // step.
                notifyDataSetChanged();
            }
        });

        // Hides the divider under the last row only; with 5 rows, position 4 has none and
        // positions 0 to 3 show it.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.smallImgv)
        ImageView smallImgv;
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.descTv)
        TextView descTv;
        @BindView(R.id.addressTv)
        TextView addressTv;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.bottomLine)
        View bottomLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
