/*
 * Holds two levels of nested data. The top bean has a list of first-level categories, and each
 * category has a name and a list of goods beans. Every class implements Serializable so the lists
 * can travel in a Bundle. DianpuGoodsListFragment reads one of them from its "right" argument as a
 * List of CategoryOneArrayBean, makes one title row from each category's name and one goods row
 * from each entry of that category's goods list.
 */
package com.ly.mycode.birdslife.mainPage.Dianpu;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺首页左侧分类 + 右侧商品的数据 (由 DianpuFragment 在本地拼出).
 */
public class SortBean implements Serializable {

    private List<CategoryOneArrayBean> categoryOneArray;

    public List<CategoryOneArrayBean> getCategoryOneArray() {
        return categoryOneArray;
    }

    public void setCategoryOneArray(List<CategoryOneArrayBean> categoryOneArray) {
        this.categoryOneArray = categoryOneArray;
    }

    /**
     * Used as one section of the right-hand goods list; name becomes the section's title row.
     */
    public static class CategoryOneArrayBean implements Serializable {

        private String name;
        /**
         * Goods of this category in display order. DianpuGoodsListFragment iterates it without a
         * null check, so it needs at least an empty list.
         */
        private List<CategoryTwoArrayBean> categoryTwoArray;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategoryTwoArrayBean> getCategoryTwoArray() {
            return categoryTwoArray;
        }

        public void setCategoryTwoArray(List<CategoryTwoArrayBean> categoryTwoArray) {
            this.categoryTwoArray = categoryTwoArray;
        }

        /**
         * Every field is a String; prices and sales are shown as given, with only "￥" or "已售:" put
         * in front.
         */
        public static class CategoryTwoArrayBean implements Serializable {

            /**
             * Passed as the goodsId extra when the goods row is tapped.
             */
            private String id;
            private String name;
            private String log;  // 商品图片
            private String price;
            private String xiaoshouLiang;  // 销量
            private String yuanjia;  // 原价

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

            public String getLog() {
                return log;
            }

            public void setLog(String log) {
                this.log = log;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getXiaoshouLiang() {
                return xiaoshouLiang;
            }

            public void setXiaoshouLiang(String xiaoshouLiang) {
                this.xiaoshouLiang = xiaoshouLiang;
            }

            public String getYuanjia() {
                return yuanjia;
            }

            public void setYuanjia(String yuanjia) {
                this.yuanjia = yuanjia;
            }

        }
    }
}
