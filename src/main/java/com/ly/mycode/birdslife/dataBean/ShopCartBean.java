/*
 * Models a shopping cart grouped by shop: the outer bean holds a list of ShopsBean, and each shop
 * holds its freight, its own checked flag and a list of CartItemsBean lines. The only logic is
 * ShopsBean.setChildsChecked, which copies one checked value onto every line of that shop. Apart
 * from that, a shop's flag and its lines' flags are independent, so code that toggles selection
 * must update both levels itself.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车: 按店铺分组.
 */
public class ShopCartBean implements Serializable {

    /**
     * shops is null until set, and getShops returns the same list object the bean holds, so edits
     * through it change the cart.
     */
    private List<ShopsBean> shops;

    public List<ShopsBean> getShops() {
        return shops;
    }

    public void setShops(List<ShopsBean> shops) {
        this.shops = shops;
    }

    public static class ShopsBean implements Serializable {

        private String id;
        private String name;
        /**
         * This is the shop-level flag, and setChecked changes only this field, not the lines
         * below.
         */
        private boolean checked;
        /**
         * freights is a per-shop double that stays 0.0 when unset, and nothing here adds it to
         * line prices.
         */
        private double freights;
        private List<CartItemsBean> cartItems;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public double getFreights() {
            return freights;
        }

        public void setFreights(double freights) {
            this.freights = freights;
        }

        public List<CartItemsBean> getCartItems() {
            return cartItems;
        }

        public void setCartItems(List<CartItemsBean> cartItems) {
            this.cartItems = cartItems;
        }

        /**
         * Sets every line's checked flag to the given value. Example: with three lines, two
         * checked and one not, setChildsChecked(false) leaves all three unchecked, while this
         * shop's own checked field keeps whatever it held. A null cartItems list is skipped, but a
         * null entry inside the list throws NullPointerException at item.setChecked.
         */
        public void setChildsChecked(boolean checked) {
            if (cartItems != null) {
                for (CartItemsBean item : cartItems) {
                    item.setChecked(checked);
                }
            }
        }

        public static class CartItemsBean implements Serializable {

            private String id;
            private String goodsId;
            private String goodsName;
            private String goodsImage;
            private String productId;
            private double price;
            /**
             * No line total is computed here from quantity and price, and nothing keeps quantity
             * within limitedCount.
             */
            private int quantity;
            private String specificationValue;
            /**
             * isLimited and limitedCount are separate fields with no link in this class, and
             * limitedCount defaults to 0 whether or not isLimited is true.
             */
            private boolean isLimited;
            private int limitedCount;
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getGoodsImage() {
                return goodsImage;
            }

            public void setGoodsImage(String goodsImage) {
                this.goodsImage = goodsImage;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getSpecificationValue() {
                return specificationValue;
            }

            public void setSpecificationValue(String specificationValue) {
                this.specificationValue = specificationValue;
            }

            public boolean isLimited() {
                return isLimited;
            }

            public void setLimited(boolean isLimited) {
                this.isLimited = isLimited;
            }

            public int getLimitedCount() {
                return limitedCount;
            }

            public void setLimitedCount(int limitedCount) {
                this.limitedCount = limitedCount;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

        }
    }
}
