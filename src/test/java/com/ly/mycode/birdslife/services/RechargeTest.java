package com.ly.mycode.birdslife.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.mainPage.ServiceMadeActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.service.RechargeConfrimActivity;
import com.ly.mycode.birdslife.shopping.SelectCouponActivity;
import com.ly.mycode.birdslife.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone credit (the number typed or picked from the contacts) and mobile data from the home tab's
 * services menu, with coupons for a recharge and the WeChat pay result: the stand-in
 * answers unpaid; the test delivers the paid result as WeChat would, which reaches the client-side
 * fulfilment, and the refund the app asks for when a top-up fails.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestBase {

    /** The recharge centre reached from the home tab's services menu, its goods loaded. */
    /** The services menu the recharge centre was opened from. */
    private Activity menu;

    private FragmentActivity rechargeCentre() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = home("13800000001", "123456");
        click(main, R.id.serviceMadeTv);
        menu = start(nextStarted(main));
        assertEquals(ServiceMadeActivity.class, menu.getClass());
        click(menu, R.id.btn_chonzhi_jiaofei);
        return loaded(start(nextStarted(menu)));
    }

    private FragmentActivity loaded(Activity started) {
        final FragmentActivity centre = (FragmentActivity) started;
        assertEquals(RechargeActivity.class, centre.getClass());
        idleUntil(() -> grid(page(centre, 0)).getAdapter() != null && grid(page(centre, 1)).getAdapter() != null);
        return centre;
    }

    private static View page(FragmentActivity centre, int i) {
        return centre.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static GridView grid(View page) {
        return (GridView) page.findViewById(R.id.gridView);
    }

    private static void choose(View page, int i) {
        GridView grid = grid(page);
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.itemLayout).performClick();
    }

    private static String cell(View page, int i) {
        View v = grid(page).getAdapter().getView(i, null, grid(page));
        return text(v, R.id.nameTv) + " " + text(v, R.id.priceTv);
    }

    /**
     * The order whose recharge object (obj) names this number, among the seeded orders of other areas;
     * its id is the one the server gave.
     */
    static JsonObject order(String obj, String number) {
        JsonObject found = null;
        for (JsonElement e : new JsonParser().parse(replacement.Server.table("orders")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(obj) && o.getAsJsonObject(obj).toString().contains(":\"" + number + "\"")) {
                assertTrue("two orders for " + number, found == null);
                found = o;
            }
        }
        assertTrue("no order for " + number, found != null);
        return found;
    }

    /** Confirms on the page and opens the confirm screen it starts. */
    private Activity confirm(FragmentActivity centre, View page) {
        click(page.findViewById(R.id.btn_confirm));
        Activity sure = start(nextStarted(centre));
        assertEquals(RechargeConfrimActivity.class, sure.getClass());
        return sure;
    }

    /** Pays on the confirm screen with WeChat and returns the answer the WeChat stand-in sends back. */
    private Intent payWithWeChat(Activity sure) {
        click(sure, R.id.cb_weixin);
        click(sure, R.id.btn_confirm);
        assertEquals("正常调起支付", awaitToast());
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    /** The coupon picker the page opens for its chosen goods, its list (count rows) loaded. */
    private Activity coupons(FragmentActivity centre, View page, double price, final int count) {
        click(page.findViewById(R.id.layout_coupon));
        Intent pick = shadowOf(centre).peekNextStartedActivityForResult().intent;
        assertEquals(SelectCouponActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(price, pick.getDoubleExtra("price", 0), 0.001);
        Activity coupons = start(pick);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 1);
        return coupons;
    }

    /** Confirms the coupon picker and hands its answer back to the recharge page. */
    private void answer(FragmentActivity centre, Activity coupons) {
        click(coupons, R.id.btn_confirm);
        idleUntil(coupons::isFinishing);
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
                shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** The id of the order the app paid last (its item is the order's id and "-1"). */
    private static String order() {
        return LifeApplication.rechargeorderId.split("-")[0];
    }

    /** What WeChat delivers after a successful payment: its notice to the server, then its answer to the app. */
    private Intent paid() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the screens started before is not the answer looked for
        }
        try {
            HttpURLConnection notice = (HttpURLConnection) new URL("https://m.shop.example/api/v1/payment/notify").openConnection();
            notice.setDoOutput(true);
            notice.getOutputStream().write(("{\"sn\":\"" + LifeApplication.outerSn + "\"}").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, notice.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intentFor(WXPayEntryActivity.class))
                .setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(ShadowToast.showedToast("支付成功"));
        return awaitStarted(entry);
    }

    @Test
    public void phoneCreditWithCouponAndRedPacketIsToppedUpOncePaid() {
        FragmentActivity centre = rechargeCentre();
        View phone = page(centre, 0);
        assertEquals("充话费", text(phone, R.id.tv_class));
        assertEquals("30元 售价30.00元", cell(phone, 0));
        assertEquals("100元 售价100.00元", cell(phone, 2));
        idleUntil(() -> text(phone, R.id.tv_redpacket).startsWith("红包20元"));

        // the phone number is checked
        click(phone.findViewById(R.id.btn_confirm));
        assertTrue(ShadowToast.showedToast("请输入手机号码"));
        ((TextView) phone.findViewById(R.id.et_phone)).setText("1391234");
        click(phone.findViewById(R.id.btn_confirm));
        assertTrue(ShadowToast.showedToast("手机号格式不正确!"));
        assertEquals("电话号码不正确~", ShadowToast.getTextOfLatestToast());

        // 50 yuan, the red packet (10% of it) and a platform coupon
        ((TextView) phone.findViewById(R.id.et_phone)).setText("139 1234 5678");
        choose(phone, 1);
        assertEquals("红包20元 (本次可抵扣￥ 5.0)", text(phone, R.id.tv_redpacket));
        click(phone.findViewById(R.id.swtich_redpacket));
        Activity coupons = coupons(centre, phone, 50.0, 5);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.list_view);
        assertEquals("可用的候鸟优惠券", text(list.getChildAt(0), R.id.title));
        assertEquals("平台通用优惠券\n满50减5", text(list.getChildAt(1), R.id.coupon_type));
        click(list.getChildAt(1).findViewById(R.id.layout_bg));
        answer(centre, coupons);
        assertEquals("1张", text(phone, R.id.coupontv));

        // the order: 50 - 5 - 5, unpaid until WeChat answers
        Activity sure = confirm(centre, phone);
        assertEquals("充值号码: 13912345678", text(sure.getWindow().getDecorView(), R.id.tv_number));
        assertEquals("支付金额: 40.0元", text(sure.getWindow().getDecorView(), R.id.tv_price));
        payWithWeChat(sure);
        JsonObject placed = order("orderRechargePhoneObj", "13912345678");
        String order = placed.toString();
        String id = placed.get("id").getAsString();
        assertTrue(order, order.contains("\"memberId\":\"1001\","));
        assertTrue(order, order.contains("\"status\":\"pendingPayment\",\"paid\":false"));
        assertTrue(order, order.contains("\"price\":50.0,\"freight\":0.0,\"couponDiscount\":5.0,\"redPacketDiscount\":\"5\","
                + "\"presentDiscount\":0.0,\"amount\":40.0"));
        assertTrue(replacement.Server.table("memberCoupons").contains("\"id\":\"40051\",\"memberId\":\"1001\",\"couponId\":\"\",\"state\":\"used\""));

        // paid: the app tops the number up itself and goes home
        Intent home = paid();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(MainActivity.fromPayPage);
        idleUntil(() -> replacement.Server.table("topUps").contains("\"state\":\"success\""));
        String topUps = replacement.Server.table("topUps");
        assertTrue(topUps, topUps.contains("\"kind\":\"phone\",\"orderId\":\"" + order() + "\",\"target\":\"13912345678\",\"value\":\"50.0\""));

        // a data-only number takes no credit: the top-up fails and the app asks for the paid order's refund
        ((TextView) phone.findViewById(R.id.et_phone)).setText("14512345678");
        choose(phone, 0);
        click(phone.findViewById(R.id.swtich_redpacket));
        answer(centre, coupons(centre, phone, 30.0, 3));
        assertEquals("", text(phone, R.id.coupontv));
        payWithWeChat(confirm(centre, phone));
        paid();
        idleUntil(() -> replacement.Server.table("refunds").contains("第三方充值失败"));
        assertTrue(replacement.Server.table("topUps").contains("\"orderId\":\"" + order() + "\",\"target\":\"14512345678\",\"value\":\"30.0\","));
        assertTrue(replacement.Server.table("topUps").contains("\"state\":\"failed\""));
        String refunds = replacement.Server.table("refunds");
        assertTrue(refunds, refunds.contains("\"orderId\":\"" + order() + "\",\"orderItemId\":\"" + order() + "-1\",\"sign\":\"other\","
                + "\"kind\":\"refunds\",\"amount\":\"30.0\",\"reason\":\"第三方充值失败\""));
    }

    @Test
    public void phoneNumberIsPickedFromTheContacts() {
        ContactsStandIn.install();
        FragmentActivity centre = rechargeCentre();
        View phone = page(centre, 0);
        pickContact(centre, phone, 8); // no number
        assertEquals("", text(phone, R.id.et_phone));
        pickContact(centre, phone, 7);
        assertEquals(ContactsStandIn.NUMBER, text(phone, R.id.et_phone));
        Activity sure = confirm(centre, phone);
        assertEquals("充值号码: 13987654321", text(sure.getWindow().getDecorView(), R.id.tv_number));

        // without the contacts permission the page asks for it, and the picker does not open
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        click(menu, R.id.btn_chonzhi_jiaofei);
        centre = loaded(start(nextStarted(menu)));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(centre).getLastRequestedPermission().requestedPermissions[0]);
        click(page(centre, 0).findViewById(R.id.btn_portrait));
        assertEquals("通讯录权限被拒绝~", awaitToast());
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(centre).getNextStartedActivityForResult().intent.getAction()));

        // granted in the system dialog (its answer goes to the activity): the picker then opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        centre.onRequestPermissionsResult(shadowOf(centre).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        click(page(centre, 0).findViewById(R.id.btn_portrait));
        assertEquals(Intent.ACTION_PICK, shadowOf(centre).getNextStartedActivityForResult().intent.getAction());
    }

    /** Offline the goods never come: a tap on the coupon row then has nothing to check, and the screen stays. */
    @Test
    public void offlineTheCouponRowHasNothingToCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = home("13800000001", "123456");
        click(main, R.id.serviceMadeTv);
        menu = start(nextStarted(main));
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(menu, R.id.btn_chonzhi_jiaofei);
        FragmentActivity centre = (FragmentActivity) start(nextStarted(menu));
        assertEquals("请检查网络", awaitToast());
        click(page(centre, 0).findViewById(R.id.layout_coupon));
        assertFalse(centre.isFinishing());
    }

    /** Opens the contacts app from the page and answers with the contact picked there. */
    private void pickContact(FragmentActivity centre, View page, long contact) {
        click(page.findViewById(R.id.btn_portrait));
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContactsStandIn.picked(contact)));
    }

    @Test
    public void mobileDataStaysUnpaidUntilPaidThenIsToppedUp() {
        FragmentActivity centre = rechargeCentre();
        View data = page(centre, 1);
        assertEquals("充流量", text(data, R.id.tv_class));
        assertEquals("500M 售价10.00元", cell(data, 0));
        assertEquals("2G 售价25.00元", cell(data, 2));
        ((TextView) data.findViewById(R.id.et_phone)).setText("13800000001");
        choose(data, 1);
        Activity sure = confirm(centre, data);
        assertEquals("支付金额: 15.0元", text(sure.getWindow().getDecorView(), R.id.tv_price));
        // the screen first looks up the nationwide package for the number; 确认 does nothing until it has
        idleUntil(() -> !TextUtils.isEmpty(LifeApplication.rechargeLiuliangItemid));

        // WeChat answers unpaid: the code's message, the order stays unpaid
        Intent answer = payWithWeChat(sure);
        Activity entry = start(answer);
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        JsonObject order = order("orderRechargePhoneFlowObj", "13800000001");
        assertTrue(order.toString(), order.toString().contains("\"status\":\"pendingPayment\",\"paid\":false"));
        assertFalse(replacement.Server.table("topUps").contains("flow"));

        // another payment, phone credit, is then paid: no data is ordered with it, so no refund is asked for
        View phone = page(centre, 0);
        ((TextView) phone.findViewById(R.id.et_phone)).setText("13800000001");
        choose(phone, 0);
        payWithWeChat(confirm(centre, phone));
        paid();
        idleUntil(() -> replacement.Server.table("topUps").contains("\"state\":\"success\""));
        settle();
        assertFalse(replacement.Server.table("refunds").contains("第三方充值失败"));

        // paid on a second try (WeChat stays chosen): the nationwide 1G package is ordered for the number
        click(sure, R.id.btn_confirm);
        assertEquals("正常调起支付", awaitToast());
        assertEquals(MainActivity.class.getName(), paid().getComponent().getClassName());
        idleUntil(() -> replacement.Server.table("topUps").contains("\"kind\":\"flow\""));
        assertTrue(replacement.Server.table("topUps").contains("\"kind\":\"flow\",\"orderId\":\"" + order() + "\",\"target\":\"13800000001\",\"value\":\"60103\""));
        String logs = replacement.Server.table("paymentLogs");
        assertTrue(logs, logs.contains("weixinAppPaymentPlugin"));
    }
}
