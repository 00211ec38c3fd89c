/*
 * Order data returned after placing an order: an order with id, serial and payment serial strings
 * and a total price, plus a list of line items held in the nested OrderItemsBean, each with its
 * own goods reference, name, quantity and price. Both classes only store values through getter and
 * setter pairs, with no validation or derived values. Nothing here checks that the item prices add
 * up to the order price.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单后返回的订单.
 */
public class CartOrderBean implements Serializable {

    private String id;
    private String sn;
    private String paymentSn;
    /**
     * Held as a double, unlike several other beans in this package that keep prices as Strings; it
     * reads 0.0 until set.
     */
    private double price;
    /**
     * Null until setOrderItems is called; the getter returns this same list instance, so changes
     * made through it show up in the bean.
     */
    private List<OrderItemsBean> orderItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPaymentSn() {
        return paymentSn;
    }

    public void setPaymentSn(String paymentSn) {
        this.paymentSn = paymentSn;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemsBean> orderItems) {
        this.orderItems = orderItems;
    }

    public static class OrderItemsBean implements Serializable {

        private String orderItemId;
        private String goodsId;
        private String goodsName;
        /**
         * Stays 0 until set; no range check keeps it positive.
         */
        private int quantity;
        private double price;

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

    }
}
