/*
 * Lists recommended users in a ListView, with each row showing a nickname, a recommendation time
 * and a contribution amount. pageTag picks the mode. When it equals RecommendActivity.lableAry[0],
 * the order row is hidden and taps on the contribution area go to the registered
 * OnGXMoneyClickLinstener. Otherwise the order number is shown and those taps do nothing. Each
 * row's chat area opens EcChatActivity for that user, and data arrives only through setDataList.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.RecommendBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.thingsOfMine.RecommendActivity;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private List<RecommendBean> dataList;
    private Context mContext;
    private String pageTag;
    private OnGXMoneyClickLinstener onGXClickLinstener;

    public RecommendAdapter(Context context, String tag) {
        this.mContext = context;
        this.pageTag = tag;
    }

    /**
     * Replaces the list and triggers a redraw; passing null leaves the list showing no rows.
     */
    public void setDataList(List<RecommendBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnGXClickLinstener(OnGXMoneyClickLinstener linstener){
       this.onGXClickLinstener = linstener;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return dataList == null?0:dataList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.recommend_listitem,null);
            // The holder binds its fields through Butter Knife in its constructor and is reused
            // along with the recycled row.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendBean bean = dataList.get(position);
        holder.nameTv.setText(bean.getNickname());
        holder.timeTv.setText(bean.getRecommendTime());
        holder.gxTv.setText(bean.getMoney());

        // In the lableAry[0] mode the order row is hidden. In any other mode it is shown with the
        // order serial number from getSn.
        if(RecommendActivity.lableAry[0].equals(pageTag)){//我的推荐
            holder.orderLayout.setVisibility(View.GONE);
        }else{
            holder.orderLayout.setVisibility(View.VISIBLE);
            holder.orderTv.setText(bean.getSn());
        }


        // Listeners are replaced on every bind, so a recycled row acts on the bean and position
        // shown now. The chat screen receives the username as its userId extra.
        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EcChatActivity.class);
                intent.putExtra("userId",bean.getUsername());
                mContext.startActivity(intent);
            }
        });
        holder.GongXianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing in other modes or before setOnGXClickLinstener is called; the
                // callback receives the list position.
                if(RecommendActivity.lableAry[0].equals(pageTag)
                        && onGXClickLinstener != null){//我的推荐 点击才可以查看贡献金额详细记录
                  onGXClickLinstener.onGXMoneyClick(position);
                }
            }
        });

        return convertView;
    }
    /**
     * Its fields are filled from the row by RecommendAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    class ViewHolder {
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.orderLayout)
        LinearLayout orderLayout;
        @BindView(R.id.orderTv)
        TextView orderTv;
        @BindView(R.id.chatLayout)
        LinearLayout chatLayout;
        @BindView(R.id.GongXianLayout)
        LinearLayout GongXianLayout;
        @BindView(R.id.gxMoneyTv)
        TextView gxTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnGXMoneyClickLinstener{
        public void onGXMoneyClick(int postion);
    }
}
