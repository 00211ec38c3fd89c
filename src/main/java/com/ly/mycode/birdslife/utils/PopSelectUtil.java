/*
 * Holds options set through chained setters and turns them into a bottom sheet dialog when
 * showPopWindow is called. The sheet has an optional title, a list of the names and a cancel row.
 * Each showPopWindow builds a fresh Dialog from the current fields, so setters called afterwards
 * affect only the next showing. datas and the listener must be set before showing. If ids are
 * given, they must line up by position with datas.
 */
package com.ly.mycode.birdslife.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的单选列表：
 * new PopSelectUtil(ctx).setDatas(names).setIds(ids).setTitle("请选择..").setTargV(tv)
 * .setSelectedLintener(l).showPopWindow();
 * 点一项后关闭列表并回调 onItemSelected(目标控件, 位置, 名称, id)。目标控件的文字和 tag 由回调方自己设置；
 * 没有 setTargV 时回调的是被点的那一行。没有 setIds（或传 null）时 id 为 null。
 */
public class PopSelectUtil {
    private Context context;
    private String title;
    private List<String> datas;
    /**
     * Optional ids parallel to datas: index i is the id of name i.
     */
    private List<String> ids;
    private TextView targV;
    private PopselectedLintener selectedLintener;

    public PopSelectUtil(Context context) {
        this.context = context;
    }

    public PopSelectUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopSelectUtil setDatas(List<String> datas) {
        this.datas = datas;
        return this;
    }

    public PopSelectUtil setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }

    public PopSelectUtil setTargV(TextView targV) {
        this.targV = targV;
        return this;
    }

    public PopSelectUtil setSelectedLintener(PopselectedLintener selectedLintener) {
        this.selectedLintener = selectedLintener;
        return this;
    }

    public void showPopWindow() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 12 dp in pixels, used as padding for the title and cancel rows.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Without a title no header row is added, so the list starts at the top edge.
        if (title != null) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setPadding(pad, pad, pad, pad);
            layout.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ListView listView = new ListView(context);
        // simple_list_item_1 shows each name as one line of text.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, datas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, so the sheet is already gone
                // when the caller reacts to the choice.
                dialog.dismiss();
                // With ids ["a", "b"], clicking the second row gives position 1 and id "b";
                // without ids the id is null.
                String selId = ids == null ? null : ids.get(position);
                selectedLintener.onItemSelected(targV != null ? targV : view, position, datas.get(position), selId);
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancelTv = new TextView(context);
        cancelTv.setText("取消");
        cancelTv.setGravity(Gravity.CENTER);
        cancelTv.setTextColor(Color.parseColor("#666666"));
        cancelTv.setPadding(pad, pad, pad, pad);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancelTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(layout);
        // Bottom gravity and match-parent width make the dialog span the bottom edge of the screen
        // instead of floating in the center.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The caller implements this to apply the choice, for example by setting the target's text and
     * tag.
     */
    public interface PopselectedLintener {
        /**
         * @param v        setTargV 给的控件（没有时为被点的行）
         * @param position 选中位置
         * @param content  选中的名称
         * @param id       选中项的 id（没有 ids 时为 null）
         */
        void onItemSelected(View v, int position, String content, String id);
    }
}
