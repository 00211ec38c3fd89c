/*
 * Binds the views of a MyThingsFragment layout to the fragment's fields and sends clicks on five
 * views to the fragment's single onClick method, then undoes all of it in unbind. The constructor
 * looks up each id in the source hierarchy and assigns typed fields on the target. It keeps each
 * clickable view in a private field so unbind can later detach that view's listener. The
 * constructor runs on the UI thread before the fragment uses its view fields. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NoScrollGridView;

public class MyThingsFragment_ViewBinding<T extends MyThingsFragment> implements Unbinder {
  /**
   * Held until unbind sets it to null, and that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * These five fields keep the clickable views only so unbind can remove their listeners. The
   * first two views also back fields on the target; the other three are used only for clicks.
   */
  private View view2131689854;

  private View view2131690470;

  private View view2131689856;

  private View view2131690475;

  private View view2131690471;

  @UiThread
  public MyThingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is not in source or the view is not
    // of the given class. The quoted text names the field in that exception's message.
    target.vipGridView = Utils.findRequiredViewAsType(source, R.id.vipGridView, "field 'vipGridView'", NoScrollGridView.class);
    target.shoperLayout = Utils.findRequiredViewAsType(source, R.id.shoperLayout, "field 'shoperLayout'", LinearLayout.class);
    target.shoperGridView = Utils.findRequiredViewAsType(source, R.id.shoperGridView, "field 'shoperGridView'", NoScrollGridView.class);
    // personHeader is both a field and a click target, so the view is found once, cast for the
    // field, and stored for unbind.
    view = Utils.findRequiredView(source, R.id.personHeader, "field 'personHeaderPicv' and method 'onClick'");
    target.personHeaderPicv = Utils.castView(view, R.id.personHeader, "field 'personHeaderPicv'", SimpleDraweeView.class);
    view2131689854 = view;
    // Every listener forwards to the same target.onClick, so that method must tell the views apart
    // by their id. The debouncing base class ignores a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingImgv, "field 'settingImgv' and method 'onClick'");
    target.settingImgv = Utils.castView(view, R.id.settingImgv, "field 'settingImgv'", ImageView.class);
    view2131690470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vipLayout, "field 'vipLayout'", LinearLayout.class);
    target.loginerNameTv = Utils.findRequiredViewAsType(source, R.id.loginerNameTv, "field 'loginerNameTv'", TextView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shopNameTv, "field 'shopNameTv'", TextView.class);
    target.memberIc = Utils.findRequiredViewAsType(source, R.id.member_ic, "field 'memberIc'", ImageView.class);
    // inviteid, exchangeTv and btn_gift_center have no field on the target; they are looked up
    // only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.inviteid, "method 'onClick'");
    view2131689856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeTv, "method 'onClick'");
    view2131690475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gift_center, "method 'onClick'");
    view2131690471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the field clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, the fragment's view fields read null.
    target.vipGridView = null;
    target.shoperLayout = null;
    target.shoperGridView = null;
    target.personHeaderPicv = null;
    target.settingImgv = null;
    target.vipLayout = null;
    target.loginerNameTv = null;
    target.shopNameTv = null;
    target.memberIc = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // listener that points back to the target.
    view2131689854.setOnClickListener(null);
    view2131689854 = null;
    view2131690470.setOnClickListener(null);
    view2131690470 = null;
    view2131689856.setOnClickListener(null);
    view2131689856 = null;
    view2131690475.setOnClickListener(null);
    view2131690475 = null;
    view2131690471.setOnClickListener(null);
    view2131690471 = null;

    // Cleared last, so a second unbind call hits the IllegalStateException above.
    this.target = null;
  }
}
