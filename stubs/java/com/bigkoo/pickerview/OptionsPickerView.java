// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a picker of one to three linked
// levels of options, shown in a dialog (at the bottom of the screen unless built with
// isDialog(true)). Each level is a column listing its choices; the second column lists the
// children of the first column's choice, the third those of the second. A choice's text is the
// item's public getPickerViewText() when its class has one, else toString(). Tapping a choice
// selects it (choosing in one column resets the columns to its right to their first entry); "确定"
// reports the three selected indexes to the OnOptionsSelectListener and closes, "取消" only closes.
// The builder's colours, text size, title and start selection are applied.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Builder builder;
    private List<T> options1Items;
    private List<? extends List<T>> options2Items;
    private List<? extends List<? extends List<T>>> options3Items;
    private final int[] selected = new int[3];

    private Dialog dialog;
    private TextView submitView;
    private final ListView[] columns = new ListView[3];
    private final BaseAdapter[] adapters = new BaseAdapter[3];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        selected[0] = builder.option1;
        selected[1] = builder.option2;
        selected[2] = builder.option3;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        selected[0] = builder.option1;
        selected[1] = builder.option2;
        selected[2] = builder.option3;
        clampSelection();
        if (dialog != null && !dialog.isShowing()) {
            // The number of columns may have changed; the dialog is built again on show().
            dialog = null;
        } else {
            refreshColumns();
        }
    }

    public void show() {
        if (dialog == null) {
            for (int i = 0; i < 3; i++) {
                columns[i] = null;
                adapters[i] = null;
            }
            dialog = buildDialog();
        }
        clampSelection();
        refreshColumns();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null) {
                columns[i].setSelection(Math.max(0, selected[i] - 2));
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    // ---------------------------------------------------------------- levels

    private int levels() {
        if (options3Items != null) {
            return 3;
        }
        return options2Items != null ? 2 : 1;
    }

    /** The choices of one column for the current selection of the columns to its left. */
    private List<?> itemsOf(int column) {
        List<?> items = null;
        if (column == 0) {
            items = options1Items;
        } else if (column == 1 && options2Items != null && selected[0] < options2Items.size()) {
            items = options2Items.get(selected[0]);
        } else if (column == 2 && options3Items != null && selected[0] < options3Items.size()) {
            List<? extends List<T>> cities = options3Items.get(selected[0]);
            if (cities != null && selected[1] < cities.size()) {
                items = cities.get(selected[1]);
            }
        }
        return items == null ? Collections.emptyList() : items;
    }

    private void clampSelection() {
        for (int i = 0; i < 3; i++) {
            int size = i < levels() ? itemsOf(i).size() : 0;
            if (selected[i] >= size || selected[i] < 0) {
                selected[i] = 0;
            }
        }
    }

    private void select(int column, int position) {
        selected[column] = position;
        for (int i = column + 1; i < 3; i++) {
            selected[i] = 0;
        }
        refreshColumns();
    }

    private void refreshColumns() {
        for (int i = 0; i < 3; i++) {
            if (adapters[i] != null) {
                adapters[i].notifyDataSetChanged();
            }
        }
    }

    static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            method.setAccessible(true);
            Object text = method.invoke(item);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    // ---------------------------------------------------------------- views

    private Dialog buildDialog() {
        Context context = builder.context;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancelView = label("取消", 16, builder.cancelColor);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = label(builder.titleText, 18, Color.BLACK);
        submitView = label("确定", 16, builder.submitColor);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null && !itemsOf(0).isEmpty()) {
                    builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dismiss();
            }
        });
        titleBar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1));
        titleBar.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columnRow = new LinearLayout(context);
        columnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < levels(); i++) {
            final int column = i;
            ListView listView = new ListView(context);
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            adapters[i] = new ColumnAdapter(column);
            listView.setAdapter(adapters[i]);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            columns[i] = listView;
            columnRow.addView(listView, new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(columnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        d.setContentView(root);
        d.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (builder.isDialog) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return d;
    }

    private TextView label(String text, int sp, int color) {
        TextView tv = new TextView(builder.context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ColumnAdapter extends BaseAdapter {
        private final int column;

        ColumnAdapter(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            return itemsOf(column).size();
        }

        @Override
        public Object getItem(int position) {
            return itemsOf(column).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            TextView textView;
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                textView = (TextView) cell.getChildAt(0);
            } else {
                cell = new FrameLayout(builder.context);
                textView = new TextView(builder.context);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setPadding(dp(6), 0, dp(6), 0);
                int width = builder.dividerType == WheelView.DividerType.WRAP
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                cell.addView(textView, new FrameLayout.LayoutParams(width, dp(40), Gravity.CENTER));
            }
            boolean isSelected = position == selected[column];
            textView.setText(textOf(getItem(position)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            textView.setTextColor(isSelected ? builder.textColorCenter : builder.textColorOut);
            if (isSelected) {
                GradientDrawable frame = new GradientDrawable();
                frame.setColor(Color.TRANSPARENT);
                frame.setStroke(Math.max(1, dp(1) / 2), builder.dividerColor);
                textView.setBackground(frame);
            } else {
                textView.setBackground(null);
            }
            return cell;
        }
    }

    // ---------------------------------------------------------------- builder

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
        private int dividerColor = 0xffd5d5d5;
        private int textColorCenter = 0xff2a2a2a;
        private int textColorOut = 0xffa8a8a8;
        private int contentTextSize = 18;
        private int option1, option2, option3;
        private boolean isDialog;
        private boolean outSideCancelable = true;
        private int titleBgColor = 0xfff5f5f5;
        private int submitColor = 0xff057dff;
        private int cancelColor = 0xff057dff;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText == null ? "" : titleText;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
