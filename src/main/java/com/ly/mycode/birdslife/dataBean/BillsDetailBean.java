/*
 * Detail of one settlement bill, split into three parts: the order header, the goods and money
 * totals, and the receiver with shipping records. Each part is a nested Serializable bean, so the
 * whole detail serializes as one object graph. No method here computes or checks anything; every
 * value, including totals and status, is returned exactly as it was set.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 结算单明细.
 */
public class BillsDetailBean implements Serializable {

    /**
     * Each of the three parts is null until its setter runs, so code reading them has to allow for
     * any part being absent.
     */
    private OrderBean order;
    private GoodsBean goods;
    private ReceiverBean receiver;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverBean receiver) {
        this.receiver = receiver;
    }

    public static class OrderBean implements Serializable {

        private String sn;
        /**
         * Held as a raw string; nothing here maps it onto a fixed set of states.
         */
        private String status;
        /**
         * Separate from ReceiverBean.consignee, and the two are not kept in sync here.
         */
        private String consignee;
        private String memberId;
        /**
         * Times are stored as strings, so parsing and formatting are left to whoever reads them.
         */
        private String orderTime;
        private String paymentPluginName;
        private String paymentLogSn;
        private String paymentLogTime;
        private String memo;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPaymentPluginName() {
            return paymentPluginName;
        }

        public void setPaymentPluginName(String paymentPluginName) {
            this.paymentPluginName = paymentPluginName;
        }

        public String getPaymentLogSn() {
            return paymentLogSn;
        }

        public void setPaymentLogSn(String paymentLogSn) {
            this.paymentLogSn = paymentLogSn;
        }

        public String getPaymentLogTime() {
            return paymentLogTime;
        }

        public void setPaymentLogTime(String paymentLogTime) {
            this.paymentLogTime = paymentLogTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

    }

    public static class GoodsBean implements Serializable {

        /**
         * The four money fields are independent doubles. amount is not derived from totalPrice,
         * freight and couponDiscount, and nothing here checks that they agree.
         */
        private double totalPrice;
        private double freight;
        /**
         * Primitive doubles default to 0.0, so an unset discount reads as zero rather than null.
         */
        private double couponDiscount;
        private double amount;
        /**
         * The getter returns the stored list itself, not a copy.
         */
        private List<GoodsListBean> goodsList;

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public double getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(double couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One line of the bill. quantity is a String while price is a double, so a line total
         * needs the quantity parsed first. Integer.parseInt or Double.parseDouble throws
         * NumberFormatException on text that is not a number.
         */
        public static class GoodsListBean implements Serializable {

            private String goodsName;
            private String quantity;
            private double price;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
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

    public static class ReceiverBean implements Serializable {

        private String consignee;
        private String phone;
        private String address;
        /**
         * A list, so one receiver can carry several shipment records, kept in the order given.
         */
        private List<ShippingBean> shipping;

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<ShippingBean> getShipping() {
            return shipping;
        }

        public void setShipping(List<ShippingBean> shipping) {
            this.shipping = shipping;
        }

        /**
         * One shipment record: shipper code, logistic code, time and order code, all stored as
         * strings.
         */
        public static class ShippingBean implements Serializable {

            private String shipperCode;
            private String logisticCode;
            private String logisticTime;
            private String orderCode;

            public String getShipperCode() {
                return shipperCode;
            }

            public void setShipperCode(String shipperCode) {
                this.shipperCode = shipperCode;
            }

            public String getLogisticCode() {
                return logisticCode;
            }

            public void setLogisticCode(String logisticCode) {
                this.logisticCode = logisticCode;
            }

            public String getLogisticTime() {
                return logisticTime;
            }

            public void setLogisticTime(String logisticTime) {
                this.logisticTime = logisticTime;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

        }
    }
}
