/*
 * Binds friend request beans to rows of new_friend_listitem, reusing recycled rows through a
 * ButterKnife-bound holder kept in the view tag. Each bind picks one avatar source and shows
 * either the action text or the state text. The accept tap edits the bean inside the list given to
 * setList and then redraws; the adapter tells nothing else of the change.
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
import com.ly.mycode.birdslife.dataBean.AddressBookBean;

import java.util.List;

/**
 * 新的站友: friend requests. A request still open shows its action (接受); one already handled shows
 * its state (已添加). Accepting turns the row into 已添加.
 */
public class NewFriendAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; null until setList, so getCount returns 0 and no row is bound.
     */
    private List<AddressBookBean> list;

    public NewFriendAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<AddressBookBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_friend_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressBookBean bean = list.get(position);
        holder.nameTv.setText(bean.getName());
        holder.msgTv.setText(bean.getMsgText());
        // Avatar order: a nonzero local resource id, then a non-empty picture URL, else the
        // default head. Every branch loads an image, so a recycled row drops the previous person's
        // avatar.
        if (bean.getResId() != 0) {
            Phoenix.with(holder.headImgv).load(bean.getResId());
        } else if (!TextUtils.isEmpty(bean.getPicUrl())) {
            Phoenix.with(holder.headImgv).load(bean.getPicUrl());
        } else {
            Phoenix.with(holder.headImgv).load(R.mipmap.img_default_head);
        }
        // Example: an action name of 接受 shows that button and hides the state; a null or empty
        // action name hides the button and shows getRequestState instead.
        if (!TextUtils.isEmpty(bean.getActionName())) {
            holder.actionTv.setVisibility(View.VISIBLE);
            holder.actionTv.setText(bean.getActionName());
            holder.stateTv.setVisibility(View.GONE);
        } else {
            holder.actionTv.setVisibility(View.GONE);
            holder.stateTv.setVisibility(View.VISIBLE);
            holder.stateTv.setText(bean.getRequestState());
        }
        // Set on every bind so that a recycled row's button acts on the bean it now shows. It is
        // attached even while the button is hidden.
        holder.actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the action name null, the next bind of this row takes the state branch and
                // shows 已添加.
                bean.setActionName(null);
                bean.setRequestState("已添加");
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.headImgv)
        SimpleDraweeView headImgv;
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.msgTv)
        TextView msgTv;
        @BindView(R.id.actionTv)
        TextView actionTv;
        @BindView(R.id.stateTv)
        TextView stateTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
