/*
 * Connects a shop dialog's view holder to the views of its layout. The constructor looks up every
 * bound id inside the given root view and stores it in the matching holder field, and unbind
 * clears those fields again so the holder no longer references the views. unbind may be called
 * only once per instance.
 */
package com.ly.mycode.birdslife.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class Dianpudialog$ViewHolder_ViewBinding<T extends Dianpudialog.ViewHolder> implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public Dianpudialog$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // stated class. The quoted field name appears in that error, so a layout mismatch names the
    // holder field.
    target.imageTop = Utils.findRequiredViewAsType(source, R.id.image_top, "field 'imageTop'", ImageView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRenzhen = Utils.findRequiredViewAsType(source, R.id.tv_renzhen, "field 'tvRenzhen'", TextView.class);
    target.tvGonggao = Utils.findRequiredViewAsType(source, R.id.tv_gonggao, "field 'tvGonggao'", TextView.class);
    target.tvShoucangrenshu = Utils.findRequiredViewAsType(source, R.id.tv_shoucangrenshu, "field 'tvShoucangrenshu'", TextView.class);
    target.tvQuanbushangpin = Utils.findRequiredViewAsType(source, R.id.tv_quanbushangpin, "field 'tvQuanbushangpin'", TextView.class);
    target.tvHaopinglv = Utils.findRequiredViewAsType(source, R.id.tv_haopinglv, "field 'tvHaopinglv'", TextView.class);
    target.btnShoucang = Utils.findRequiredViewAsType(source, R.id.btn_shoucang, "field 'btnShoucang'", ImageView.class);
    target.btnKefu = Utils.findRequiredViewAsType(source, R.id.btn_kefu, "field 'btnKefu'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    // This one is needed only as a plain View, so no type check applies.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageTop = null;
    target.ivPicture = null;
    target.tvName = null;
    target.tvRenzhen = null;
    target.tvGonggao = null;
    target.tvShoucangrenshu = null;
    target.tvQuanbushangpin = null;
    target.tvHaopinglv = null;
    target.btnShoucang = null;
    target.btnKefu = null;
    target.btnClose = null;
    target.view = null;

    this.target = null;
  }
}
