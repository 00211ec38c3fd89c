/*
 * Takes members from the cart's first shop to the confirm screen and checks the order's money and
 * address rules: freight by address, a red packet capped at 10% of the goods, coupons, self-pickup
 * points, and a first address added on the way. Each flow ends by submitting and reading the
 * server's orders, carts, coupon, red packet and payment tables, so the amounts shown on screen
 * are checked against what the server stores. Screens opened for a result are answered through the
 * overridden answer, which keeps the started-activity queue pointed at the next screen, the pay
 * screen.
 */
package com.ly.mycode.birdslife.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.shopping.AddAddressActivity;
import com.ly.mycode.birdslife.shopping.PayActivity;
import com.ly.mycode.birdslife.shopping.SelectCouponActivity;
import com.ly.mycode.birdslife.thingsOfMine.AddressManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Confirm the order (address, freight, red packet), coupons for the order, add a delivery address,
 * and submit and pay (Alipay and WeChat stay unpaid, a zero amount is paid).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSureTest extends AppTestBase {

    /** From the cart of the member, the first shop ticked, to the confirm screen. */
    private Activity orderSure(String account, String password) {
        // Any member can be passed. The cart is reached from a goods detail's cart button, and the
        // first shop is ticked whole before checkout.
        Activity goods = goodsDetail(home(account, password), "海南贵妃芒果");
        click(goods, R.id.gouwucheckLayout);  // the cart, from a goods detail
        Activity cart = start(nextStarted(goods));
        final ListView shops = (ListView) cart.findViewById(R.id.listview);
        idleUntil(() -> shops.getAdapter().getCount() > 0);
        click(shops.getAdapter().getView(0, null, shops).findViewById(R.id.checkImgv));
        click(cart, R.id.jieSuanTv);
        return start(awaitStarted(cart));
    }

    /** Also takes the screen off the list of activities started without a result. */
    @Override
    protected void answer(Activity from, Activity screen) {
        // The picked screen must finish before its result is handed back. Its intent is then taken
        // off the queue, so a later awaitStarted on the confirm screen returns the pay intent
        // instead of this screen.
        idleUntil(screen::isFinishing);
        shadowOf(from).getNextStartedActivity();
        super.answer(from, screen);
    }

    @Test
    public void confirmWithCouponsRedPacketAndAnotherAddressThenPayUnpaid() {
        Activity sure = orderSure("13800000001", "123456");
        idleUntil(() -> text(sure, R.id.yunFeiTv).equals("￥ 10.00"));
        assertEquals("收货人：李海", text(sure, R.id.ricevePersonTv));
        assertEquals("收货地址：海南省海口市龙华区滨海大道88号", text(sure, R.id.riceveAddressTv));
        assertEquals("￥ 77.8", text(sure, R.id.totalMoneysTv));
        // Goods of ￥77.8 plus ￥10.00 freight to the Haikou default address gives ￥87.8.
        assertEquals("￥ 87.8", text(sure, R.id.allPayNumTv));

        // red packet: 20 left, at most 10% of the goods, whole yuan
        idleUntil(() -> text(sure, R.id.tv_redpacket).equals("红包20元 (本次可抵扣￥ 7.0)"));
        click(sure, R.id.swtich_redpacket);
        // 10% of ￥77.8 is ￥7.78, cut to whole yuan as ￥7, well under the 20 left; ￥87.8 − ￥7 =
        // ￥80.8.
        assertEquals("￥ 80.8", text(sure, R.id.allPayNumTv));

        // coupons: the platform one and the shop's apply, the other shop's does not
        click(sure, R.id.layout_coupon);
        Activity coupons = forResult(sure);
        assertEquals(SelectCouponActivity.class, coupons.getClass());
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // Rows 1 and 3 map to coupons 40051 and 40052; together their ￥8 brings ￥80.8 down to
        // ￥72.8.
        click(row(list, 1));
        click(row(list, 3));
        click(coupons, R.id.btn_confirm);
        assertEquals(Arrays.asList("40051", "40052"), shadowOf(coupons).getResultIntent().getStringArrayListExtra("couponIds"));
        answer(sure, coupons);
        assertEquals("2张", text(sure, R.id.coupontv));
        assertEquals("￥ 72.8", text(sure, R.id.allPayNumTv));

        // another address: Guangzhou costs 5 more freight
        click(sure, R.id.btn_riceve_adress);
        Activity manage = forResult(sure);
        assertEquals(AddressManageActivity.class, manage.getClass());
        final ListView addresses = (ListView) manage.findViewById(R.id.lv_address);
        idleUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        addresses.performItemClick(null, 1, 1);
        answer(sure, manage);
        assertEquals("收货地址：广东省广州市天河区天河路385号", text(sure, R.id.riceveAddressTv));
        idleUntil(() -> text(sure, R.id.yunFeiTv).equals("￥ 15.00"));
        // The total rises by the ￥5 of extra freight: ￥72.8 + ￥5 = ￥77.8.
        assertEquals("￥ 77.8", text(sure, R.id.allPayNumTv));

        // submit: the server computes the same totals, uses the coupons and red packet, empties the cart rows
        type(sure, R.id.beiZhuTv, "周末送");
        click(sure, R.id.submitTv);
        Intent payIntent = awaitStarted(sure);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("77.8", payIntent.getStringExtra("price"));
        String orders = replacement.Server.table("orders");
        assertTrue(orders, orders.contains("\"status\":\"pendingPayment\",\"paid\":false,\"orderType\":\"cartOrder\""));
        assertTrue(orders, orders.contains("\"address\":\"天河路385号\""));
        // The stored amount follows the same sum: price 77.8 + freight 15 − coupons 8 − red packet
        // 7 = 77.8. The red packet discount is stored as a string.
        assertTrue(orders, orders.contains("\"memo\":\"周末送\",\"price\":77.8,\"freight\":15.0,\"couponDiscount\":8.0,"
                + "\"redPacketDiscount\":\"7\",\"presentDiscount\":0.0,\"amount\":77.8"));
        String carts = replacement.Server.table("carts");
        // Only the ordered shop's rows 40031 and 40032 leave the cart; 40033, in the other shop,
        // stays.
        assertFalse(carts.contains("40031") || carts.contains("40032"));
        assertTrue(carts.contains("40033"));
        assertTrue(replacement.Server.table("memberCoupons").contains("\"id\":\"40052\",\"memberId\":\"1001\",\"couponId\":\"\",\"state\":\"used\""));
        // Red packet use is kept as a negative entry of the amount taken.
        assertTrue(replacement.Server.table("redPackets").contains("\"amount\":-7.0"));

        // pay: Alipay answers at once without paying; WeChat is called and answers cancelled
        Activity pay = start(payIntent);
        assertEquals("77.8", text(pay, R.id.tv_money));
        click(pay, R.id.rl_alipay);
        assertEquals("支付失败", awaitToast());
        click(pay, R.id.rl_weixin);
        // WeChat's 正常调起支付 toast follows the call, yet the order stays unpaid, and both payment
        // plugins leave a log row.
        assertEquals("正常调起支付", awaitToast());
        orders = replacement.Server.table("orders");
        assertTrue(orders.contains("\"status\":\"pendingPayment\",\"paid\":false"));
        String logs = replacement.Server.table("paymentLogs");
        assertTrue(logs, logs.contains("alipayMobilePaymentPlugin") && logs.contains("weixinAppPaymentPlugin"));
    }

    @Test
    public void zeroAmountOrderWithANewAddressIsPaid() {
        Activity sure = orderSure("13800000002", "888888");
        // Member 1002 has no address yet, so the address text stays at its prompt, and both
        // delivery and self-pickup are refused until one exists.
        idleUntil(() -> text(sure, R.id.riceveAddressTv).equals("添加收货地址"));
        click(sure, R.id.submitTv);
        assertEquals("请添加收货地址！", awaitToast());
        click(sure, R.id.selfLiftingAdreesLayout);
        assertEquals("请先添加收货地址！", awaitToast());

        // add an address on the way
        click(sure, R.id.btn_riceve_adress);
        Activity add = forResult(sure);
        assertEquals(AddAddressActivity.class, add.getClass());
        click(add, R.id.tv_title_right);
        // Save checks the fields in order (consignee, phone, area, detail), so each missing one is
        // reported before the next is filled.
        assertEquals("请输入收货人", awaitToast());
        type(add, R.id.et_name, "王店主");
        click(add, R.id.tv_title_right);
        assertEquals("请输入联系电话", awaitToast());
        type(add, R.id.et_phone, "13800000002");
        click(add, R.id.tv_title_right);
        assertEquals("请选择区域", awaitToast());
        click(add, R.id.tv_area_content);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Item 1 of the first column, then the picker's 确定, gives 广东省广州市天河区, stored on the server
        // as area id 40112.
        columns(picker)[0].performItemClick(null, 1, 1);
        click(viewWithText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("广东省广州市天河区", text(add, R.id.tv_area_content));
        click(add, R.id.tv_title_right);
        assertEquals("请输入详细地址", awaitToast());
        type(add, R.id.et_detail_address, "中山路18号");
        click(add, R.id.tv_title_right);
        assertEquals("保存成功", awaitToast());
        // This member's first address is stored with isDefault true.
        assertTrue(replacement.Server.table("receivers").contains(
                "\"consignee\":\"王店主\",\"phone\":\"13800000002\",\"areaId\":\"40112\",\"address\":\"中山路18号\",\"isDefault\":true"));
        answer(sure, add);
        assertEquals("收货地址：广东省广州市天河区中山路18号", text(sure, R.id.riceveAddressTv));
        // With the new address, this member's order still totals ￥0.0.
        assertEquals("￥ 0.0", text(sure, R.id.allPayNumTv));

        // Guangzhou has no pickup point, so self-pickup is refused
        click(sure, R.id.selfLiftingAdreesLayout);
        click(sure, R.id.submitTv);
        assertEquals("请添加自提地址！", awaitToast());
        // Clicking the address row switches back to delivery so that the submit can go ahead.
        click(sure, R.id.addressLayout);

        // the amount is zero: the app pays it through the zero-amount plugin, for real
        click(sure, R.id.submitTv);
        // With a zero amount the pay screen is skipped and the main screen starts. The order is
        // stored as paid and pendingReview, and its cart row 40034 is removed.
        assertEquals(MainActivity.class.getName(), awaitStarted(sure).getComponent().getClassName());
        assertEquals("支付成功", awaitToast());
        String orders = replacement.Server.table("orders");
        assertTrue(orders, orders.contains("\"memberId\":\"1002\""));
        assertTrue(orders, orders.contains("\"status\":\"pendingReview\",\"paid\":true"));
        assertTrue(orders, orders.contains("\"amount\":0.0"));
        assertFalse(replacement.Server.table("carts").contains("40034"));
    }

    /** The nearest self-pickup point comes first; another is chosen from the list. */
    @Test
    public void chooseASelfPickupPointThenSubmit() {
        Activity sure = orderSure("13800000001", "123456");
        // The nearest point is shown once the screen loads, and its name and address are checked
        // before another is picked.
        idleUntil(() -> text(sure, R.id.selfLiftingStageName).equals("自提地址:候鸟驿站·海口万绿园站"));
        assertEquals("海南省海口市龙华区滨海大道万绿园东门", text(sure, R.id.selfLiftingAddressTv));

        click(sure, R.id.btn_ziti_list);
        Activity points = forResult(sure);
        // The point list opens at the delivery address's city.
        assertEquals("海南省海口市", text(points, R.id.tv_location));
        final ListView list = (ListView) points.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        answer(sure, points);
        assertEquals("自提地址:候鸟驿站·海口骑楼老街站", text(sure, R.id.selfLiftingStageName));
        assertEquals("自提", text(sure, R.id.sendTypeTv));
        // Self-pickup drops the ￥10 freight, so the total is the goods' ￥77.8 alone.
        idleUntil(() -> text(sure, R.id.allPayNumTv).equals("￥ 77.8"));

        click(sure, R.id.submitTv);
        assertEquals("77.8", awaitStarted(sure).getStringExtra("price"));
        String orders = replacement.Server.table("orders");
        // serviceSelfAddress joins the point's name and address with one space.
        assertTrue(orders, orders.contains("\"selfPickUp\":true,\"serviceSelfAddress\":\"候鸟驿站·海口骑楼老街站 海南省海口市龙华区中山路骑楼老街18号\""));
        assertTrue(orders, orders.contains("\"freight\":0.0"));
    }

    /** The nearest self-pickup point, taken as shown, is sent with its name. */
    @Test
    public void submitTheNearestSelfPickupPoint() {
        Activity sure = orderSure("13800000001", "123456");
        idleUntil(() -> text(sure, R.id.selfLiftingStageName).equals("自提地址:候鸟驿站·海口万绿园站"));
        // Tapping the self-pickup row selects the point already shown, without opening the list.
        click(sure, R.id.selfLiftingAdreesLayout);
        click(sure, R.id.submitTv);
        awaitStarted(sure);
        String orders = replacement.Server.table("orders");
        assertTrue(orders, orders.contains("\"selfPickUp\":true,\"serviceSelfAddress\":\"候鸟驿站·海口万绿园站 海南省海口市龙华区滨海大道万绿园东门\""));
    }

    /** The picker's option columns (province, city, district). */
    private static ListView[] columns(Dialog picker) {
        // Views are searched depth first in child order, so the columns come back in layout order:
        // province, city, district.
        java.util.List<ListView> found = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), found);
        return found.toArray(new ListView[0]);
    }

    private static void collect(android.view.View v, java.util.List<ListView> out) {
        // A ListView is both collected and, as a ViewGroup, searched further.
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
