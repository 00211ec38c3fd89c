/*
 * Makes a GridView measure the full height of all its rows, so an enclosing scrolling parent shows
 * the whole grid.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 量出全部行高的 GridView，放在 ScrollView 或列表项里时整格展开、不自己滚动。
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with this huge size, which still fits beside the mode bits, replaces whatever
        // height limit the parent passed in.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
