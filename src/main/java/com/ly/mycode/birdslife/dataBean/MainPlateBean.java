/*
 * Response type for the home sections. It extends ResponseMoudle and adds one resultObject, whose
 * ResultObjectBean holds three lists. activitylist and ltlist hold subclasses of
 * ShopGoodsResponBean.ShopGoodsBean, each adding a market_price string, while ljlist holds
 * standalone records with an id, name, image and url.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 首页板块.
 */
public class MainPlateBean extends ResponseMoudle implements Serializable {

    /**
     * Null until set, so reading any of the lists means checking resultObject first and then the
     * list itself.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private List<ActivitylistBean> activitylist;
        private List<LtlistBean> ltlist;
        private List<LjlistBean> ljlist;

        public List<ActivitylistBean> getActivitylist() {
            return activitylist;
        }

        public void setActivitylist(List<ActivitylistBean> activitylist) {
            this.activitylist = activitylist;
        }

        public List<LtlistBean> getLtlist() {
            return ltlist;
        }

        public void setLtlist(List<LtlistBean> ltlist) {
            this.ltlist = ltlist;
        }

        public List<LjlistBean> getLjlist() {
            return ljlist;
        }

        public void setLjlist(List<LjlistBean> ljlist) {
            this.ljlist = ljlist;
        }

        /**
         * ActivitylistBean and LtlistBean have identical bodies but are distinct types, so a
         * List<ActivitylistBean> can't be passed where a List<LtlistBean> is expected; generic
         * code over both has to use the shared ShopGoodsBean supertype.
         */
        public static class ActivitylistBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

            /**
             * Kept as text, so showing it needs no conversion, but comparing it with a numeric
             * price needs a parse.
             */
            private String market_price;

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

        }

        /**
         * Has the same added field as ActivitylistBean, and neither class extends the other, so a
         * change to one has to be mirrored in the other by hand.
         */
        public static class LtlistBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

            private String market_price;

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

        }

        /**
         * Does not derive from ShopGoodsBean; it carries only an id, name, image and url.
         */
        public static class LjlistBean implements Serializable {

            private String id;
            private String name;
            private String image;
            private String url;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }
}
