/*
 * Supplies grid cells from an array of label strings. getCount reports the array length. getView
 * inflates or reuses a cell, sets its caption and picks an icon by exact match against a fixed set
 * of strings. A ViewHolder stored as the view's tag keeps the caption and icon views, so recycled
 * cells skip the lookup. The array is kept by reference, never copied, so the grid reads whatever
 * the caller's array holds when it redraws.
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

public class MineGridAdapter extends BaseAdapter {

    private Context mContext ;
    private  String[] dataAry ;

    public MineGridAdapter( Context context ,String[] sdata){
        mContext=context ;
        dataAry =sdata ;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid. getItem and getView do not check for null and rely on
        // the grid not asking for positions when the count is zero.
        return dataAry ==null?0: dataAry.length ;
    }

    @Override
    public Object getItem(int position) {
        return dataAry[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the array is reordered.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder =null ;

        // The first call for a cell inflates the layout and caches its views in a ViewHolder tag.
        // Later calls cast the tag back, so every reused view must have been built by this
        // adapter.
        if(convertView ==null){
            convertView =View.inflate(mContext, R.layout.mine_gridview_item,null);
            holder =new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder)convertView.getTag();
        }
        // 商家订单 is shown with the caption 订单, but the icon match below still uses the raw array
        // value. It therefore gets bar_btn_business_order, not bar_btn_order.
        if("商家订单".equals(dataAry[position])) {
            holder.itemNameTv.setText("订单");
        }else{
            holder.itemNameTv.setText(dataAry[position]);
        }
        // Matching is exact and stops at the first hit. A label outside this set sets no image in
        // this call.
        if("聊天".equals(dataAry[position])) {
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_chat);
        }else if("关注".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_follow);
        }else if("发布".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_release);
        }else if("推荐".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_recommend);
        }else if("收藏".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_collection);
        }else if("一卡通".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_card);
        }else if("订单".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_order);
        }else if("积分".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_integral);
        }else if("企业信息".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_enterprise_information);
        }else if("人员管理".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_personnel_management);
        }else if("信息发布".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_release_history);
        }else if("库存管理".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_stock);
        }else if("商家订单".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_business_order);
        }else if("沟通历史".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_communication_history);
        }else if("结算".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_settlement);
        }else if("统计".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_statistics);
        }else if("权限管理".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_jurisdiction);
        }else if("优惠券".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_coupon);
        }else if("提现".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.bar_btn_money);
        }else if("红包".equals(dataAry[position])){
            holder.itemPicv.setImageResource(R.mipmap.btn_hongbao);
        }

        return  convertView ;
    }

    class ViewHolder{
        @BindView(R.id.itemNameTv)
        TextView itemNameTv ;
        @BindView(R.id.itemPicv)
        ImageView itemPicv ;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

}
