/*
 * Turns off vertical scrolling on a GridLayoutManager by making canScrollVertically return false.
 * As a result, the RecyclerView using it never scrolls vertically on its own.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 量出全部行的 GridLayoutManager：RecyclerView 高度为 wrap_content 时按全部行撑开，
 * 放在 ScrollView 里时不自己滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
