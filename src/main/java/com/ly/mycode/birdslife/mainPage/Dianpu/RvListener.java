package com.ly.mycode.birdslife.mainPage.Dianpu;

/**
 * RecyclerView 列表项点击回调。
 */
public interface RvListener {
    /**
     * @param id       被点的控件 id
     * @param position 列表位置
     */
    void onItemClick(int id, int position);
}
