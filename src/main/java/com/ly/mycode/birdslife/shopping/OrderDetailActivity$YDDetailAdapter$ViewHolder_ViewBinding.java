/*
 * Connects one order-item row holder to its views. The constructor finds eleven views by id inside
 * the row's root view and stores each one, cast to its widget type, in the matching field of the
 * holder. unbind() sets those fields back to null and drops the stored target.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class OrderDetailActivity$YDDetailAdapter$ViewHolder_ViewBinding<T extends OrderDetailActivity.YDDetailAdapter.ViewHolder> implements Unbinder {
	/**
	 * Holds the holder only until unbind runs; a null value means the bindings are already
	 * cleared.
	 */
	protected T target;

	@UiThread
	public OrderDetailActivity$YDDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails the bind when the id is absent from source or the view is
		// not of the given class. The quoted field description names the field in that failure
		// message.
		target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
		target.goodNameTv = Utils.findRequiredViewAsType(source, R.id.goodNameTv, "field 'goodNameTv'", TextView.class);
		target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
		target.buyNumsTv = Utils.findRequiredViewAsType(source, R.id.buyNumsTv, "field 'buyNumsTv'", TextView.class);
		target.guiGeTv = Utils.findRequiredViewAsType(source, R.id.guiGeTv, "field 'guiGeTv'", TextView.class);
		target.ydDateTv = Utils.findRequiredViewAsType(source, R.id.ydDateTv, "field 'ydDateTv'", TextView.class);
		target.otherLayout = Utils.findRequiredViewAsType(source, R.id.otherLayout, "field 'otherLayout'", LinearLayout.class);
		target.tuiKuanBtn2 = Utils.findRequiredViewAsType(source, R.id.tuiKuanBtn2, "field 'tuiKuanBtn2'", TextView.class);
		target.tuiKuanBtn = Utils.findRequiredViewAsType(source, R.id.tuiKuanBtn, "field 'tuiKuanBtn'", TextView.class);
		target.tuiKuanStateTv = Utils.findRequiredViewAsType(source, R.id.tuiKuanStateTv, "field 'tuiKuanStateTv'", TextView.class);
		target.detailImgv = Utils.findRequiredViewAsType(source, R.id.detailImgv, "field 'detailImgv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call finds target null and throws, so each binding can be cleared only
		// once. After the check, every view field of the holder is nulled and the target reference
		// is dropped.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.smallImgv = null;
		target.goodNameTv = null;
		target.priceTv = null;
		target.buyNumsTv = null;
		target.guiGeTv = null;
		target.ydDateTv = null;
		target.otherLayout = null;
		target.tuiKuanBtn2 = null;
		target.tuiKuanBtn = null;
		target.tuiKuanStateTv = null;
		target.detailImgv = null;

		this.target = null;
	}
}
