/*
 * Wraps the order list response: it extends ResponseMoudle and adds resultObject, a list of
 * OrderShopBean. Each order carries identifiers, status codes, the parties, a delivery address,
 * money fields and refund state, then nested data: gift entries, item lines (OrderItemsBean),
 * shipping records (ShippingBean) and three recharge objects, one OrderLifeRechargeObj and two
 * OrderRechargePhoneObj. All types are plain holders, and no method computes, checks or links any
 * value, so totals, statuses and selections stay exactly as set. Any reference field may be null,
 * and numeric fields default to 0 or 0.0.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表.
 */
public class ShoppOrdersBean extends ResponseMoudle implements Serializable {

    /**
     * resultObject is null until set, and getResultObject returns that same list object, so
     * changes made through it alter this response.
     */
    private List<OrderShopBean> resultObject;

    public List<OrderShopBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<OrderShopBean> resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Describes one order as a static nested type that can be built without an enclosing response.
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
     * removing a field makes instances serialized before the change fail to deserialize.
     */
    public static class OrderShopBean implements Serializable {

        /**
         * id, sn and paymentSn are kept side by side, and this class relates none of them to the
         * others.
         */
        private String id;
        private String sn;
        /**
         * status, sign, refundStatus and salesReturnType are free Strings with no allowed values
         * kept here, so any comparison must match the exact text that was set.
         */
        private String status;
        private String sign;
        private String orderType;  // preOrder = 预订单
        /**
         * categoryType sits beside orderType, and nothing here ties the two together.
         */
        private String categoryType;
        /**
         * orderCreateDate is text, so ordering orders by it compares strings, which matches time
         * order only when the format is fixed-width and starts with the year.
         */
        private String orderCreateDate;
        private String orderSourceName;
        private String shopId;
        private String shopName;
        private String sellUserName;
        private String buyUserName;
        private String consignee;
        /**
         * phone is a separate field from the rechargePhone inside the recharge objects below, and
         * neither is copied into the other.
         */
        private String phone;
        private String areaName;
        private String address;
        /**
         * serviceSelfAddress is held alongside areaName and address, and this class does not
         * choose among them by selfPickUp, so the code that reads the order makes that choice.
         */
        private String serviceSelfAddress;
        /**
         * selfPickUp defaults to false when never set.
         */
        private boolean selfPickUp;
        private String memo;
        private String paymentSn;
        /**
         * price, freight, couponDiscount, presentDiscount and amount are doubles defaulting to
         * 0.0, and amount is stored as given, not recomputed. With price 100.0, freight 10.0 and
         * couponDiscount 5.0, amount stays 0.0 until setAmount is called.
         */
        private double price;
        private double freight;
        private double couponDiscount;
        private double presentDiscount;
        /**
         * redPacketDiscount is a String while the other discounts are doubles, so code that
         * combines them must parse it first, and Double.parseDouble throws NumberFormatException
         * on non-numeric text and NullPointerException on null.
         */
        private String redPacketDiscount;
        private double amount;
        private String recommendName;
        private String refundStatus;
        private String salesReturnType;
        /**
         * gift reuses the present type nested in GoodsTypeBean, so its entries have that class's
         * fields. The list is null until set, and getGift hands out the list itself.
         */
        private ArrayList<GoodsTypeBean.ProductsBean.PresentBean.PresentsBean> gift;
        /**
         * orderItems is declared as ArrayList, not List, so setOrderItems accepts only an
         * ArrayList or a subclass of it.
         */
        private ArrayList<OrderItemsBean> orderItems;
        /**
         * shipping is a list, so one order can hold several shipping records.
         */
        private List<ShippingBean> shipping;
        /**
         * Each recharge field holds at most one object, and all three start null; nothing here
         * stops more than one of them from being set on the same order.
         */
        private OrderLifeRechargeObj orderLifeRechargeObj;
        private OrderRechargePhoneObj orderRechargePhoneObj;
        /**
         * orderRechargePhoneFlowObj has the same type as orderRechargePhoneObj, so both carry only
         * a recharge phone number, and only the field name tells them apart.
         */
        private OrderRechargePhoneObj orderRechargePhoneFlowObj;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public String getOrderCreateDate() {
            return orderCreateDate;
        }

        public void setOrderCreateDate(String orderCreateDate) {
            this.orderCreateDate = orderCreateDate;
        }

        public String getOrderSourceName() {
            return orderSourceName;
        }

        public void setOrderSourceName(String orderSourceName) {
            this.orderSourceName = orderSourceName;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSellUserName() {
            return sellUserName;
        }

        public void setSellUserName(String sellUserName) {
            this.sellUserName = sellUserName;
        }

        public String getBuyUserName() {
            return buyUserName;
        }

        public void setBuyUserName(String buyUserName) {
            this.buyUserName = buyUserName;
        }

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

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getServiceSelfAddress() {
            return serviceSelfAddress;
        }

        public void setServiceSelfAddress(String serviceSelfAddress) {
            this.serviceSelfAddress = serviceSelfAddress;
        }

        public boolean isSelfPickUp() {
            return selfPickUp;
        }

        public void setSelfPickUp(boolean selfPickUp) {
            this.selfPickUp = selfPickUp;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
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

        public double getPresentDiscount() {
            return presentDiscount;
        }

        public void setPresentDiscount(double presentDiscount) {
            this.presentDiscount = presentDiscount;
        }

        public String getRedPacketDiscount() {
            return redPacketDiscount;
        }

        public void setRedPacketDiscount(String redPacketDiscount) {
            this.redPacketDiscount = redPacketDiscount;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getRecommendName() {
            return recommendName;
        }

        public void setRecommendName(String recommendName) {
            this.recommendName = recommendName;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getSalesReturnType() {
            return salesReturnType;
        }

        public void setSalesReturnType(String salesReturnType) {
            this.salesReturnType = salesReturnType;
        }

        public ArrayList<GoodsTypeBean.ProductsBean.PresentBean.PresentsBean> getGift() {
            return gift;
        }

        public void setGift(ArrayList<GoodsTypeBean.ProductsBean.PresentBean.PresentsBean> gift) {
            this.gift = gift;
        }

        public ArrayList<OrderItemsBean> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(ArrayList<OrderItemsBean> orderItems) {
            this.orderItems = orderItems;
        }

        public List<ShippingBean> getShipping() {
            return shipping;
        }

        public void setShipping(List<ShippingBean> shipping) {
            this.shipping = shipping;
        }

        public OrderLifeRechargeObj getOrderLifeRechargeObj() {
            return orderLifeRechargeObj;
        }

        public void setOrderLifeRechargeObj(OrderLifeRechargeObj orderLifeRechargeObj) {
            this.orderLifeRechargeObj = orderLifeRechargeObj;
        }

        public OrderRechargePhoneObj getOrderRechargePhoneObj() {
            return orderRechargePhoneObj;
        }

        public void setOrderRechargePhoneObj(OrderRechargePhoneObj orderRechargePhoneObj) {
            this.orderRechargePhoneObj = orderRechargePhoneObj;
        }

        public OrderRechargePhoneObj getOrderRechargePhoneFlowObj() {
            return orderRechargePhoneFlowObj;
        }

        public void setOrderRechargePhoneFlowObj(OrderRechargePhoneObj orderRechargePhoneFlowObj) {
            this.orderRechargePhoneFlowObj = orderRechargePhoneFlowObj;
        }

        /**
         * One line of an order: goods and product ids, name, image, link, price, quantity,
         * specifications and per-line refund data, plus a selected flag changed only through
         * setSelected.
         */
        public static class OrderItemsBean implements Serializable {

            private String orderItemId;
            private String goodsId;
            private String productId;
            private String goodsName;
            private String goodsTypeMark;
            private String image;
            private String url;
            /**
             * price is a double but quantity is a String, so a line total needs quantity parsed
             * first. Price 12.5 with quantity "3" gives 37.5 after Integer.parseInt, while a
             * non-numeric quantity throws NumberFormatException.
             */
            private double price;
            private String quantity;
            /**
             * specifications is a single String and specificationValues a list of GoodsTypeBean
             * spec entries; both are kept, and neither is derived from the other.
             */
            private String specifications;
            private List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> specificationValues;
            /**
             * reserveDate is text, not a parsed date.
             */
            private String reserveDate;
            private String refundType;
            /**
             * salesReturnType exists both here and on the order as separate fields, so setting one
             * does not change the other.
             */
            private String salesReturnType;
            /**
             * selected defaults to false, and no method here sets it across all lines of an order,
             * unlike ShopCartBean.ShopsBean.setChildsChecked.
             */
            private boolean selected;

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

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsTypeMark() {
                return goodsTypeMark;
            }

            public void setGoodsTypeMark(String goodsTypeMark) {
                this.goodsTypeMark = goodsTypeMark;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSpecifications() {
                return specifications;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> getSpecificationValues() {
                return specificationValues;
            }

            public void setSpecificationValues(List<GoodsTypeBean.ProductsBean.SpecificationValuesBean> specificationValues) {
                this.specificationValues = specificationValues;
            }

            public String getReserveDate() {
                return reserveDate;
            }

            public void setReserveDate(String reserveDate) {
                this.reserveDate = reserveDate;
            }

            public String getRefundType() {
                return refundType;
            }

            public void setRefundType(String refundType) {
                this.refundType = refundType;
            }

            public String getSalesReturnType() {
                return salesReturnType;
            }

            public void setSalesReturnType(String salesReturnType) {
                this.salesReturnType = salesReturnType;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

        }

        /**
         * Holds the recharge details stored in orderLifeRechargeObj: an item id and number, an
         * account, and customer and project names, all as Strings.
         */
        public static class OrderLifeRechargeObj implements Serializable {

            private String itemId;
            /**
             * itemNum is a String kept beside itemId, and neither is parsed or checked.
             */
            private String itemNum;
            private String account;
            private String customerName;
            private String projectName;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getItemNum() {
                return itemNum;
            }

            public void setItemNum(String itemNum) {
                this.itemNum = itemNum;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

        }

        /**
         * Carries only a phone number. Two order fields share this type, so changing this class
         * changes what both of them hold.
         */
        public static class OrderRechargePhoneObj implements Serializable {

            private String rechargePhone;

            public String getRechargePhone() {
                return rechargePhone;
            }

            public void setRechargePhone(String rechargePhone) {
                this.rechargePhone = rechargePhone;
            }

        }

        /**
         * One shipping record with three codes, stored as given with no lookup or check.
         */
        public static class ShippingBean implements Serializable {

            /**
             * shipperCode, logisticCode and orderCode are independent Strings, and nothing here
             * resolves what they refer to.
             */
            private String shipperCode;
            private String logisticCode;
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

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

        }
    }
}
