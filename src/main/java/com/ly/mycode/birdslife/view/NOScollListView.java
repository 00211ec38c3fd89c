/*
 * Makes a ListView measure the full height of all its rows, so an enclosing ScrollView does the
 * scrolling instead of the list.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 量出全部行高的 ListView，放在 ScrollView 里时整表展开、不自己滚动。
 */
public class NOScollListView extends ListView {

    public NOScollListView(Context context) {
        super(context);
    }

    public NOScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two gives a size far larger than any screen that still fits beside the
        // MeasureSpec mode bits, and AT_MOST lets the list grow to its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
