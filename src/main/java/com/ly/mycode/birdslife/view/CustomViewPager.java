/*
 * ViewPager that neither intercepts nor handles touch events, so swipes never change the page and
 * only setCurrentItem does.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager：页面只随顶部按钮或标签切换（setCurrentItem）。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touches pass through to the page content.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
