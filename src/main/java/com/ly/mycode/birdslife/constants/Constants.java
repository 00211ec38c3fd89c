/*
 * Turns an order's status string into a Chinese display label, and holds static lists shared
 * across screens. ORDER_STATES sets the index order that getShopOrderStateName uses to pick a
 * label, so its eight entries and the label array must stay aligned.
 */
package com.ly.mycode.birdslife.constants;

import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;

import java.util.List;

/**
 * 全局常量和登录后保存的列表
 */
public class Constants {
    /**
     * 订单状态：0 待付款 1 等待审核 2 等待发货 3 已发货 4 已收货 5 已完成 6 失败 7 已取消
     */
    public static final String[] ORDER_STATES = {"pendingPayment", "pendingReview", "pendingShipment",
            "shipped", "received", "completed", "failed", "canceled"};

    /**
     * 当前用户名下的店铺，元素是 UserShopBean（登录时放入的是它的子类 UserInfo.ShopListBean）
     */
    public static List userShopList;

    /**
     * 当前用户在店铺里的权限
     */
    public static List<String> shopRightsList;

    /**
     * 订单状态的名称：商品订单和服务订单在发货、收货两步叫法不同，卖家看到的待付款是等待买家付款
     */
    public static String getShopOrderStateName(boolean isBuyerOrder, boolean isGoodsOrder,
                                               ShoppOrdersBean.OrderShopBean order) {
        // The labels are built on each call so they line up index for index with ORDER_STATES. For
        // example, "shipped" is at index 3, which gives 已发货 for a goods order and 正在服务 for a
        // service order.
        String[] names = {isBuyerOrder ? "待付款" : "等待买家付款", "等待审核", isGoodsOrder ? "等待发货" : "等待服务",
                isGoodsOrder ? "已发货" : "正在服务", isGoodsOrder ? "已收货" : "已服务", "已完成", "已失败", "已取消"};
        for (int i = 0; i < ORDER_STATES.length; i++) {
            if (ORDER_STATES[i].equals(order.getStatus())) {
                return names[i];
            }
        }
        // "closed" has no slot in ORDER_STATES, so it is handled here. Any other unmatched status,
        // including a null one, yields an empty string.
        return "closed".equals(order.getStatus()) ? "已关闭" : "";
    }
}
