/*
 * Covers utility payment reached from the home tab's services menu. lifePayment() grants location
 * permissions, logs in and walks through two menus to LifePaymentMainActivity. One test lists and
 * deletes saved accounts. The other picks a water company by city, looks up an account, orders its
 * bill through the coupon and pay screens, and completes payment through the WeChat result entry.
 * Table checks match substrings of the stored JSON, so they depend on key order and exact value
 * formats such as 86.50.
 */
package com.ly.mycode.birdslife.services;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AreaBean;
import com.ly.mycode.birdslife.service.AddLifeAccountDetailActivity;
import com.ly.mycode.birdslife.service.BillDetailActivity;
import com.ly.mycode.birdslife.service.CityChoseeActivity;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.SelectMechaismActivity;
import com.ly.mycode.birdslife.shopping.PayActivity;
import com.ly.mycode.birdslife.shopping.SelectCouponActivity;
import com.ly.mycode.birdslife.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My utility accounts, adding one (the company in my city, the account looked up and saved) and
 * paying the bill (with the coupon picker and the WeChat result), from the home
 * tab's services menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LifePaymentTest extends AppTestBase {

    private Activity lifePayment() {
        // Location permissions are granted before login so the company screen can show the located
        // city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = home("13800000001", "123456");
        click(main, R.id.serviceMadeTv);
        Activity menu = start(nextStarted(main));
        click(menu, R.id.btn_life_service);
        Activity life = start(nextStarted(menu));
        assertEquals(LifePaymentMainActivity.class, life.getClass());
        return life;
    }

    @Test
    public void savedAccountsAreListedAndDeleted() {
        Activity life = lifePayment();
        final ListView list = (ListView) life.findViewById(R.id.list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("电费", text(row, R.id.projectNameTv));
        assertEquals("国网杭州供电公司", text(row, R.id.itemNameTv));
        // Row 0 shows the masked customer name and the account number with its label.
        assertEquals("张*明", text(row, R.id.customerNameTv));
        assertEquals("户号：330300001", text(row, R.id.accountTv));

        // Edit mode adds a delete control to each row, so row 0 is inflated again after the tap.
        click(life, R.id.btn_edit);
        row = list.getAdapter().getView(0, null, list);
        click(row.findViewById(R.id.deleteTv));
        assertEquals("删除成功", awaitToast());
        assertEquals(1, list.getAdapter().getCount());
        String records = replacement.Server.table("lifeRecords");
        // After the delete, the lifeRecords table no longer holds account 330300001 but still
        // holds the other saved account.
        assertFalse(records.contains("330300001"));
        assertTrue(records.contains("330200001"));
    }

    @Test
    public void waterAccountIsFoundSavedAndItsBillPaid() {
        Activity life = lifePayment();
        // Waits for the saved-accounts list to load before tapping add.
        idleUntil(() -> ((ListView) life.findViewById(R.id.list)).getAdapter() != null);
        click(life, R.id.btn_water_add);
        Intent pick = awaitStarted(life);
        // The add tap carries the water group and project ids to the company screen.
        assertEquals("60401", pick.getStringExtra("groupId"));
        assertEquals("c2670", pick.getStringExtra("projectId"));
        Activity companies = start(pick);
        assertEquals(SelectMechaismActivity.class, companies.getClass());

        // the located city (Hangzhou) lists its water companies; another city is chosen from the city list
        final RecyclerView list = (RecyclerView) companies.findViewById(R.id.list);
        // Waits for both the adapter count and two attached children, because rows are read and
        // clicked through getChildAt.
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("杭州市", text(companies.getWindow().getDecorView(), R.id.tv_location));
        click(companies, R.id.tv_location);
        // peek leaves the city screen's intent queued; getNextStartedActivityForResult pops it
        // later to send the chosen city back.
        Activity cities = start(shadowOf(companies).peekNextStartedActivityForResult().intent);
        assertEquals(CityChoseeActivity.class, cities.getClass());
        final ListView cityList = (ListView) cities.findViewById(R.id.listv);
        idleUntil(() -> cityList.getAdapter().getCount() > 2);
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            if ("海口市".equals(((AreaBean) cityList.getAdapter().getItem(i)).getName())) cityList.performItemClick(null, i, i);
        }
        shadowOf(companies).receiveResult(shadowOf(companies).getNextStartedActivityForResult().intent,
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Choosing the other city reloads the company list to its single company.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("海口市", text(companies.getWindow().getDecorView(), R.id.tv_location));
        click(companies, R.id.tv_location);
        cities = start(shadowOf(companies).peekNextStartedActivityForResult().intent);
        // Tapping the current city returns to the located city, and the list goes back to two
        // companies.
        click(cities.findViewById(R.id.currentCityTv));
        shadowOf(companies).receiveResult(shadowOf(companies).getNextStartedActivityForResult().intent,
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("杭州水务集团", text(list.getChildAt(0), R.id.text));

        // the account number: empty, unknown, then one with a bill
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the city screens started before
        }
        // The queue was emptied just before, so nextStarted reads the account screen opened by
        // this tap and not a leftover city screen.
        click(list.getChildAt(0));
        Activity account = start(nextStarted(companies));
        assertEquals(AddLifeAccountDetailActivity.class, account.getClass());
        // The lookup rejects an empty number, reports an unknown one, and opens the bill for
        // 330100001 while saving the account to lifeRecords.
        click(account, R.id.btn_chaxun);
        assertEquals("请输入户号", awaitToast());
        type(account, R.id.et_number, "330100999");
        click(account, R.id.btn_chaxun);
        assertEquals("未查到账单!", awaitToast());
        type(account, R.id.et_number, "330100001");
        click(account, R.id.btn_chaxun);
        Activity bill = start(awaitStarted(account));
        assertEquals(BillDetailActivity.class, bill.getClass());
        String records = replacement.Server.table("lifeRecords");
        assertTrue(records, records.contains("{\"groupId\":\"60401\",\"id\":\"60503\",\"type\":\"chargeForWater\","
                + "\"projectId\":\"c2670\",\"unitId\":\"60211\""));
        assertTrue(records, records.contains("\"customerName\":\"张*明\",\"itemId\":\"60201\",\"account\":\"330100001\"}"));
        assertEquals("￥ 86.50", text(bill.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("330100001", text(bill.getWindow().getDecorView(), R.id.tv_number));

        // the coupon picker gets the bill's goods and amount; the bill is ordered and paid with WeChat
        idleUntil(() -> text(bill.getWindow().getDecorView(), R.id.tv_redpacket).startsWith("红包20元"));
        click(bill, R.id.layout_coupon);
        Intent coupons = shadowOf(bill).getNextStartedActivityForResult().intent;
        assertEquals(SelectCouponActivity.class.getName(), coupons.getComponent().getClassName());
        // The picker receives the bill amount as a double.
        assertEquals(86.5, coupons.getDoubleExtra("price", 0), 0.001);
        shadowOf(bill).getNextStartedActivity();
        click(bill, R.id.btn_pay);
        // Paying creates an order pending payment and passes the price to the pay screen as the
        // string 86.5.
        Intent payIntent = awaitStarted(bill);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("86.5", payIntent.getStringExtra("price"));
        String orders = RechargeTest.order("orderLifeRechargeObj", "330100001").toString();
        assertTrue(orders, orders.contains("\"status\":\"pendingPayment\",\"paid\":false"));
        assertTrue(orders, orders.contains("\"orderLifeRechargeObj\":{\"account\":\"330100001\",\"customerName\":\"张*明\","
                + "\"itemId\":\"60201\",\"itemNum\":\"86.50\",\"projectName\":\"杭州水务集团\",\"lifeType\":\"chargeForWater\"}"));
        Activity pay = start(payIntent);
        click(pay, R.id.rl_weixin);
        assertEquals("正常调起支付", awaitToast());
        // Choosing WeChat keeps the bill's payAmount at 86.50 until the payment result arrives.
        assertTrue(replacement.Server.table("lifeBills").contains("\"account\":\"330100001\",\"customerName\":\"张*明\",\"payAmount\":\"86.50\""));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the stand-in's unpaid answer is not delivered here
        }
        // The payment callback is simulated by building the entry activity directly and passing a
        // PayResp with errCode 0.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intentFor(WXPayEntryActivity.class))
                .setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(MainActivity.class.getName(), awaitStarted(entry).getComponent().getClassName());
        // A successful payment shows the toast, returns to MainActivity, writes a successful
        // top-up for the order and clears the bill's payAmount.
        idleUntil(() -> replacement.Server.table("topUps").contains("\"state\":\"success\""));
        String id = RechargeTest.order("orderLifeRechargeObj", "330100001").get("id").getAsString();
        assertTrue(replacement.Server.table("topUps").contains("\"kind\":\"life\",\"orderId\":\"" + id + "\",\"target\":\"330100001\",\"value\":\"86.50\""));
        assertTrue(replacement.Server.table("lifeBills").contains("\"account\":\"330100001\",\"customerName\":\"张*明\",\"payAmount\":\"\""));

        // the same account again: nothing owed
        click(account, R.id.btn_chaxun);
        Activity paidUp = start(awaitStarted(account));
        assertEquals("未查询到欠费", text(paidUp.getWindow().getDecorView(), R.id.tv_status));
    }
}
