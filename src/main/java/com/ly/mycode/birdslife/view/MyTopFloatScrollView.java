/*
 * Keeps a bar pinned to the top of the visible area once the region above it has scrolled away, by
 * shifting the bar's translationY on every scroll change. listenerFlowViewScrollState must be
 * called first; until then scroll changes only reach the superclass.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带悬浮条的 ScrollView：顶部区域滚出屏幕后，紧跟其后的悬浮条停在可见区域顶端。
 */
public class MyTopFloatScrollView extends ScrollView {
    private View topView;
    private View flowView;

    public MyTopFloatScrollView(Context context) {
        super(context);
    }

    public MyTopFloatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param topView  悬浮条上方的区域，滚过它的高度后开始悬浮
     * @param flowView 悬浮条
     */
    public void listenerFlowViewScrollState(View topView, View flowView) {
        this.topView = topView;
        this.flowView = flowView;
        // 画在下方内容之上
        flowView.setTranslationZ(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (topView == null || flowView == null) {
            return;
        }
        int topHeight = topView.getHeight();
        // 滚过顶部区域后，把悬浮条往下移回可见区域顶端；否则回到原位
        if (t > topHeight) {
            // The translation cancels the part of the scroll past the top region. Example: a 300
            // px top region at scroll offset 420 gives a translation of 120.
            flowView.setTranslationY(t - topHeight);
        } else {
            flowView.setTranslationY(0);
        }
    }
}
