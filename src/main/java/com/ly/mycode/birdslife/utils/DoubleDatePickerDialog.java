/*
 * An AlertDialog whose scrollable body stacks a start date picker above an end date picker, both
 * starting at the same given date. The dialog listens to its own buttons: confirm reads both
 * pickers and passes their values to the callback, and cancel only closes. The day column can be
 * hidden so that only year and month are picked.
 */
package com.ly.mycode.birdslife.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 开始、结束两个日期一起选的对话框；点“确定”时把两个日期一起回调。
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker mDatePicker_start;
    private final DatePicker mDatePicker_end;
    private final OnDateSetListener mCallBack;

    /**
     * 两个日期都设好后回调；月份从 0 开始
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    /**
     * @param context      界面
     * @param theme        对话框主题，0 为默认
     * @param callBack     点确定时的回调
     * @param year         初始年
     * @param monthOfYear  初始月（从 0 开始）
     * @param dayOfMonth   初始日
     * @param title        标题
     * @param isDayVisible 是否显示“日”
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, String title, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        setTitle(title);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);

        // 8 dp in pixels for the padding, truncated rather than rounded.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView startTv = new TextView(context);
        startTv.setText("开始日期");
        layout.addView(startTv);
        mDatePicker_start = new DatePicker(context);
        // No change listener is given, because values are read only when confirm is pressed.
        mDatePicker_start.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(mDatePicker_start);

        TextView endTv = new TextView(context);
        endTv.setText("结束日期");
        layout.addView(endTv);
        mDatePicker_end = new DatePicker(context);
        mDatePicker_end.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(mDatePicker_end);

        if (!isDayVisible) {
            hidDay(mDatePicker_start);
            hidDay(mDatePicker_end);
        }

        // The ScrollView keeps both pickers reachable when together they are taller than the
        // screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setView(scrollView);
    }

    /**
     * 隐藏日期选择器里的“日”（只在滚轮样式的选择器里有这一栏）
     */
    private void hidDay(DatePicker datePicker) {
        // Looks up the platform's internal id for the day column. When the picker's layout has no
        // such view, findViewById returns null and nothing is hidden.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View dayView = datePicker.findViewById(dayId);
        if (dayView != null) {
            dayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            // Clearing focus first commits a value still being typed into a field, so the getters
            // below read it.
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();
            // Months are passed as the pickers report them, starting from 0, so March arrives as
            // 2.
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth(),
                    mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(),
                    mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
        }
    }
}
