/*
 * Connects PersonModifyActivity to its layout. The constructor looks up each required view in
 * source and assigns it to the matching field of target. It also hooks five clickable views to
 * target.onViewCilcked through debouncing listeners, and keeps those five views in private fields
 * so unbind can detach their listeners later. unbind must run exactly once after construction; a
 * second call throws because target has already been cleared.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class PersonModifyActivity_ViewBinding<T extends PersonModifyActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the marker that the bindings
   * are gone.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the same view is also exposed through
   * target.subTypeLayout.
   */
  private View viewSubTypeLayout;

  private View viewFinishedTv;

  private View viewDepartmentLayout;

  private View viewRoleLayout;

  private View viewFirstTypeLayout;

  @UiThread
  public PersonModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is missing from source or
    // the view is not of the given class, so a layout change shows up here rather than as a later
    // null.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, R.id.departmentTv, "field 'departmentTv'", TextView.class);
    target.rolesTv = Utils.findRequiredViewAsType(source, R.id.rolesTv, "field 'rolesTv'", TextView.class);
    target.fistTypeTv = Utils.findRequiredViewAsType(source, R.id.fistTypeTv, "field 'fistTypeTv'", TextView.class);
    target.subTypeTv = Utils.findRequiredViewAsType(source, R.id.subTypeTv, "field 'subTypeTv'", TextView.class);
    target.discribeTv = Utils.findRequiredViewAsType(source, R.id.discribeTv, "field 'discribeTv'", EditText.class);
    // subTypeLayout both fills a field and takes a click, so it is found untyped first and then
    // cast, and the same view object goes to both the listener and the field.
    view = Utils.findRequiredView(source, R.id.subTypeLayout, "field 'subTypeLayout' and method 'onViewCilcked'");
    target.subTypeLayout = Utils.castView(view, R.id.subTypeLayout, "field 'subTypeLayout'", LinearLayout.class);
    viewSubTypeLayout = view;
    // All five listeners pass the clicked view to the same handler, which must tell them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
    // finishedTv, departmentLayout, roleLayout and firstTypeLayout only take clicks; no target
    // field receives them, so the private field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.finishedTv, "method 'onViewCilcked'");
    viewFinishedTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.departmentLayout, "method 'onViewCilcked'");
    viewDepartmentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roleLayout, "method 'onViewCilcked'");
    viewRoleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.firstTypeLayout, "method 'onViewCilcked'");
    viewFirstTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the view fields below
    // after they were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target's fields drops the activity's references to the views after unbind.
    target.etName = null;
    target.departmentTv = null;
    target.rolesTv = null;
    target.fistTypeTv = null;
    target.subTypeTv = null;
    target.discribeTv = null;
    target.subTypeLayout = null;

    // Each listener is removed before its reference is dropped, because each anonymous listener
    // holds target and would keep it reachable from the view.
    viewSubTypeLayout.setOnClickListener(null);
    viewSubTypeLayout = null;
    viewFinishedTv.setOnClickListener(null);
    viewFinishedTv = null;
    viewDepartmentLayout.setOnClickListener(null);
    viewDepartmentLayout = null;
    viewRoleLayout.setOnClickListener(null);
    viewRoleLayout = null;
    viewFirstTypeLayout.setOnClickListener(null);
    viewFirstTypeLayout = null;

    this.target = null;
  }
}
