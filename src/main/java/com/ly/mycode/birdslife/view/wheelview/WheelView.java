/*
 * A bare View subclass with only the inflation constructor; it adds no drawing or touch handling
 * of its own.
 */
package com.ly.mycode.birdslife.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件；本应用只在 OnWheelChangedListener、OnWheelClickedListener、OnWheelScrollListener
 * 的参数里用到它的类型。
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
