/*
 * Feeds a list of NewsInfoBean items into a list view. Each row shows the title, short title,
 * formatted release time, click count and a thumbnail. Callers set data with setDataList and
 * toggle selection mode with setShowActionImgv, and both redraw. In selection mode a per-row image
 * mirrors and flips the bean's own selected flag, so selection state lives in the beans rather
 * than in the adapter. Only the first layout section is filled; portLayout2 is hidden on every
 * bind.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.NewsInfoBean;
import com.ly.mycode.birdslife.view.RichText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsInfoBean> dataList;
    /**
     * When true, each row shows selectImgv, and its selected state mirrors the bean's flag.
     */
    private boolean showActionImgv ;

    public NewsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, so later edits to it only appear after another
     * notifyDataSetChanged.
     */
    public void setDataList(List<NewsInfoBean> dats) {
        dataList = dats;
        notifyDataSetChanged();
    }

    public void setShowActionImgv(boolean show){
        showActionImgv = show ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView assume a list is set whenever the count
        // is positive.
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

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.konw_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsInfoBean bean = dataList.get(position);
        // A recycled row may come from any earlier state, so both sections' visibility is reset on
        // every call.
        holder.portLayout1.setVisibility(View.VISIBLE);
        holder.portLayout2.setVisibility(View.GONE);
        holder.titleTv1.setText(bean.getTitle());
        holder.newsTypeTv1.setText(bean.getShortTitle());
        holder.lastTimeTv.setText(getFormetDate(bean.getReleaseDate()));
        holder.commontTv1.setText(bean.getClickNum() + "");
        if(showActionImgv){
            holder.selectImgv.setVisibility(View.VISIBLE);
            holder.selectImgv.setSelected(bean.isSlected());
        }else{
            holder.selectImgv.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so that it captures this row's bean. A tap flips
        // the flag and redraws all rows, which updates the image's selected state.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSlected(!bean.isSlected());
                notifyDataSetChanged();
            }
        });

        // A null or empty image URL loads the bundled noimage resource instead.
        if(TextUtils.isEmpty(bean.getTitleImg())){
            Phoenix.with(holder.leftSmallPic1).load(R.mipmap.noimage);
        }else {
            Phoenix.with(holder.leftSmallPic1).load(bean.getTitleImg());
        }
        return convertView;
    }

    /**
     * Treats the string as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the default
     * time zone. Null or empty input gives an empty string. For example, "0" formats as 1970-01-01
     * 00:00 in UTC.
     */
    private String getFormetDate(String timeMilitesStr) {

        String s = "";
        if (TextUtils.isEmpty(timeMilitesStr)) {
            s = "";
        } else {
            // If parsing fails, the exception is only printed and the value stays 0. A non-numeric
            // string therefore shows the epoch start rather than an empty string.
            Long timeMilites = 0L;
            try {
                timeMilites = Long.valueOf(timeMilitesStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Date d = new Date(timeMilites);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            s = sdf.format(d);
        }
        return s;
    }


    class ViewHolder {
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.portLayout1)
        LinearLayout portLayout1;
        @BindView(R.id.newsTitleTv1)
        TextView titleTv1;
        @BindView(R.id.newsTypeTv1)
        TextView newsTypeTv1;
        @BindView(R.id.lastTimeTv)
        RichText lastTimeTv;
        @BindView(R.id.plTvNumsTv1)
        RichText commontTv1;
        @BindView(R.id.leftSmallPic)
        SimpleDraweeView leftSmallPic1;
        @BindView(R.id.portLayout2)
        LinearLayout portLayout2;
        @BindView(R.id.newsTitleTv2)
        TextView titleTv2;
        @BindView(R.id.newsTypeTv2)
        TextView newsTypeTv2;
        @BindView(R.id.plTvNumsTv2)
        RichText commontTv2;
        @BindView(R.id.midSmallPic1)
        SimpleDraweeView midSmallPic1;
        @BindView(R.id.midSmallPic2)
        SimpleDraweeView midSmallPic2;
        @BindView(R.id.midSmallPic3)
        SimpleDraweeView midSmallPic3;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
