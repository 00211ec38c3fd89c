/*
 * Looks up the six views of a coupon row by id inside the inflated row view and stores them in the
 * given ViewHolder's fields, so the adapter's getView can fill them. Each lookup is required and
 * typed, so a missing id or a view of the wrong class fails during binding. unbind sets those
 * fields back to null and drops the holder; calling it a second time throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ly.mycode.birdslife.R;

public class ExpiredCouponFragment$ExpiredCouponAdapter$ViewHolder_ViewBinding<T extends ExpiredCouponFragment.ExpiredCouponAdapter.ViewHolder>
		implements Unbinder {
	/**
	 * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
	 */
	protected T target;

	@UiThread
	public ExpiredCouponFragment$ExpiredCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
		target.couponFullSize = Utils.findRequiredViewAsType(source, R.id.coupon_full_size, "field 'couponFullSize'", TextView.class);
		target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
		target.couponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'couponTime'", TextView.class);
		target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", RoundTextView.class);
		target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind after the fields were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.couponPrice = null;
		target.couponFullSize = null;
		target.couponType = null;
		target.couponTime = null;
		target.couponTv = null;
		target.background = null;

		// Dropping the reference releases the holder and makes any later unbind throw.
		this.target = null;
	}
}
