/*
 * Text block that shows at most three lines, with a toggle below when the text is longer. setDesc
 * first lets the text show in full. After layout it checks the line count and, if the count is
 * over the limit, clamps the text and shows the toggle. Taps on the toggle switch between full and
 * clamped text.
 */
package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文字：超过 MAX_LINES 行时先收起显示，下方的“展开/收起”切换全文。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    /** 收起时显示的行数 */
    private static final int MAX_LINES = 3;

    private TextView descTv;
    private TextView toggleTv;
    /**
     * false means clamped to MAX_LINES while the toggle is showing.
     */
    private boolean expanded = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        descTv = new TextView(context);
        descTv.setTextColor(Color.parseColor("#333333"));
        addView(descTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleTv = new TextView(context);
        toggleTv.setTextColor(Color.parseColor("#4A90E2"));
        toggleTv.setText("展开");
        toggleTv.setVisibility(View.GONE);
        toggleTv.setOnClickListener(this);
        addView(toggleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文字，重新从收起状态开始；排版后行数超过 MAX_LINES 才出现“展开”。
     */
    public void setDesc(CharSequence desc, TextView.BufferType type) {
        descTv.setText(desc, type);
        expanded = false;
        // Lifts any clamp left from earlier text, so the line count measured next is the full
        // count.
        descTv.setMaxLines(Integer.MAX_VALUE);
        toggleTv.setVisibility(View.GONE);
        // The line count is known only after layout, so the check is posted to run then. For
        // example, 5 lines are clamped to 3 with the toggle shown, while 3 lines stay in full with
        // the toggle hidden.
        descTv.post(new Runnable() {
            @Override
            public void run() {
                if (descTv.getLineCount() > MAX_LINES) {
                    descTv.setMaxLines(MAX_LINES);
                    toggleTv.setText("展开");
                    toggleTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reached only through the toggle, which is visible only when the text is longer than
        // MAX_LINES.
        expanded = !expanded;
        if (expanded) {
            descTv.setMaxLines(Integer.MAX_VALUE);
            toggleTv.setText("收起");
        } else {
            descTv.setMaxLines(MAX_LINES);
            toggleTv.setText("展开");
        }
    }
}
