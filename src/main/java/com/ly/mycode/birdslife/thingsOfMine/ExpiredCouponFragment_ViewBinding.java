/*
 * Finds the fragment's list and refresh container by id inside its root view and stores them in
 * its fields, failing at bind time if either is missing or of the wrong type. unbind clears both
 * fields and drops the fragment; a second call throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class ExpiredCouponFragment_ViewBinding<T extends ExpiredCouponFragment> implements Unbinder {
	/**
	 * Null after unbind, which marks the binding as cleared.
	 */
	protected T target;

	@UiThread
	public ExpiredCouponFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.conLv = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conLv'", SwipeMenuListView.class);
		target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.conLv = null;
		target.customView = null;

		this.target = null;
	}
}
