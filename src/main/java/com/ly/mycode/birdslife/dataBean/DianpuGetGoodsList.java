/*
 * A shop's goods list response: it extends ResponseMoudle and adds a resultObject wrapper whose
 * only content is a list of GoodsBean entries. Each GoodsBean carries the goods id, name, image,
 * prices, sales figure, a search type tag and the shop category it belongs to. Its toString prints
 * a subset of these fields. Reaching a goods entry takes two steps, getResultObject() and then
 * getGoods(), and either step returns null when that level was never set.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺商品列表.
 */
public class DianpuGetGoodsList extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * The wrapper level between the response and the goods list; it has no field other than goods.
     */
    public static class ResultObjectBean implements Serializable {

        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

    }

    public static class GoodsBean implements Serializable {

        private String id;
        private String name;
        private String image;
        /**
         * Prices and sales are Strings, so sorting or arithmetic on them needs parsing by the
         * caller.
         */
        private String price;
        private String marketPrice;
        private String sales;
        private String searchType;  // hot / newest / 其它
        /**
         * A primitive long, so a missing category reads as 0 rather than null.
         */
        private long shopProductCategoryId;
        private String shopProductCategoryName;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getSearchType() {
            return searchType;
        }

        public void setSearchType(String searchType) {
            this.searchType = searchType;
        }

        public long getShopProductCategoryId() {
            return shopProductCategoryId;
        }

        public void setShopProductCategoryId(long shopProductCategoryId) {
            this.shopProductCategoryId = shopProductCategoryId;
        }

        public String getShopProductCategoryName() {
            return shopProductCategoryName;
        }

        public void setShopProductCategoryName(String shopProductCategoryName) {
            this.shopProductCategoryName = shopProductCategoryName;
        }

        @Override
        public String toString() {
            // Prints only id, name, searchType and shopProductCategoryId, and null fields appear
            // as the text null. For id "7", name "Tea", searchType "hot" and category 3 it yields
            // GoodsBean{id=7, name=Tea, searchType=hot, shopProductCategoryId=3}.
            return "GoodsBean{id=" + id + ", name=" + name + ", searchType=" + searchType
                    + ", shopProductCategoryId=" + shopProductCategoryId + "}";
        }
    }
}
