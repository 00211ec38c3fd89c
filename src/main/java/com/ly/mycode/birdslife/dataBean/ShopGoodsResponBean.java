/*
 * Models a shop endpoint result: the inherited ResponseMoudle part plus a list of ShopGoodsBean
 * entries. Each entry is a flat, serializable record of one product's pricing, sales and hit
 * counters, flags and shop identity. Data moves in one direction: the list is set whole through
 * setResultObject and each entry's fields through their setters, then read back through getters.
 * No method computes or checks anything. Several boolean fields have two getter/setter pairs that
 * read and write the same field, so either spelling sees the other's changes.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/*
*
* 商店相关接口的返回结果
 */

public class ShopGoodsResponBean extends ResponseMoudle implements Serializable {

    /**
     * Null until setResultObject is called; the getter returns the stored list itself, so a caller
     * that adds or removes entries changes this response's contents.
     */
    private List<ShopGoodsBean> resultObject;

    public List<ShopGoodsBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ShopGoodsBean> resultObject) {
        this.resultObject = resultObject;
    }


    /**
     * One product entry; all fields are independent, with numbers defaulting to zero, booleans to
     * false and references to null when a value is never set.
     */
    public static class ShopGoodsBean implements Serializable {
        /**
         * marketPrice and price are separate doubles; no discount or difference between them is
         * derived in this class.
         */
        private double marketPrice;
        private int scoreCount;
        /**
         * The *Date fields are plain longs stored beside the weekly and monthly counters; nothing
         * here resets a counter when its date changes.
         */
        private long monthSalesDate;
        private String caption;
        private String memo;
        private String type;
        private String seoTitle;
        private String seoKeywords;
        /**
         * isList has two accessor pairs, isList/setList and isIsList/setIsList, and both are bound
         * to this one field.
         */
        private boolean isList;
        /**
         * sales, monthSales and weekSales are stored separately; none is summed from another, so
         * keeping them consistent is up to whoever sets them.
         */
        private int sales;                  //总销量
        private int monthSales;             //月销量
        /**
         * score, scoreCount and totalScore are kept as three ints; no average or ratio is computed
         * from them in this class.
         */
        private int score;
        private String detailCodeUrl;
        private String url;
        private double price;               //产品的实际价格
        private long weekSalesDate;
        /**
         * id, sn and shopId are stored as given; nothing here compares them, validates them or
         * checks them for null.
         */
        private String id;
        private String sn;                  //产品订货号
        private String keyword;
        private String generateMethod;
        private String image;
        private int monthHits;
        private String seoDescription;
        /**
         * isReserve is reached only through getIsReserve/setIsReserve, while isList, isMarketable,
         * isDelivery and isTop each have both an isX and an isIsX getter.
         */
        private boolean isReserve;          //是否是预定商品
        private boolean isMarketable;
        /**
         * weight is typed Object, so a value of any type can be stored; readers must check its
         * runtime type before treating it as a number.
         */
        private Object weight;
        private int weekSales;              //周销量
        private int totalScore;
        private long weekHitsDate;
        private String categoryType;
        private int hits;
        private String unit;
        /**
         * isDelivery and isSupportSelfPick are separate flags; both may be true or both false at
         * once, since nothing here makes them exclusive.
         */
        private boolean isDelivery;         //是否支持配送
        private int weekHits;
        private boolean isTop;
        private String name;
        private long monthHitsDate;
        private String shopId;
        private boolean isPresell;          //是否是预售商品
        private String shopName;
        private boolean  isSupportSelfPick;//是否能够自提
        private boolean isLimited;       //是否限购
        /**
         * limitedCount defaults to 0 and no code here ties it to isLimited, so a count may be
         * present while isLimited is false.
         */
        private int  limitedCount;         //限购数量

        /**
         * The setter drops the "is" prefix, so both accessors map to the bean property
         * supportSelfPick.
         */
        public boolean isSupportSelfPick() {
            return isSupportSelfPick;
        }

        public void setSupportSelfPick(boolean supportSelfPick) {
            isSupportSelfPick = supportSelfPick;
        }

        public boolean isLimited() {
            return isLimited;
        }

        /**
         * This setter keeps the "is" in its name while the getter is isLimited(), so bean tools
         * see a read property named limited and a write property named isLimited.
         */
        public void setIsLimited(boolean isLimited) {
            this.isLimited = isLimited;
        }

        public int getLimitedCount() {
            return limitedCount;
        }

        public void setLimitedCount(int limitedCount) {
            this.limitedCount = limitedCount;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public boolean isPresell() {
            return isPresell;
        }

        /**
         * Writes the same field read by isPresell(); this flag has no second accessor pair.
         */
        public void setPresell(boolean presell) {
            isPresell = presell;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public boolean isList() {
            return isList;
        }

        /**
         * Same field as setIsList; whichever setter runs last decides the value.
         */
        public void setList(boolean list) {
            isList = list;
        }

        public boolean isMarketable() {
            return isMarketable;
        }

        /**
         * Writes the field also written by setIsMarketable and read by isIsMarketable.
         */
        public void setMarketable(boolean marketable) {
            isMarketable = marketable;
        }


        public boolean isDelivery() {
            return isDelivery;
        }

        /**
         * Writes the field shared with setIsDelivery and isIsDelivery.
         */
        public void setDelivery(boolean delivery) {
            isDelivery = delivery;
        }

        public boolean isTop() {
            return isTop;
        }

        /**
         * Writes the field shared with setIsTop and isIsTop.
         */
        public void setTop(boolean top) {
            isTop = top;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public void setScoreCount(int scoreCount) {
            this.scoreCount = scoreCount;
        }

        public long getMonthSalesDate() {
            return monthSalesDate;
        }

        public void setMonthSalesDate(long monthSalesDate) {
            this.monthSalesDate = monthSalesDate;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSeoTitle() {
            return seoTitle;
        }

        public void setSeoTitle(String seoTitle) {
            this.seoTitle = seoTitle;
        }

        public String getSeoKeywords() {
            return seoKeywords;
        }

        public void setSeoKeywords(String seoKeywords) {
            this.seoKeywords = seoKeywords;
        }

        /**
         * Second getter for isList; it returns exactly what isList() returns.
         */
        public boolean isIsList() {
            return isList;
        }

        public void setIsList(boolean isList) {
            this.isList = isList;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getMonthSales() {
            return monthSales;
        }

        public void setMonthSales(int monthSales) {
            this.monthSales = monthSales;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getDetailCodeUrl() {
            return detailCodeUrl;
        }

        public void setDetailCodeUrl(String detailCodeUrl) {
            this.detailCodeUrl = detailCodeUrl;
        }

        /**
         * Returned as stored, with no rounding or currency formatting applied.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getWeekSalesDate() {
            return weekSalesDate;
        }

        public void setWeekSalesDate(long weekSalesDate) {
            this.weekSalesDate = weekSalesDate;
        }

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

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getGenerateMethod() {
            return generateMethod;
        }

        public void setGenerateMethod(String generateMethod) {
            this.generateMethod = generateMethod;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getMonthHits() {
            return monthHits;
        }

        public void setMonthHits(int monthHits) {
            this.monthHits = monthHits;
        }

        public String getSeoDescription() {
            return seoDescription;
        }

        public void setSeoDescription(String seoDescription) {
            this.seoDescription = seoDescription;
        }

        /**
         * A boolean getter with a get prefix; under bean naming rules it still reads as the
         * property isReserve.
         */
        public boolean getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(boolean isReserve) {
            this.isReserve = isReserve;
        }

        /**
         * Duplicate getter for isMarketable; it gives the same result as isMarketable().
         */
        public boolean isIsMarketable() {
            return isMarketable;
        }

        public void setIsMarketable(boolean isMarketable) {
            this.isMarketable = isMarketable;
        }

        public Object getWeight() {
            return weight;
        }

        public void setWeight(Object weight) {
            this.weight = weight;
        }

        public int getWeekSales() {
            return weekSales;
        }

        public void setWeekSales(int weekSales) {
            this.weekSales = weekSales;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public long getWeekHitsDate() {
            return weekHitsDate;
        }

        public void setWeekHitsDate(long weekHitsDate) {
            this.weekHitsDate = weekHitsDate;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Duplicate getter for isDelivery; it gives the same result as isDelivery().
         */
        public boolean isIsDelivery() {
            return isDelivery;
        }

        public void setIsDelivery(boolean isDelivery) {
            this.isDelivery = isDelivery;
        }

        public int getWeekHits() {
            return weekHits;
        }

        public void setWeekHits(int weekHits) {
            this.weekHits = weekHits;
        }

        /**
         * Duplicate getter for isTop; it gives the same result as isTop().
         */
        public boolean isIsTop() {
            return isTop;
        }

        public void setIsTop(boolean isTop) {
            this.isTop = isTop;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getMonthHitsDate() {
            return monthHitsDate;
        }

        public void setMonthHitsDate(long monthHitsDate) {
            this.monthHitsDate = monthHitsDate;
        }

        /**
         * url is kept apart from detailCodeUrl and image; all three are stored as given, with no
         * check that they are well-formed.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        @Override
        public String toString() {
            // Concatenates the fields in a fixed order and wraps string values in single quotes,
            // so a null name prints as name='null'; weight prints through its own toString, or as
            // null.
            return "ShopGoodsBean{" +
                    "marketPrice=" + marketPrice +
                    ", scoreCount=" + scoreCount +
                    ", monthSalesDate=" + monthSalesDate +
                    ", caption='" + caption + '\'' +
                    ", memo='" + memo + '\'' +
                    ", type='" + type + '\'' +
                    ", seoTitle='" + seoTitle + '\'' +
                    ", seoKeywords='" + seoKeywords + '\'' +
                    ", isList=" + isList +
                    ", sales=" + sales +
                    ", monthSales=" + monthSales +
                    ", score=" + score +
                    ", detailCodeUrl='" + detailCodeUrl + '\'' +
                    ", url='" + url + '\'' +
                    ", price=" + price +
                    ", weekSalesDate=" + weekSalesDate +
                    ", id='" + id + '\'' +
                    ", sn='" + sn + '\'' +
                    ", keyword='" + keyword + '\'' +
                    ", generateMethod='" + generateMethod + '\'' +
                    ", image='" + image + '\'' +
                    ", monthHits=" + monthHits +
                    ", seoDescription='" + seoDescription + '\'' +
                    ", isReserve=" + isReserve +
                    ", isMarketable=" + isMarketable +
                    ", weight=" + weight +
                    ", weekSales=" + weekSales +
                    ", totalScore=" + totalScore +
                    ", weekHitsDate=" + weekHitsDate +
                    ", categoryType='" + categoryType + '\'' +
                    ", hits=" + hits +
                    ", unit='" + unit + '\'' +
                    ", isDelivery=" + isDelivery +
                    ", weekHits=" + weekHits +
                    ", isTop=" + isTop +
                    ", name='" + name + '\'' +
                    ", monthHitsDate=" + monthHitsDate +
                    ", shopId='" + shopId + '\'' +
                    ", isPresell=" + isPresell +
                    ", shopName='" + shopName + '\'' +
                    ", isLimited=" + isLimited +
                    ", limitedCount=" + limitedCount +
                    '}';
        }
    }
}
