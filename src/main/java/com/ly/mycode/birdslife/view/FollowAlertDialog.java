/*
 * Confirmation dialog built in code with a title, a message, a cancel button and one action
 * button. builder creates the views and the dialog. setTitle, setMsg, setCancelable and setFollow
 * then fill them in, each returning this for chaining, and show displays the result. Every setter
 * uses views from builder, so builder must be called first. The action button has no text or click
 * handler until setFollow sets both.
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
 * 关注/取消关注的确认框：标题、内容，下方“取消”和关注按钮；点关注按钮先回调再关闭。
 */
public class FollowAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleTv;
    private TextView msgTv;
    /**
     * Action button; it gets its text and handler only from setFollow.
     */
    private TextView followTv;

    public FollowAlertDialog(Context context) {
        this.context = context;
    }

    public FollowAlertDialog builder() {
        // 16dp converted to pixels, used for padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad / 2);

        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.parseColor("#333333"));
        // 17sp title, since setTextSize without a unit uses sp.
        titleTv.setTextSize(17);
        layout.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        msgTv = new TextView(context);
        msgTv.setGravity(Gravity.CENTER);
        msgTv.setTextColor(Color.parseColor("#666666"));
        msgTv.setPadding(0, pad / 2, 0, pad);
        layout.addView(msgTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelTv = new TextView(context);
        cancelTv.setText("取消");
        cancelTv.setGravity(Gravity.CENTER);
        cancelTv.setTextColor(Color.parseColor("#666666"));
        cancelTv.setPadding(0, pad / 2, 0, pad / 2);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Zero width with weight 1 on both buttons splits the row evenly between them.
        btnLayout.addView(cancelTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        followTv = new TextView(context);
        followTv.setGravity(Gravity.CENTER);
        followTv.setTextColor(Color.parseColor("#3399FF"));
        followTv.setPadding(0, pad / 2, 0, pad / 2);
        btnLayout.addView(followTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(btnLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The dialog stays cancelable until setCancelable changes that.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public FollowAlertDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public FollowAlertDialog setMsg(String msg) {
        msgTv.setText(msg);
        return this;
    }

    public FollowAlertDialog setCancelable(boolean cancel) {
        // false stops the back key from closing the dialog, so only the two buttons do.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * @param text     按钮文字（关注 / 取消关注）
     * @param listener 点按钮时回调，之后关闭对话框
     */
    public FollowAlertDialog setFollow(String text, final View.OnClickListener listener) {
        followTv.setText(text);
        // Replaces any earlier handler, so calling setFollow again changes both the text and the
        // handler.
        followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
