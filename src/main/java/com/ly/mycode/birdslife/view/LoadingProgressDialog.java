/*
 * Dialog with an indeterminate spinner above one line of text, built in code by the constructor.
 * setLoadingText changes the text, including while the dialog is showing.
 */
package com.ly.mycode.birdslife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的等待框
 */
public class LoadingProgressDialog extends Dialog {
    private TextView loadingTv;

    public LoadingProgressDialog(Context context, String text) {
        super(context);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels on all four sides.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        loadingTv = new TextView(context);
        loadingTv.setText(text);
        layout.addView(loadingTv);
        setContentView(layout);
    }

    public void setLoadingText(String text) {
        loadingTv.setText(text);
    }
}
