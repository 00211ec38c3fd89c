/*
 * Static helpers for network state, dp-to-pixel conversion, decimal formatting and timestamp
 * formatting.
 */
package com.ly.mycode.birdslife.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class CommonUtils {

    /**
     * 网络是否可用
     */
    public static boolean checkNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 7 dp at density 1.5
        // is 10.5, and adding 0.5 gives 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 保留 num 位小数
     */
    public static String getFormatNums(double value, int num) {
        // The pattern is built from num. For example, num 2 turns 3.14159 into 3.14.
        return String.format(Locale.CHINA, "%." + num + "f", value);
    }

    /**
     * 毫秒时间按 format 格式显示
     */
    public static String getFormetDate(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }
}
