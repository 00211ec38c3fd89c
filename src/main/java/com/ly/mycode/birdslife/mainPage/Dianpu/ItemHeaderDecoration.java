/*
 * Keeps one static tag string, initially "0", shared by every instance and replaced through
 * setCurrentTag.
 */
package com.ly.mycode.birdslife.mainPage.Dianpu;

import android.support.v7.widget.RecyclerView;

/**
 * 店铺商品列表的分类标题装饰。当前分类的标记由左侧分类列表的选中位置设置，全局只有一个。
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static String currentTag = "0";

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }
}
