/*
 * Attaches an OrderDetailActivity to its inflated layout. The constructor finds each required view
 * inside source, casts it and stores it in the matching field of target. It also hooks the four
 * action text views to target.onOrderDeal and allTKBtn to target.doRefundForOrder. The five
 * private view fields keep the clickable views so that unbind can later take their listeners off.
 * Calls must go constructor first, then unbind once; unbind nulls every field it set and throws on
 * a second call.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;

/**
 * The type parameter lets the same binding serve a subclass of OrderDetailActivity while the
 * listeners still call its methods directly.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these five fields holds one view that got a click listener; only unbind reads them, to
   * remove those listeners after the target's own fields are nulled.
   */
  private View view2131689950;

  private View view2131689951;

  private View view2131689952;

  private View view2131689953;

  private View view2131689934;

  /**
   * Must run on the main thread. Utils throws IllegalStateException when an id is absent from
   * source or the view has the wrong class, so a layout missing, say, tv_lijian_redpacket stops
   * binding there with the earlier fields already assigned.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.orderStateTv = Utils.findRequiredViewAsType(source, R.id.orderStateTv, "field 'orderStateTv'", TextView.class);
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.orderIdTv, "field 'orderIdTv'", TextView.class);
    target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.orderDateTv, "field 'orderDateTv'", TextView.class);
    target.ricevePersonTv = Utils.findRequiredViewAsType(source, R.id.ricevePersonTv, "field 'ricevePersonTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.riceveAddressTv = Utils.findRequiredViewAsType(source, R.id.riceveAddressTv, "field 'riceveAddressTv'", TextView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shopNameTv, "field 'shopNameTv'", TextView.class);
    target.goodsListview = Utils.findRequiredViewAsType(source, R.id.goodsListview, "field 'goodsListview'", NOScollListView.class);
    target.commenderTv = Utils.findRequiredViewAsType(source, R.id.commenderTv, "field 'commenderTv'", TextView.class);
    target.sendTypeTv = Utils.findRequiredViewAsType(source, R.id.sendTypeTv, "field 'sendTypeTv'", TextView.class);
    target.beiZhuTv = Utils.findRequiredViewAsType(source, R.id.beiZhuTv, "field 'beiZhuTv'", TextView.class);
    // Clickable views are fetched untyped first because the same View object becomes the typed
    // target field, the saved field for unbind and the listener host. The text names both field
    // and method so a failure message points at both.
    View view = Utils.findRequiredView(source, R.id.oneActionTv, "field 'oneActionTv' and method 'onOrderDeal'");
    target.oneActionTv = Utils.castView(view, R.id.oneActionTv, "field 'oneActionTv'", TextView.class);
    view2131689950 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous one is still
    // pending, so a quick double tap reaches onOrderDeal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderDeal(p0);
      }
    });
    // All four action views call the same handler, which gets the clicked view as p0 and can only
    // tell the buttons apart through it.
    view = Utils.findRequiredView(source, R.id.twoActionTv, "field 'twoActionTv' and method 'onOrderDeal'");
    target.twoActionTv = Utils.castView(view, R.id.twoActionTv, "field 'twoActionTv'", TextView.class);
    view2131689951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderDeal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.threeActionTv, "field 'threeActionTv' and method 'onOrderDeal'");
    target.threeActionTv = Utils.castView(view, R.id.threeActionTv, "field 'threeActionTv'", TextView.class);
    view2131689952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderDeal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourActionTv, "field 'fourActionTv' and method 'onOrderDeal'");
    target.fourActionTv = Utils.castView(view, R.id.fourActionTv, "field 'fourActionTv'", TextView.class);
    view2131689953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderDeal(p0);
      }
    });
    // The field is sendLayout but the lookup uses the id sendRLayout; renaming either side alone
    // breaks the binding.
    target.sendLayout = Utils.findRequiredViewAsType(source, R.id.sendRLayout, "field 'sendLayout'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.orderHomeTv = Utils.findRequiredViewAsType(source, R.id.orderHomeTv, "field 'orderHomeTv'", TextView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommendLayout, "field 'recommendLayout'", RelativeLayout.class);
    target.totalMoneysTv = Utils.findRequiredViewAsType(source, R.id.totalMoneysTv, "field 'totalMoneysTv'", TextView.class);
    target.yunFeiTv = Utils.findRequiredViewAsType(source, R.id.yunFeiTv, "field 'yunFeiTv'", TextView.class);
    target.allPayNumTv = Utils.findRequiredViewAsType(source, R.id.allPayNumTv, "field 'allPayNumTv'", TextView.class);
    // allTKBtn is the one view routed to doRefundForOrder rather than onOrderDeal.
    view = Utils.findRequiredView(source, R.id.allTKBtn, "field 'allTKBtn' and method 'doRefundForOrder'");
    target.allTKBtn = Utils.castView(view, R.id.allTKBtn, "field 'allTKBtn'", TextView.class);
    view2131689934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRefundForOrder(p0);
      }
    });
    target.tvLijianCoupon = Utils.findRequiredViewAsType(source, R.id.tv_lijian_coupon, "field 'tvLijianCoupon'", TextView.class);
    target.tvLijian = Utils.findRequiredViewAsType(source, R.id.tv_lijian, "field 'tvLijian'", TextView.class);
    target.girdZengpin = Utils.findRequiredViewAsType(source, R.id.gird_zengpin, "field 'girdZengpin'", NoScrollGridView.class);
    target.layoutZenpin = Utils.findRequiredViewAsType(source, R.id.layout_zenpin, "field 'layoutZenpin'", LinearLayout.class);
    target.tvLijianRedpacket = Utils.findRequiredViewAsType(source, R.id.tv_lijian_redpacket, "field 'tvLijianRedpacket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind here instead of letting it fail on the null target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing these fields drops the activity's references to its views.
    target.orderStateTv = null;
    target.orderIdTv = null;
    target.orderDateTv = null;
    target.ricevePersonTv = null;
    target.phoneTv = null;
    target.riceveAddressTv = null;
    target.shopNameTv = null;
    target.goodsListview = null;
    target.commenderTv = null;
    target.sendTypeTv = null;
    target.beiZhuTv = null;
    target.oneActionTv = null;
    target.twoActionTv = null;
    target.threeActionTv = null;
    target.fourActionTv = null;
    target.sendLayout = null;
    target.titleTv = null;
    target.orderHomeTv = null;
    target.recommendLayout = null;
    target.totalMoneysTv = null;
    target.yunFeiTv = null;
    target.allPayNumTv = null;
    target.allTKBtn = null;
    target.tvLijianCoupon = null;
    target.tvLijian = null;
    target.girdZengpin = null;
    target.layoutZenpin = null;
    target.tvLijianRedpacket = null;

    // The listeners capture target, so leaving them on the views would keep the activity reachable
    // from the view tree. Each listener is removed before its field is nulled.
    view2131689950.setOnClickListener(null);
    view2131689950 = null;
    view2131689951.setOnClickListener(null);
    view2131689951 = null;
    view2131689952.setOnClickListener(null);
    view2131689952 = null;
    view2131689953.setOnClickListener(null);
    view2131689953 = null;
    view2131689934.setOnClickListener(null);
    view2131689934 = null;

    // Nulled last so any later unbind call trips the guard above.
    this.target = null;
  }
}
