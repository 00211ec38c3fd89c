/*
 * Attaches an OrderSureActivity to its inflated layout. The constructor finds each required view
 * in source, casts it and writes it into target's field, and sends clicks from six views to the
 * single target.onViewClicked method. Three of those six (layout_coupon, btn_riceve_adress,
 * btn_ziti_list) have no target field and are held only in this class, for listener removal. The
 * private view fields are filled by the constructor and detached and cleared by unbind. Unbind
 * must follow construction and may run only once.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.SwitchView;

/**
 * Generic over OrderSureActivity so a subclass can be bound and still receive onViewClicked calls.
 */
public class OrderSureActivity_ViewBinding<T extends OrderSureActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Six saved clickable views, in the order they were bound; unbind walks them in that same order
   * to take their listeners off.
   */
  private View view2131689956;

  private View view2131689941;

  private View view2131689959;

  private View view2131689694;

  private View view2131689957;

  private View view2131689964;

  /**
   * Must be called on the main thread. Any id missing from source, or a view of another class than
   * requested, makes Utils throw IllegalStateException and leaves binding half done.
   */
  @UiThread
  public OrderSureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ricevePersonTv = Utils.findRequiredViewAsType(source, R.id.ricevePersonTv, "field 'ricevePersonTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.riceveAddressTv = Utils.findRequiredViewAsType(source, R.id.riceveAddressTv, "field 'riceveAddressTv'", TextView.class);
    target.goodsListview = Utils.findRequiredViewAsType(source, R.id.goodsListview, "field 'goodsListview'", NOScollListView.class);
    target.submitTv = Utils.findRequiredViewAsType(source, R.id.submitTv, "field 'submitTv'", TextView.class);
    target.jsMoneyTv = Utils.findRequiredViewAsType(source, R.id.jsMoneyTv, "field 'jsMoneyTv'", TextView.class);
    // The address block is fetched untyped first because the same View becomes the typed field,
    // the saved field and the listener host. The cast requires a RoundLinearLayout under that id.
    View view = Utils.findRequiredView(source, R.id.addressLayout, "field 'addressLayout' and method 'onViewClicked'");
    target.addressLayout = Utils.castView(view, R.id.addressLayout, "field 'addressLayout'", RoundLinearLayout.class);
    view2131689956 = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.rightarw = Utils.findRequiredViewAsType(source, R.id.rightarw, "field 'rightarw'", ImageView.class);
    target.coupontv = Utils.findRequiredViewAsType(source, R.id.coupontv, "field 'coupontv'", TextView.class);
    target.sendTypeTv = Utils.findRequiredViewAsType(source, R.id.sendTypeTv, "field 'sendTypeTv'", TextView.class);
    // Here beiZhuTv is looked up as an EditText, so a plain TextView under that id fails the type
    // check.
    target.beiZhuTv = Utils.findRequiredViewAsType(source, R.id.beiZhuTv, "field 'beiZhuTv'", EditText.class);
    target.totalMoneysTv = Utils.findRequiredViewAsType(source, R.id.totalMoneysTv, "field 'totalMoneysTv'", TextView.class);
    target.yunFeiTv = Utils.findRequiredViewAsType(source, R.id.yunFeiTv, "field 'yunFeiTv'", TextView.class);
    target.tvLijian = Utils.findRequiredViewAsType(source, R.id.tv_lijian, "field 'tvLijian'", TextView.class);
    target.tvLijianCoupon = Utils.findRequiredViewAsType(source, R.id.tv_lijian_coupon, "field 'tvLijianCoupon'", TextView.class);
    target.allPayNumTv = Utils.findRequiredViewAsType(source, R.id.allPayNumTv, "field 'allPayNumTv'", TextView.class);
    // onViewClicked receives each of the six clicked views as p0, which is its only way to tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.sendRLayout, "field 'sendRLayout' and method 'onViewClicked'");
    target.sendRLayout = Utils.castView(view, R.id.sendRLayout, "field 'sendRLayout'", RelativeLayout.class);
    view2131689941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.girdZengpin = Utils.findRequiredViewAsType(source, R.id.gird_zengpin, "field 'girdZengpin'", NoScrollGridView.class);
    target.layoutZenpin = Utils.findRequiredViewAsType(source, R.id.layout_zenpin, "field 'layoutZenpin'", LinearLayout.class);
    target.selfLiftingStageName = Utils.findRequiredViewAsType(source, R.id.selfLiftingStageName, "field 'selfLiftingStageName'", TextView.class);
    target.selfLiftingAddressTv = Utils.findRequiredViewAsType(source, R.id.selfLiftingAddressTv, "field 'selfLiftingAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selfLiftingAdreesLayout, "field 'selfLiftingAdreesLayout' and method 'onViewClicked'");
    target.selfLiftingAdreesLayout = Utils.castView(view, R.id.selfLiftingAdreesLayout, "field 'selfLiftingAdreesLayout'", RoundLinearLayout.class);
    view2131689959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvRedpacket = Utils.findRequiredViewAsType(source, R.id.tv_redpacket, "field 'tvRedpacket'", TextView.class);
    target.swtichRedpacket = Utils.findRequiredViewAsType(source, R.id.swtich_redpacket, "field 'swtichRedpacket'", SwitchView.class);
    target.layoutRedpacket = Utils.findRequiredViewAsType(source, R.id.layout_redpacket, "field 'layoutRedpacket'", RelativeLayout.class);
    target.tvLijianRedpacket = Utils.findRequiredViewAsType(source, R.id.tv_lijian_redpacket, "field 'tvLijianRedpacket'", TextView.class);
    // This view and the two below are bound only for their click. With no target field, the
    // private field is the sole reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onViewClicked'");
    view2131689694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_riceve_adress, "method 'onViewClicked'");
    view2131689957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ziti_list, "method 'onViewClicked'");
    view2131689964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind before it reaches view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling these fields drops the activity's hold on its views; the three click-only views are
    // not among them.
    target.ricevePersonTv = null;
    target.phoneTv = null;
    target.riceveAddressTv = null;
    target.goodsListview = null;
    target.submitTv = null;
    target.jsMoneyTv = null;
    target.addressLayout = null;
    target.subTitleTv = null;
    target.titleTv = null;
    target.rightarw = null;
    target.coupontv = null;
    target.sendTypeTv = null;
    target.beiZhuTv = null;
    target.totalMoneysTv = null;
    target.yunFeiTv = null;
    target.tvLijian = null;
    target.tvLijianCoupon = null;
    target.allPayNumTv = null;
    target.sendRLayout = null;
    target.girdZengpin = null;
    target.layoutZenpin = null;
    target.selfLiftingStageName = null;
    target.selfLiftingAddressTv = null;
    target.selfLiftingAdreesLayout = null;
    target.tvDistance = null;
    target.tvRedpacket = null;
    target.swtichRedpacket = null;
    target.layoutRedpacket = null;
    target.tvLijianRedpacket = null;

    // Each listener captures target, so it is removed before the saved view is nulled; otherwise
    // the view tree would keep the activity reachable.
    view2131689956.setOnClickListener(null);
    view2131689956 = null;
    view2131689941.setOnClickListener(null);
    view2131689941 = null;
    view2131689959.setOnClickListener(null);
    view2131689959 = null;
    view2131689694.setOnClickListener(null);
    view2131689694 = null;
    view2131689957.setOnClickListener(null);
    view2131689957 = null;
    view2131689964.setOnClickListener(null);
    view2131689964 = null;

    // Cleared last so the guard above rejects any later call.
    this.target = null;
  }
}
