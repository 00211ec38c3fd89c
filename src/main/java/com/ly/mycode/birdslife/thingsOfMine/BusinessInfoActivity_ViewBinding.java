/*
 * Wires BusinessInfoActivity's annotated fields to views using ButterKnife. The constructor looks
 * up each id in the source view and assigns the result, cast to its declared type, to the matching
 * field on the target. unbind nulls every field again and releases the target. Each lookup is
 * required, so a missing id or a view of the wrong type fails at construction and names the field
 * in the error.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class BusinessInfoActivity_ViewBinding<T extends BusinessInfoActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind; a null value means the bindings are
   * already cleared.
   */
  protected T target;

  @UiThread
  public BusinessInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView; the quoted text names the
    // field in that error.
    target.faRenTv = Utils.findRequiredViewAsType(source, R.id.faRenTv, "field 'faRenTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.IdCardTv = Utils.findRequiredViewAsType(source, R.id.IdCardTv, "field 'IdCardTv'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.areaTv, "field 'areaTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.yyzzzNameTv = Utils.findRequiredViewAsType(source, R.id.yyzzzNameTv, "field 'yyzzzNameTv'", TextView.class);
    target.yyzzZhuCeNumTv = Utils.findRequiredViewAsType(source, R.id.yyzzZhuCeNumTv, "field 'yyzzZhuCeNumTv'", TextView.class);
    target.zhuCeAddressTv = Utils.findRequiredViewAsType(source, R.id.zhuCeAddressTv, "field 'zhuCeAddressTv'", TextView.class);
    target.expiryTv = Utils.findRequiredViewAsType(source, R.id.expiryTv, "field 'expiryTv'", TextView.class);
    target.edzbMoneyTv = Utils.findRequiredViewAsType(source, R.id.edzbMoneyTv, "field 'edzbMoneyTv'", TextView.class);
    target.curMoneyTv = Utils.findRequiredViewAsType(source, R.id.curMoneyTv, "field 'curMoneyTv'", TextView.class);
    target.shopLogoImgv = Utils.findRequiredViewAsType(source, R.id.shopLogoImgv, "field 'shopLogoImgv'", SimpleDraweeView.class);
    target.shopTypeTv = Utils.findRequiredViewAsType(source, R.id.shopTypeTv, "field 'shopTypeTv'", TextView.class);
    target.shopnameTv = Utils.findRequiredViewAsType(source, R.id.shopnameTv, "field 'shopnameTv'", TextView.class);
    target.shopImgv1 = Utils.findRequiredViewAsType(source, R.id.shopImgv1, "field 'shopImgv1'", SimpleDraweeView.class);
    target.shopImgv2 = Utils.findRequiredViewAsType(source, R.id.shopImgv2, "field 'shopImgv2'", SimpleDraweeView.class);
    target.shopImgv3 = Utils.findRequiredViewAsType(source, R.id.shopImgv3, "field 'shopImgv3'", SimpleDraweeView.class);
    target.shopImgv4 = Utils.findRequiredViewAsType(source, R.id.shopImgv4, "field 'shopImgv4'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding is marked as released even though the
    // target is still reachable through the local variable.
    this.target = null;

    target.faRenTv = null;
    target.phoneTv = null;
    target.IdCardTv = null;
    target.areaTv = null;
    target.addressTv = null;
    target.yyzzzNameTv = null;
    target.yyzzZhuCeNumTv = null;
    target.zhuCeAddressTv = null;
    target.expiryTv = null;
    target.edzbMoneyTv = null;
    target.curMoneyTv = null;
    target.shopLogoImgv = null;
    target.shopTypeTv = null;
    target.shopnameTv = null;
    target.shopImgv1 = null;
    target.shopImgv2 = null;
    target.shopImgv3 = null;
    target.shopImgv4 = null;
  }
}
