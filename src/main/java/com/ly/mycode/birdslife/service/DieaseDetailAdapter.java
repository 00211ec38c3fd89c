/*
 * Renders each tagged section of the detail screen, with the section name as its title and the
 * content in a collapsible text view. It starts with an empty list that DieaseDetailActiviy fills
 * by calling setNewData.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.DieaseQueryByid;
import com.ly.mycode.birdslife.view.CollapsibleTextView;

import java.util.ArrayList;

public class DieaseDetailAdapter extends BaseQuickAdapter<DieaseQueryByid.ResultObjectBean.TagListBean> {
  Context ctx;

  public DieaseDetailAdapter(Context ctx) {
    // Starts empty; rows appear only after setNewData.
    super(R.layout.item_diease_detail, new ArrayList());
    this.ctx = ctx;
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, DieaseQueryByid.ResultObjectBean.TagListBean bean) {
    // The content goes through setDesc on the collapsible view rather than setText, so it is shown
    // in that view's collapsible form.
    CollapsibleTextView textView = baseViewHolder.getView(R.id.content);
    textView.setDesc(bean.getContent(), TextView.BufferType.NORMAL);
    baseViewHolder.setText(R.id.title, bean.getName());

  }
}
