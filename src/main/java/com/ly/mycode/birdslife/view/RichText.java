/*
 * A TextView whose left icon is scaled to the current text size, with a gap of a third of that
 * size between the icon and the text.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标加文字的 TextView（评论、分享、全选等按钮）：图标画在文字左边，大小与文字高度相同。
 */
public class RichText extends TextView {

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换左侧图标
     */
    public void setDrawableSrc(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int size = (int) getTextSize();
        // setCompoundDrawables draws the drawable at the bounds it already has, so the bounds must
        // be set first. Example: 36 px text gives a 36×36 icon and a 12 px gap.
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawablePadding(size / 3);
        setCompoundDrawables(drawable, null, null, null);
    }
}
