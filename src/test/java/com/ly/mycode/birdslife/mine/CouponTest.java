/*
 * Exercises the coupon side of a signed-in member's 我的 tab under Robolectric: the red-packet
 * figure, and the coupon screen with its four pager tabs of unused, used, expired and all coupons.
 * Each test signs in with mineTab and opens a member-grid screen through vip. It reads a tab's
 * adapter only after tab has waited for the expected row count. Taps on unused coupons are checked
 * through the Intent that nextStarted returns. Only the goods list is actually started, so that
 * one of its rows can be followed on to the goods page.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.getGoodsByIdsBean;
import com.ly.mycode.birdslife.dataBean.login.ShowCouponBean;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.shopping.ShoppingActivity;
import com.ly.mycode.birdslife.thingsOfMine.CouponUseGoodsListActivity;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The red-packet balance, my coupons by state (and all of them), using a coupon where it applies. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends MineTestBase {

    /** The list of one coupon tab once it shows count rows. */
    private ListView tab(Activity coupons, int page, int count) {
        // Setting the current item makes that page the shown one. The list is then looked up
        // inside that page's fragment view, because every page carries its own list with the same
        // id.
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.coupon_contentPager);
        pager.setCurrentItem(page);
        ListView list = (ListView) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.conLv);
        // The wait is for the exact count, not just an adapter, so the rows read afterwards come
        // from the finished load.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private ShowCouponBean coupon(ListView list, int i) {
        return (ShowCouponBean) list.getAdapter().getItem(i);
    }

    @Test
    public void redPacketBalance() {
        mineTab("13800000001", "123456");
        // The red-packet screen is found by its grid label. The figure is awaited rather than
        // asserted at once, because 20 appears only after the screen's data arrives.
        Activity packets = vip("红包");
        idleUntil(() -> "20".equals(text(packets, R.id.tv_cash)));
    }

    @Test
    public void myCouponsByStateAndWhereTheyApply() {
        // 13900090001 holds coupons in every state (member 1001's are checkout's, all unused)
        mineTab("13900090001", "123456");
        Activity coupons = vip("优惠券");
        ListView unused = tab(coupons, 0, 3);
        assertEquals("椰子糖限量1元券", coupon(unused, 1).getCouponName());
        assertEquals("notUser", coupon(unused, 1).getType());
        ListView used = tab(coupons, 1, 1);
        assertEquals("特产满50减10", coupon(used, 0).getCouponName());
        ListView expired = tab(coupons, 2, 1);
        assertEquals("国庆满100减20", coupon(expired, 0).getCouponName());
        // Unused holds 3 coupons, used 1 and expired 1, so the all tab on page 3 expects 3 + 1 + 1
        // = 5 rows.
        ListView all = tab(coupons, 3, 5);
        assertEquals("abandoned", coupon(all, 1).getType());
        assertEquals("used", coupon(all, 2).getType());

        // a coupon for named goods lists them; a goods opens its page
        unused = tab(coupons, 0, 3);
        // performItemClick takes the position and a row id, which is passed equal to the position.
        // A null view is enough for the screen's item listener to start the next screen.
        unused.performItemClick(null, 1, 1);
        Intent toGoods = nextStarted(coupons);
        assertEquals(CouponUseGoodsListActivity.class.getName(), toGoods.getComponent().getClassName());
        // Row 1 is the coupon for named goods, and the ids extra joins their goods ids with a
        // comma. The goods list then loads 2 rows, one per id, and its row 1 opens 10005, the
        // second id.
        assertEquals("10001,10005", toGoods.getStringExtra("ids"));
        Activity goods = start(toGoods);
        ListView goodsList = (ListView) goods.findViewById(R.id.listview);
        idleUntil(() -> goodsList.getAdapter() != null && goodsList.getAdapter().getCount() == 2);
        assertEquals("兴隆咖啡礼盒", ((getGoodsByIdsBean.ResultObjectBean) goodsList.getAdapter().getItem(1)).getName());
        goodsList.performItemClick(null, 1, 1);
        Intent toDetail = nextStarted(goods);
        assertEquals(ShopHtmlActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("10005", toDetail.getStringExtra("goodsId"));

        // a platform coupon leads to the shopping home, a shop coupon without named goods to its shop
        unused.performItemClick(null, 2, 2);
        assertEquals(ShoppingActivity.class.getName(), nextStarted(coupons).getComponent().getClassName());
        unused.performItemClick(null, 0, 0);
        Intent toShop = nextStarted(coupons);
        assertEquals(DianPuActivity.class.getName(), toShop.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ServiceZoneBean> shops = (ArrayList<ServiceZoneBean>) toShop.getSerializableExtra("shopList");
        assertEquals("40001", shops.get(0).getShopId());
    }
}
