/*
 * Renders a list of MsgDescriptionBean messages in one of three row layouts, chosen by the type
 * string given at construction. getView dispatches to getOneView, getTwoView or getThreeView. Each
 * of these inflates its own layout, caches the found views in a ViewHolder tag and fills them from
 * the bean at that position. The second layout also nests a GoodsAdapter list of order items
 * inside each row. Since the type is fixed for the adapter's life, recycled views all come from
 * the same layout, which the tag casts depend on.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.MsgDescriptionBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.ArrayList;
import java.util.List;

public class NormalMsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsgDescriptionBean> dataList;
    /**
     * Picks the row layout: "0", "1" or "2". It is only assigned in the constructor.
     */
    private String tongZhiType ;


    public NormalMsgAdapter(Context context,String type) {
        mContext = context;
        tongZhiType =type ;
    }

    /**
     * Replaces the list reference and redraws. A null list shows no rows.
     */
    public void setListData(List<MsgDescriptionBean> datas){
        dataList =datas ;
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
        // For any type other than "0", "1" or "2", convertView is returned unchanged, and that is
        // null for a row never built before.
        View  retView=convertView ;
        if("0".equals( tongZhiType)) {
            retView= getOneView( position,  convertView,  parent);
        }else if("1".equals( tongZhiType)){
            retView= getTwoView( position,  convertView,  parent);
        }else if("2".equals( tongZhiType)) {
            retView= getThreeView( position,  convertView,  parent);
        }
        return retView;
    }

    /**
     * Layout "0" shows the title, address, description and an icon chosen by message subtype.
     */
    private View getOneView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder =null ;

        if(convertView ==null){
            convertView =View.inflate(mContext, R.layout.msg_list_item_one,null);
            holder =new ViewHolder();
            holder.titleTv =(TextView)convertView.findViewById(R.id.titleTv);
            holder.addressTv =(TextView)convertView.findViewById(R.id.addressTv);
            holder.descTv =(TextView)convertView.findViewById(R.id.descTv);
            holder.smallPic =(SimpleDraweeView)convertView.findViewById(R.id.smallImgv);
            holder.fegeLine =convertView.findViewById(R.id.bottomLine);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder)convertView.getTag();
        }

        final MsgDescriptionBean msgBean =dataList.get(position);

        holder.titleTv.setText(msgBean.getMsgTitle());
        holder.addressTv.setText(msgBean.getAddress());
        holder.descTv.setText(msgBean.getMsgDesc());

        // "0_1" and "0_2" each get their own image. Any other subtype, including null, falls back
        // to img_notice.
        if("0_1".equals(msgBean.getMsgType())){
            Phoenix.with(holder.smallPic).load(R.mipmap.img_bang);
        }else if("0_2".equals(msgBean.getMsgType())){
            Phoenix.with(holder.smallPic).load(R.mipmap.img_xiu);
        }else{
            Phoenix.with(holder.smallPic).load(R.mipmap.img_notice);
        }

        // The divider is hidden under the last row only. It is set on each bind because a recycled
        // view may have been the last row before.
        if(position ==getCount()-1){
            holder.fegeLine.setVisibility(View.GONE);
        }else{
            holder.fegeLine.setVisibility(View.VISIBLE);
        }

        return  convertView ;
    }


    /**
     * Layout "1" shows an order message with its state, an optional action bar and a nested goods
     * list.
     */
    private View getTwoView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder =null ;

        if(convertView ==null){
            convertView =View.inflate(mContext, R.layout.msg_list_item_tow,null);
            holder =new ViewHolder();
            holder.titleTv=(TextView)convertView.findViewById(R.id.titleTv);
            holder.stateTv=(TextView)convertView.findViewById(R.id.stateTv);
            holder.descTv=(TextView)convertView.findViewById(R.id.descTv);
            holder.fegeLine =convertView.findViewById(R.id.bottomLine);
            holder.actionLayout =(RelativeLayout)convertView.findViewById(R.id.actionLayout);
            holder.nextActionTv =(TextView)convertView.findViewById(R.id.nextActionTv);
            holder.keFuTv =(TextView)convertView.findViewById(R.id.kefuTv);
            holder.listView =(NOScollListView)convertView.findViewById(R.id.goodsListview);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder)convertView.getTag();
        }
        final MsgDescriptionBean msgBean =dataList.get(position);

        holder.titleTv.setText(msgBean.getMsgTitle());
        holder.stateTv.setText(msgBean.getDingdanState());
        holder.descTv.setText(msgBean.getMsgDesc());
        // The action bar shows only when isNeedKeFu is true. Its button text follows the order
        // state: 已发货 and 待收货 both give 收货, 待付款 gives 付款, and any other state leaves it blank.
        if(msgBean.isNeedKeFu()){
            holder.actionLayout.setVisibility(View.VISIBLE);
            if("已发货".equals(msgBean.getDingdanState())){
                holder.nextActionTv.setText("收货");
            }else if ("待付款".equals(msgBean.getDingdanState())){
                holder.nextActionTv.setText("付款");
            }else if("待收货".equals(msgBean.getDingdanState())){
                holder.nextActionTv.setText("收货");
            }else{
                holder.nextActionTv.setText("");
            }
        }else{
            holder.actionLayout.setVisibility(View.GONE);
        }

        // On the last row the divider is shown only together with the action bar. Every other row
        // always shows it.
        if(position ==getCount()-1){
            if(msgBean.isNeedKeFu()){
                holder.fegeLine.setVisibility(View.VISIBLE);
            }else{
                holder.fegeLine.setVisibility(View.GONE);
            }
        }else{
            holder.fegeLine.setVisibility(View.VISIBLE);
        }
        // A new GoodsAdapter is built and attached on every bind. The nested list therefore shows
        // this bean's goods even when the row is recycled.
        ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> goodsList =msgBean.getGoodsList() ;
        GoodsAdapter goodsAdapter =new GoodsAdapter(mContext);
        goodsAdapter.setDataList(goodsList);
        holder.listView.setAdapter(goodsAdapter);

        return  convertView ;
    }


    /**
     * Layout "2" shows the title, description and a thumbnail loaded from the bean.
     */
    private View getThreeView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder =null ;

        if(convertView ==null){
            convertView =View.inflate(mContext, R.layout.msg_list_item_three,null);
            holder =new ViewHolder();
            holder.titleTv=(TextView)convertView.findViewById(R.id.titleTv);
            holder.descTv=(TextView)convertView.findViewById(R.id.descTv);
            holder.smallPic =(SimpleDraweeView)convertView.findViewById(R.id.smallImgv);
            holder.fegeLine =convertView.findViewById(R.id.bottomLine);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder)convertView.getTag();
        }
        MsgDescriptionBean msgBean =dataList.get(position);
        holder.titleTv.setText(msgBean.getMsgTitle());
        holder.descTv.setText(msgBean.getMsgDesc());
        // The thumbnail is loaded from the bean's URL with no fallback image, unlike the icons in
        // layout "0".
        Phoenix.with(holder.smallPic).load(msgBean.getSmallPicUrl());
        if(position ==getCount()-1){
            holder.fegeLine.setVisibility(View.GONE);
        }else{
            holder.fegeLine.setVisibility(View.VISIBLE);
        }
        return  convertView ;
    }


    /**
     * One holder class serves all three layouts. Each layout fills only the fields it uses and
     * leaves the rest null; for example, stateTv, actionLayout and listView are set only by
     * getTwoView.
     */
    class ViewHolder{
        public  TextView titleTv ;
        public  TextView descTv ;
        public  SimpleDraweeView smallPic ;
        public  View fegeLine ;
        public  TextView stateTv;
        public  RelativeLayout actionLayout;
        public  TextView nextActionTv;
        public  TextView keFuTv ;
        public  TextView addressTv ;
        public NOScollListView listView;
    }

}
