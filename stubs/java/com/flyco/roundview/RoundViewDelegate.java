// Stand-in for FlycoRoundView (com.flyco.roundview): paints the background of a round view as a
// GradientDrawable with a fill colour, corner radius, stroke width and stroke colour (and, when a
// press colour is set, a second one for the pressed state). Values come from the rv_* layout
// attributes and from the setters; the setters take dp for sizes, like the library.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

public class RoundViewDelegate {

    private static final int UNSET = Integer.MAX_VALUE;

    private final View view;
    private final Context context;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundPressColor = UNSET;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean isRadiusHalfHeight;
    private int textPressColor = UNSET;

    public RoundViewDelegate(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /** Reads the rv_* attributes from a view's styleable; an index below 0 means "not declared". */
    void readAttributes(TypedArray ta, int bgIndex, int bgPressIndex, int radiusIndex, int strokeWidthIndex,
                        int strokeColorIndex, int halfHeightIndex, int textPressIndex) {
        backgroundColor = ta.getColor(bgIndex, Color.TRANSPARENT);
        backgroundPressColor = ta.getColor(bgPressIndex, UNSET);
        cornerRadius = ta.getDimensionPixelSize(radiusIndex, 0);
        strokeWidth = ta.getDimensionPixelSize(strokeWidthIndex, 0);
        strokeColor = ta.getColor(strokeColorIndex, Color.TRANSPARENT);
        isRadiusHalfHeight = ta.getBoolean(halfHeightIndex, false);
        if (textPressIndex >= 0) {
            textPressColor = ta.getColor(textPressIndex, UNSET);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dp2px(strokeWidth);
        setBgSelector();
    }

    boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    /** Builds the background from the current values and sets it on the view. */
    void setBgSelector() {
        Drawable normal = shape(backgroundColor);
        if (backgroundPressColor != UNSET) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
            states.addState(new int[]{}, normal);
            view.setBackground(states);
        } else {
            view.setBackground(normal);
        }
        if (view instanceof TextView && textPressColor != UNSET) {
            TextView textView = (TextView) view;
            int normalText = textView.getTextColors().getDefaultColor();
            textView.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{textPressColor, normalText}));
        }
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        int radius = isRadiusHalfHeight ? view.getHeight() / 2 : cornerRadius;
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    private int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
