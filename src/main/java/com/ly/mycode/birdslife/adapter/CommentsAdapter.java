/*
 * Turns a list of TopicBean.CommentsBean into rows showing the nickname, a full-width colon and
 * the content. The list is fixed at construction and held by reference. getCount treats a null
 * list as zero rows. Each row view is inflated once and reused through a ViewHolder kept in its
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
import com.ly.mycode.birdslife.dataBean.TopicBean;

import java.util.List;

/**
 * The comments under a show post, one "昵称：内容" line each.
 */
public class CommentsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * There is no setter for this list, so changes to the caller's list appear only after
     * notifyDataSetChanged is called on this adapter.
     */
    private List<TopicBean.CommentsBean> dataList;

    public CommentsAdapter(Context context, List<TopicBean.CommentsBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, not the composed text.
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
            convertView = View.inflate(mContext, R.layout.comments_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicBean.CommentsBean bean = dataList.get(position);
        // A null nickname or content becomes an empty string. For example, nickName null with
        // content "hi" shows "：hi" rather than "null：hi".
        String nickName = bean.getNickName() == null ? "" : bean.getNickName();
        String content = bean.getContent() == null ? "" : bean.getContent();
        holder.commentTv.setText(nickName + "：" + content);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.commentTv)
        TextView commentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
