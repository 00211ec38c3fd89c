/*
 * A toggle drawn as a rounded track with a white knob. Each click flips opened, redraws, then
 * tells the listener which way it went. It starts off, and only a click changes the state.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点一下切换开/关，状态先改好再回调监听。默认关。
 */
public class SwitchView extends View implements View.OnClickListener {
    private boolean opened = false;
    private OnStateChangedListener onStateChangedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        // Delegating to the two-argument constructor means views created in code also register the
        // click handler.
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the callback, so isOpened() called inside toggleToOn or
        // toggleToOff already reports the new state.
        opened = !opened;
        invalidate();
        if (onStateChangedListener != null) {
            if (opened) {
                onStateChangedListener.toggleToOn(this);
            } else {
                onStateChangedListener.toggleToOff(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes the track's ends semicircles and lets the knob fill
        // the height.
        float radius = h / 2;
        // 底
        paint.setColor(opened ? Color.parseColor("#4EBA3C") : Color.parseColor("#DDDDDD"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 圆钮
        paint.setColor(Color.WHITE);
        // Example: a 100×40 view puts the knob centre at x = 20 when off and x = 80 when on; a
        // knob radius of 18 leaves a 2 px rim of track around it.
        float cx = opened ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
