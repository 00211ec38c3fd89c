// Stand-in for FlycoRoundView (com.flyco.roundview): a LinearLayout whose background is a rounded
// rectangle painted by its RoundViewDelegate from the rv_* attributes (declare-styleable
// RoundLinearLayout in the app's values/attrs.xml) and the delegate's setters.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ly.mycode.birdslife.R;

public class RoundLinearLayout extends LinearLayout {

    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout);
        delegate.readAttributes(ta,
                R.styleable.RoundLinearLayout_rv_backgroundColor,
                R.styleable.RoundLinearLayout_rv_backgroundPressColor,
                R.styleable.RoundLinearLayout_rv_cornerRadius,
                R.styleable.RoundLinearLayout_rv_strokeWidth,
                R.styleable.RoundLinearLayout_rv_strokeColor,
                R.styleable.RoundLinearLayout_rv_isRadiusHalfHeight,
                -1);
        ta.recycle();
        delegate.setBgSelector();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (delegate.isRadiusHalfHeight()) {
            delegate.setBgSelector();
        }
    }
}
