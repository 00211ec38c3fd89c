/*
 * Looks up the four popup views of ToutiaoInfoActivity.PopViewHolder in a source view and stores
 * them in the holder's fields, and unbind clears them again. The constructor fills every field at
 * once. The binding can be cleared only once, because unbind nulls target and a second call then
 * throws.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.RichText;

public class ToutiaoInfoActivity$PopViewHolder_ViewBinding<T extends ToutiaoInfoActivity.PopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ToutiaoInfoActivity$PopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, with an error naming the quoted field, if the id is missing from
    // source or the view there has another type.
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", RichText.class);
    target.btnShoucang = Utils.findRequiredViewAsType(source, R.id.btn_shoucang, "field 'btnShoucang'", RichText.class);
    target.btnJubao = Utils.findRequiredViewAsType(source, R.id.btn_jubao, "field 'btnJubao'", RichText.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RoundLinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnShare = null;
    target.btnShoucang = null;
    target.btnJubao = null;
    target.layout = null;

    this.target = null;
  }
}
