/*
 * Connects JieSuanDetailActivity's twelve view fields to the views of its layout. The constructor
 * looks up each view by resource id in the given root view and assigns it to the matching field of
 * the target. unbind clears those fields and the target, and a second unbind call throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;

public class JieSuanDetailActivity_ViewBinding<T extends JieSuanDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JieSuanDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.accountNoTv = Utils.findRequiredViewAsType(source, R.id.accountNoTv, "field 'accountNoTv'", TextView.class);
    target.czDateTv = Utils.findRequiredViewAsType(source, R.id.czDateTv, "field 'czDateTv'", TextView.class);
    target.jszqTv = Utils.findRequiredViewAsType(source, R.id.jszqTv, "field 'jszqTv'", TextView.class);
    target.jzMoneyTv = Utils.findRequiredViewAsType(source, R.id.jzMoneyTv, "field 'jzMoneyTv'", TextView.class);
    target.accountStateTv = Utils.findRequiredViewAsType(source, R.id.accountStateTv, "field 'accountStateTv'", TextView.class);
    target.shopMoneyTv = Utils.findRequiredViewAsType(source, R.id.shopMoneyTv, "field 'shopMoneyTv'", TextView.class);
    target.shopMoneyInfoTv = Utils.findRequiredViewAsType(source, R.id.shopMoneyInfoTv, "field 'shopMoneyInfoTv'", TextView.class);
    target.shopXjTv = Utils.findRequiredViewAsType(source, R.id.shopXjTv, "field 'shopXjTv'", TextView.class);
    target.headTabLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'headTabLayout'", TabLayout.class);
    target.oneListv = Utils.findRequiredViewAsType(source, R.id.oneListv, "field 'oneListv'", NOScollListView.class);
    target.twoListv = Utils.findRequiredViewAsType(source, R.id.twoListv, "field 'twoListv'", NOScollListView.class);
    target.threeListv = Utils.findRequiredViewAsType(source, R.id.threeListv, "field 'threeListv'", NOScollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountNoTv = null;
    target.czDateTv = null;
    target.jszqTv = null;
    target.jzMoneyTv = null;
    target.accountStateTv = null;
    target.shopMoneyTv = null;
    target.shopMoneyInfoTv = null;
    target.shopXjTv = null;
    target.headTabLayout = null;
    target.oneListv = null;
    target.twoListv = null;
    target.threeListv = null;

    this.target = null;
  }
}
