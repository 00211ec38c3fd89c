/*
 * Builds and shows a two-button confirmation dialog in one call. Each listener is passed straight
 * to its AlertDialog button.
 */
package com.ly.mycode.birdslife.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框
 */
public class DialogHelper {

    /**
     * 确认框：标题、内容，一个确定按钮和一个取消按钮，各自的监听可为 null（只关闭）。
     */
    public static void ConfirmHome(Context context, String title, String msg,
                                   String posText, DialogInterface.OnClickListener posListener,
                                   String negText, DialogInterface.OnClickListener negListener) {
        // show creates and displays the dialog at once. No reference is returned, so the caller
        // cannot dismiss it later.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posText, posListener)
                .setNegativeButton(negText, negListener)
                .show();
    }
}
