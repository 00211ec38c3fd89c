/*
 * Binds the name text, logo image and selection checkbox of one collection row into a ViewHolder's
 * fields, and clears them again on unbind. The constructor must run before the holder's fields are
 * read, and unbind may run only once per binding.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;

public class CollectionShopSiteFragment$SiteShopAdapter$ViewHolder_ViewBinding<T extends CollectionShopSiteFragment.SiteShopAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public CollectionShopSiteFragment$SiteShopAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", SimpleDraweeView.class);
    target.selectImgv = Utils.findRequiredViewAsType(source, R.id.selectImgv, "field 'selectImgv'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.nameTv = null;
    target.smallImgv = null;
    target.selectImgv = null;
    this.target = null;
  }
}
