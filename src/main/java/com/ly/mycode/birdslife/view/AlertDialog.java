/*
 * Builds a plain message dialog in code: builder creates the text and an OK button that dismisses
 * it, setMsg fills in the text, and show displays it. builder must be called before setMsg or
 * show, because both use the views and dialog it creates. The methods return this so calls can be
 * chained.
 */
package com.ly.mycode.birdslife.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 居中的提示框：new AlertDialog(ctx).builder() 建好后，setMsg 换内容，show 显示，点“确定”关闭。
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView msgTv;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // 16dp in pixels. The message gets half of it above and the full amount below, which
        // separates it from the button.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad / 2);

        msgTv = new TextView(context);
        msgTv.setGravity(Gravity.CENTER);
        msgTv.setTextColor(Color.parseColor("#333333"));
        msgTv.setPadding(0, pad / 2, 0, pad);
        layout.addView(msgTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView okTv = new TextView(context);
        okTv.setText("确定");
        okTv.setGravity(Gravity.CENTER);
        okTv.setTextColor(Color.parseColor("#3399FF"));
        okTv.setPadding(0, pad / 2, 0, pad / 2);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(okTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // The window feature must be requested before setContentView, because Dialog needs window
        // features set before content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgTv.setText(msg);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
