/*
 * Shows each string of the given array as the text of one item_violation_first row through
 * BaseQuickAdapter.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ly.mycode.birdslife.R;

import java.util.Arrays;

public class ViolationFirstdapter extends BaseQuickAdapter<String> {
    Context ctx;
    public ViolationFirstdapter(Context ctx, String[] violations) {
        // Arrays.asList wraps the array, so the list is fixed-size and shares its elements.
        super(R.layout.item_violation_first, Arrays.asList(violations));
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String bean) {
        baseViewHolder.setText(R.id.text,bean);
    }

}
