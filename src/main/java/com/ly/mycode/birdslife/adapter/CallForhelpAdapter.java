/*
 * Lists help contacts by name and address, and gives each row a call button. Pressing the button
 * opens a dialog asking whether to make the call. Cancel dismisses the dialog; confirm opens the
 * phone dialer with the contact's number filled in.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.CallHelpBean;

import java.util.List;

public class CallForhelpAdapter extends BaseQuickAdapter<CallHelpBean.ResultObjectBean> {
    Context ctx;

    public CallForhelpAdapter(Context ctx, List<CallHelpBean.ResultObjectBean> data) {
        super(R.layout.item_call_for_help, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CallHelpBean.ResultObjectBean bean) {
        baseViewHolder.setText(R.id.name, bean.getName());
        baseViewHolder.setText(R.id.tv_location, bean.getAddress());
        // A new listener is set on each bind, so a recycled row dials the contact it currently
        // shows.
        baseViewHolder.setOnClickListener(R.id.btn_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ctx)
                        .setTitle("提示").setMessage("拨打电话").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer, and the user still places the
                        // call. The number is appended after tel: exactly as the bean gives it.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel()));
                        // NEW_TASK lets startActivity work when ctx is not an Activity, which
                        // Android requires for a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    }
                }).show();

            }
        });
    }
}
