/*
 * Displays the settlement details of one order. onCreateView inflates the layout and binds nine
 * text views. The owner then calls updateViews with an order, which fills each view and turns the
 * status tag into a readable name through getOrderStateName. updateViews works only after the view
 * has been created, because the fields stay null until binding.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.BillsDetailBean;
import com.ly.mycode.birdslife.utils.CommonUtils;

public class JieSuanBillFragment extends Fragment {

    @BindView(R.id.orderNoTv)
    TextView orderNoTv;
    @BindView(R.id.orderStateTv)
    TextView orderStateTv;
    @BindView(R.id.reseveManTv)
    TextView reseveManTv;
    @BindView(R.id.VIPIdTv)
    TextView VIPIdTv;
    @BindView(R.id.orderTimeTv)
    TextView orderTimeTv;
    @BindView(R.id.payTypeTv)
    TextView payTypeTv;
    @BindView(R.id.payNoTv)
    TextView payNoTv;
    @BindView(R.id.payTimeTv)
    TextView payTimeTv;
    @BindView(R.id.shoperBeiZhuTv)
    TextView shoperBeiZhuTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jie_suan_bill, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 更新结算账单
     */
    public void updateViews(BillsDetailBean.OrderBean orderBean) {
        // A null order leaves every view as it was.
        if (orderBean != null) {
            orderNoTv.setText(orderBean.getSn());//订单号
            // Passes true, so the goods wording is always used here.
            orderStateTv.setText(getOrderStateName(orderBean.getStatus(), true));//订单状态
            reseveManTv.setText(orderBean.getConsignee());//收货人
            VIPIdTv.setText(orderBean.getMemberId());//会员号
            // Both times go through Long.valueOf before being formatted as yyyy-MM-dd HH:mm:ss, so
            // each must hold a number.
            orderTimeTv.setText(CommonUtils.getFormetDate(Long.valueOf(orderBean.getOrderTime()), "yyyy-MM-dd HH:mm:ss"));//下单时间
            payTypeTv.setText(orderBean.getPaymentPluginName());//支付渠道
            payNoTv.setText(orderBean.getPaymentLogSn());//支付流水
            payTimeTv.setText(CommonUtils.getFormetDate(Long.valueOf(orderBean.getPaymentLogTime()), "yyyy-MM-dd HH:mm:ss"));//支付时间
            shoperBeiZhuTv.setText(orderBean.getMemo());//订单备注
        }
    }

    /**
     * 根据订单状态标签获取状态名称
     */
    public String getOrderStateName(String stateTag, boolean isGoodsOrder) {
        // Tags are matched by their position in Constants.ORDER_STATES, plus the literal denied; a
        // tag that matches nothing returns the empty string.
        String stateName = "";
        if (Constants.ORDER_STATES[0].equals(stateTag)) {//待付款
            stateName = "待付款";
        } else if (Constants.ORDER_STATES[1].equals(stateTag)) {//等待审核
            stateName = "等待审核";
        } else if (Constants.ORDER_STATES[2].equals(stateTag)) {//等待发货
            // Positions 2 to 4 depend on isGoodsOrder: for example, a tag equal to ORDER_STATES[3]
            // gives 已发货 (shipped) for a goods order and 正在服务 (being served) otherwise.
            if (isGoodsOrder) {
                stateName = "等待发货";
            } else {
                stateName = "等待服务";
            }
        } else if (Constants.ORDER_STATES[3].equals(stateTag)) {//发货
            if (isGoodsOrder) {
                stateName = "已发货";
            } else {
                stateName = "正在服务";
            }
        } else if (Constants.ORDER_STATES[4].equals(stateTag)) {//收货
            if (isGoodsOrder) {
                stateName = "已收货";
            } else {
                stateName = "已服务";
            }
        } else if (Constants.ORDER_STATES[5].equals(stateTag)) {//已完成
            stateName = "已完成";
        } else if (Constants.ORDER_STATES[6].equals(stateTag)) {//失败
            stateName = "已失败";
        } else if (Constants.ORDER_STATES[7].equals(stateTag)) {//取消
            stateName = "已取消";
        } else if ("denied".equals(stateTag)) {//拒绝
            stateName = "已拒绝";
        }
        return stateName;
    }
}
