package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表 rows for both sides: the buyer's orders (OrderFragment) and the shop's orders
 * (SellerOrderFragment). Each row shows the shop (or the buyer, for the shop), the state, the
 * goods, the amount and the action buttons of that state. A button hands its own text and the
 * order to OnOrderDealLinstener.onOrderDeal, so the labels here must match the ones the fragments
 * compare with. A tap anywhere else on the row calls onOrderClicked with the row's position.
 */
public class BuyerOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppOrdersBean.OrderShopBean> dataList;
    private OnOrderDealLinstener mOnOrderDealLinstener;
    private boolean isBuyerOrder = true;
    private boolean isGoodsOrder = true;
    // 商家的退款页: rows show the refund state and lead to the detail page for handling.
    private boolean isRefundPage;

    public BuyerOrderAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnOrderDealLinstener(OnOrderDealLinstener linstener) {
        this.mOnOrderDealLinstener = linstener;
    }

    public void setBuyerOrder(boolean buyerOrder) {
        isBuyerOrder = buyerOrder;
    }

    /**
     * Goods orders say 收货/物流; service orders say 服务/进度. Takes effect on the next redraw.
     */
    public void setGoodsOrder(boolean goodsOrder) {
        isGoodsOrder = goodsOrder;
    }

    public void setRefundPage(boolean refundPage) {
        isRefundPage = refundPage;
    }

    /**
     * Kept by reference: the fragments clear and refill the same list, and onOrderClicked's
     * position indexes it.
     */
    public void setListData(List<ShoppOrdersBean.OrderShopBean> dataList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.buyer_order_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShoppOrdersBean.OrderShopBean orderBean = dataList.get(position);

        if (isBuyerOrder) {
            holder.shopNameTv.setText(orderBean.getShopName());
        } else {
            holder.shopNameTv.setText("买家：" + (orderBean.getBuyUserName() == null ? "" : orderBean.getBuyUserName()));
        }
        if (isRefundPage) {
            holder.orderStateTv.setText(getRefundStateName(orderBean));
        } else {
            holder.orderStateTv.setText(Constants.getShopOrderStateName(isBuyerOrder, isGoodsOrder, orderBean));
        }

        GoodsAdapter goodsAdapter = new GoodsAdapter(mContext);
        goodsAdapter.setDataList(orderBean.getOrderItems());
        holder.goodsListview.setAdapter(goodsAdapter);
        int goodsNums = orderBean.getOrderItems() == null ? 0 : orderBean.getOrderItems().size();
        holder.totalMoneyTv.setText("共" + goodsNums + "件商品  合计：￥ " + CommonUtils.getFormatNums(orderBean.getAmount(), 2));

        // Up to four buttons; the unused ones are hidden because rows are recycled.
        List<String> actionNames = getActionNames(orderBean);
        TextView[] actionTvs = {holder.oneActionTv, holder.twoActionTv, holder.threeActionTv, holder.fourActionTv};
        for (int i = 0; i < actionTvs.length; i++) {
            if (i < actionNames.size()) {
                final String actionName = actionNames.get(i);
                actionTvs[i].setVisibility(View.VISIBLE);
                actionTvs[i].setText(actionName);
                actionTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnOrderDealLinstener != null) {
                            mOnOrderDealLinstener.onOrderDeal(actionName, orderBean);
                        }
                    }
                });
            } else {
                actionTvs[i].setVisibility(View.GONE);
                actionTvs[i].setOnClickListener(null);
            }
        }
        holder.actionLayout.setVisibility(actionNames.isEmpty() ? View.GONE : View.VISIBLE);

        // The goods list would swallow taps on its own rows, so it reports them as a tap on the
        // order too. Without a listener (the message list) the rows are plain.
        if (mOnOrderDealLinstener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnOrderDealLinstener.onOrderClicked(position);
                }
            });
            holder.goodsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int goodsPos, long id) {
                    mOnOrderDealLinstener.onOrderClicked(position);
                }
            });
        }
        return convertView;
    }

    /**
     * The buttons of an order in its state, in the order shown. Buyer: 待付款 联系客服/取消订单/付款;
     * 审核中, 待发货 联系客服; 已发货 联系客服/确认收货/物流查询 (service: 确认服务); 已收货, 已完成
     * 联系客服/评价; 已取消 联系客服/再次购买. Seller: 待付款 联系买家/取消订单; 待审核 adds
     * 确认订单/不通过; 待发货 联系买家/取消订单/发货 (service: 开始服务); 已发货, 已收货 联系买家/物流查询
     * (service: 联系买家 only); otherwise 联系买家. Seller refund tab: 联系买家/去处理.
     */
    private List<String> getActionNames(ShoppOrdersBean.OrderShopBean orderBean) {
        List<String> names = new ArrayList<>();
        String status = orderBean.getStatus();
        if (isBuyerOrder) {
            names.add("联系客服");
            if (Constants.ORDER_STATES[0].equals(status)) {
                names.add("取消订单");
                names.add("付款");
            } else if (Constants.ORDER_STATES[3].equals(status)) {
                if (isGoodsOrder) {
                    names.add("确认收货");
                    names.add("物流查询");
                } else {
                    names.add("确认服务");
                }
            } else if (Constants.ORDER_STATES[4].equals(status) || Constants.ORDER_STATES[5].equals(status)) {
                names.add("评价");
            } else if (Constants.ORDER_STATES[7].equals(status)) {
                names.add("再次购买");
            }
        } else {
            names.add("联系买家");
            if (isRefundPage) {
                names.add("去处理");
            } else if (Constants.ORDER_STATES[0].equals(status)) {
                names.add("取消订单");
            } else if (Constants.ORDER_STATES[1].equals(status)) {
                names.add("取消订单");
                names.add("确认订单");
                names.add("不通过");
            } else if (Constants.ORDER_STATES[2].equals(status)) {
                names.add("取消订单");
                names.add(isGoodsOrder ? "发货" : "开始服务");
            } else if (Constants.ORDER_STATES[3].equals(status) || Constants.ORDER_STATES[4].equals(status)) {
                if (isGoodsOrder) {
                    names.add("物流查询");
                }
            }
        }
        return names;
    }

    /**
     * A return (salesReturnType) is named before a plain refund (refundStatus).
     */
    private String getRefundStateName(ShoppOrdersBean.OrderShopBean orderBean) {
        String salesReturnType = orderBean.getSalesReturnType();
        if (!TextUtils.isEmpty(salesReturnType)) {
            if ("wait".equals(salesReturnType)) {
                return "退货待审核";
            } else if ("waitConfirm".equals(salesReturnType)) {
                return "退货待确认";
            } else if ("agree".equals(salesReturnType)) {
                return "等待买家物流";
            } else if ("disagree".equals(salesReturnType)) {
                return "已拒绝退货";
            } else if ("finish".equals(salesReturnType)) {
                return "已退货";
            }
        }
        String refundStatus = orderBean.getRefundStatus();
        if ("pending".equals(refundStatus)) {
            return "退款待处理";
        } else if ("agree".equals(refundStatus)) {
            return "已退款";
        } else if ("disagree".equals(refundStatus)) {
            return "已拒绝退款";
        }
        return Constants.getShopOrderStateName(isBuyerOrder, isGoodsOrder, orderBean);
    }

    class ViewHolder {
        @BindView(R.id.shopNameTv)
        TextView shopNameTv;
        @BindView(R.id.orderStateTv)
        TextView orderStateTv;
        @BindView(R.id.goodsListview)
        NOScollListView goodsListview;
        @BindView(R.id.totalMoneyTv)
        TextView totalMoneyTv;
        @BindView(R.id.actionLayout)
        LinearLayout actionLayout;
        @BindView(R.id.oneActionTv)
        TextView oneActionTv;
        @BindView(R.id.twoActionTv)
        TextView twoActionTv;
        @BindView(R.id.threeActionTv)
        TextView threeActionTv;
        @BindView(R.id.fourActionTv)
        TextView fourActionTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 订单操作: the pressed button's text with its order, and taps on a row.
     */
    public interface OnOrderDealLinstener {
        void onOrderDeal(String actionTag, ShoppOrdersBean.OrderShopBean shopBean);

        void onOrderClicked(int position);
    }
}
