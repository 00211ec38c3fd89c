/*
 * Binds each comment bean to a row of news_comment_listitem, reusing recycled rows through a
 * ButterKnife-bound holder stored in the view tag. Rows are read only: no click handling lives
 * here, and the adapter changes nothing in the list.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.NewsCommentBean;

import java.util.List;

/**
 * 资讯评论: avatar, name, time and text of each comment.
 */
public class NewsCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataList; getCount then returns 0, so no row is bound for an empty adapter.
     */
    private List<NewsCommentBean> dataList;

    public NewsCommentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: NewsCommentActivity appends new comments to the same list.
     */
    public void setDataList(List<NewsCommentBean> dataList) {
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
        // Ids are row positions, so a row's id changes if comments are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when there is no recycled view. The holder in the tag saves binding
            // the child views again.
            convertView = View.inflate(mContext, R.layout.news_comment_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsCommentBean bean = dataList.get(position);
        holder.nameTv.setText(bean.getPersonName());
        holder.timeTv.setText(bean.getCommentTime());
        holder.contentTv.setText(bean.getContentText());
        // A null or empty picture address falls back to the default head image. Every bind loads
        // one of the two, so a recycled row doesn't keep an earlier avatar.
        if (TextUtils.isEmpty(bean.getPersonHeadPic())) {
            Phoenix.with(holder.headImgv).load(R.mipmap.img_default_head);
        } else {
            Phoenix.with(holder.headImgv).load(bean.getPersonHeadPic());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.headImgv)
        SimpleDraweeView headImgv;
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.contentTv)
        TextView contentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
