package com.ly.mycode.birdslife.mainPage.Dianpu;

/**
 * 店铺右侧商品列表滚到哪个分类，就用它告诉左侧分类列表。
 */
public interface CheckListener {
    /**
     * @param position 分类位置
     * @param isScroll 左侧列表是否跟着滚动
     */
    void check(int position, boolean isScroll);
}
