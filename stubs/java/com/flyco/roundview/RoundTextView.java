// Stand-in for FlycoRoundView (com.flyco.roundview): a TextView whose background is a rounded
// rectangle painted by its RoundViewDelegate from the rv_* attributes (declare-styleable
// RoundTextView in the app's values/attrs.xml) and the delegate's setters.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ly.mycode.birdslife.R;

public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        delegate.readAttributes(ta,
                R.styleable.RoundTextView_rv_backgroundColor,
                R.styleable.RoundTextView_rv_backgroundPressColor,
                R.styleable.RoundTextView_rv_cornerRadius,
                R.styleable.RoundTextView_rv_strokeWidth,
                R.styleable.RoundTextView_rv_strokeColor,
                R.styleable.RoundTextView_rv_isRadiusHalfHeight,
                R.styleable.RoundTextView_rv_textPressColor);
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
