/*
 * Checks the settlement screens an owner reaches from the seller grid: the bill list with its
 * confirm and report actions, a bill's three-tab breakdown, and one billed order's detail and
 * tracking. The bills helper signs in, waits for the grid and starts the settlement screen,
 * optionally after switching shop. It keeps the main and settlement activities in fields for later
 * steps. Each action is checked both on screen and in the server's bills table, which the bill
 * helper reads fresh after every action.
 */
package com.ly.mycode.birdslife.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.thingsOfMine.JieSuanActivity;
import com.ly.mycode.birdslife.thingsOfMine.JieSuanBillInfoActivity;
import com.ly.mycode.birdslife.thingsOfMine.JieSuanDetailActivity;
import com.ly.mycode.birdslife.thingsOfMine.LogisticsActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settlement bills (review, confirm, report as abnormal), a bill's breakdown and one
 * order's detail, as the owner 13800000002: shop 3001's bills, then shop 3002's, whose December bill
 * holds its delivered orders 50011, 160101 and 160102, the refund R160201 and two adjustments.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsTest extends AppTestBase {
    /**
     * Set by bills; used afterwards to reopen the settlement list from the seller menu.
     */
    private MainActivity main;
    /**
     * The settlement list activity, kept so that a bill's detail button can be followed to the
     * screen it starts.
     */
    private Activity billsScreen;

    /** The owner's 我的 tab (in shop 3002 when asked), then 结算, and the bill list once it shows count rows. */
    private ListView bills(boolean otherShop, int count) {
        main = home("13800000002", "888888");
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.shoperGridView);
        // The owner's grid is complete at eight cells, and it must be loaded before position 7 is
        // tapped below.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        if (otherShop) {
            click(main, R.id.exchangeTv);
            // The shop picker is a dialog whose list has no id to look up, so it is found by type.
            // Every row whose text is the shop name gets clicked.
            ListView picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            for (int i = 0; i < picker.getAdapter().getCount(); i++) {
                if ("候鸟便利店".equals(picker.getAdapter().getItem(i).toString())) picker.performItemClick(null, i, i);
            }
            // The switch counts as done once the stored default shop id becomes 3002, so the
            // settlement screen loads that shop's bills.
            idleUntil(() -> "3002".equals(SharedPreferencesHelper.getInstance().getStringSharedDatas("default_shop_id", "")));
        }
        grid.performItemClick(null, 7, 7);
        Intent next = nextStarted(main);
        assertEquals(JieSuanActivity.class.getName(), next.getComponent().getClassName());
        billsScreen = start(next);
        // Returns only once the list holds exactly count rows.
        return list(billsScreen, R.id.listview, count);
    }

    private ListView list(View root, int id, int count) {
        ListView list = (ListView) root.findViewById(id);
        // A list that settles on more or fewer rows than count never satisfies this wait.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private ListView list(Activity a, int id, int count) {
        return list(a.getWindow().getDecorView(), id, count);
    }

    private View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row from its current data. That is
        // why the tests call row again after data changes instead of reusing an earlier view.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Depth-first search in child order. It returns the first view of the type, the root itself
     * included, or null when none matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The bill's row in the server's bills table. */
    private JsonObject bill(String id) {
        // Parses the whole bills table on every call, so each lookup sees the server state after
        // the latest action. A missing id fails the test.
        for (JsonElement e : new JsonParser().parse(replacement.Server.table("bills")).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no bill " + id);
    }

    /** Presses the OK button of the dialog that shows (after typing into its text box when given). */
    private String okInDialog(String typed) {
        // Acts on the most recent dialog, so it must be called right after the button that opens
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // null leaves the reason box untouched; an empty string types an empty reason.
        if (typed != null) ((EditText) dialog.findViewById(R.id.contentEditv)).setText(typed);
        click(dialog.findViewById(R.id.okBtn));
        // Returns the toast that the OK press produces, for the caller to compare.
        return awaitToast();
    }

    @Test
    public void billsReviewedOneConfirmedOneReportedAsAbnormal() {
        // Shop 3001 has three bills. Row 0 is the newest, row 2 is already paid.
        ListView list = bills(false, 3);
        View december = row(list, 0);
        assertEquals("JS202612013001", text(december, R.id.accountNoTv));
        assertEquals("2026-12-01~2026-12-15", text(december, R.id.jszqTv));
        assertEquals("2026-12-16", text(december, R.id.czDateTv));
        // 50005, 50006, 50009 delivered: 81.18 + 26.33 + 74.48 after commission and card fee, + 5.00 adjusted
        assertEquals("186.99", text(december, R.id.jsMoneyTv));
        assertEquals("商家待审核", text(december, R.id.acountStateTv));
        assertEquals("0.00", text(row(list, 1), R.id.jsMoneyTv));
        View settled = row(list, 2);
        assertEquals("已收款", text(settled, R.id.acountStateTv));
        // A paid bill hides its confirm button but keeps its space (INVISIBLE), and its third
        // button only shows details.
        assertEquals(View.INVISIBLE, settled.findViewById(R.id.oneBtn).getVisibility());
        assertEquals("查看详情", text(settled, R.id.threeBtn));

        // confirm the December bill
        click(december.findViewById(R.id.oneBtn));
        // Confirming moves the bill to platformPending on the server. The list then shows it as
        // 运营待审核 with the confirm button hidden.
        assertEquals("账单确认成功！", okInDialog(null));
        assertEquals("platformPending", bill("160001").get("billType").getAsString());
        idleUntil(() -> "运营待审核".equals(text(row(list, 0), R.id.acountStateTv)));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.oneBtn).getVisibility());

        // report the November bill: without a reason the server refuses, with one it is abnormal
        click(row(list, 1).findViewById(R.id.twoBtn));
        // An empty reason is refused with the server's own message, and the bill keeps its
        // tenantPending type.
        assertEquals("请填写异常说明", okInDialog(""));
        assertEquals("tenantPending", bill("160002").get("billType").getAsString());
        click(row(list, 1).findViewById(R.id.twoBtn));
        assertEquals("异常提交成功！", okInDialog("11月20日的订单漏算"));
        JsonObject reported = bill("160002");
        assertEquals("abnormal", reported.get("billType").getAsString());
        assertEquals("11月20日的订单漏算", reported.get("exceptionInfo").getAsString());
        // An abnormal bill shows the same 运营待审核 state label as a confirmed one.
        idleUntil(() -> "运营待审核".equals(text(row(list, 1), R.id.acountStateTv)));

        // an expired session: the list asks to log in again
        SharedPreferencesHelper.getInstance().putSharedDatas("token", "expired");
        // The stored token was just replaced with an expired one, so reopening the settlement list
        // from the seller menu sends the owner to log in again.
        Activity again = sellerMenu(main, "结算");
        Intent login = awaitStarted(again);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with from set to 901.
        assertEquals(901, login.getIntExtra("from", 0));
        assertEquals("登录失效，请重新登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billBreakdownFromTheShopsOrdersThenOneOrdersDetailAndParcel() {
        // Switches to shop 3002 first; its list has two bills.
        ListView list = bills(true, 2);
        assertEquals("JS202612013002", text(row(list, 0), R.id.accountNoTv));
        assertEquals("212.72", text(row(list, 0), R.id.jsMoneyTv));
        assertEquals("待打款", text(row(list, 1), R.id.acountStateTv));
        click(row(list, 0).findViewById(R.id.threeBtn));
        Activity detail = start(nextStarted(billsScreen));
        // The summary adds the three parts: 239.24 − 30.02 + 3.50 = 212.72. Here 3.50 is the two
        // adjustments checked below, 6.00 + (−2.50).
        assertEquals("212.72=239.24 妥投订单-30.02 退单订单+3.50 货款差异调整", text(detail.getWindow().getDecorView(), R.id.shopMoneyInfoTv));

        // 妥投订单: the orders delivered from 1 to 15 December (160103 is still on its way, 160104 was in November)
        ListView delivered = list(detail, R.id.oneListv, 3);
        View oil = row(delivered, 1);
        // Columns per delivered order: number, pay type, amount, commission, card fee, platform
        // gift, settled amount. Worked: 146.00 − 7.30 − 0.88 − 0.00 = 137.82.
        assertEquals(Arrays.asList("20261203160101", "微信支付", "146.00", "7.30", "0.88", "0.00", "137.82"),
                Arrays.asList(text(oil, R.id.orderNoTv), text(oil, R.id.payTypeTv), text(oil, R.id.daiKuanTv),
                        text(oil, R.id.yongJinTv), text(oil, R.id.xykMoneyTv), text(oil, R.id.ptGaveTv), text(oil, R.id.yjGoodMoneyTv)));
        // The third delivered order carries the 5.00 platform gift.
        assertEquals("5.00", text(row(delivered, 2), R.id.ptGaveTv));

        // 退单 and 差异调整明细
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.headTabLayout);
        // Each tab shows its own list; the refund list holds one row.
        tabs.getTabAt(1).select();
        View refund = row(list(detail, R.id.twoListv, 1), 0);
        // The refund's last column is 31.60 less 1.58 commission, 30.02, the amount subtracted in
        // the summary.
        assertEquals(Arrays.asList("R160201", "20261208160102", "31.60", "1.58", "30.02"),
                Arrays.asList(text(refund, R.id.tuiDanNoTv), text(refund, R.id.orderNoTv), text(refund, R.id.tuiKuanNumTv),
                        text(refund, R.id.yongJinTv), text(refund, R.id.xykMoneyTv)));
        tabs.getTabAt(2).select();
        ListView adjusted = list(detail, R.id.threeListv, 2);
        assertEquals("调账金额：6.00", text(row(adjusted, 0), R.id.adjustAmountTv));
        assertEquals("调账金额：-2.50", text(row(adjusted, 1), R.id.adjustAmountTv));

        // one order of the bill, its receiver and parcel, its goods
        tabs.getTabAt(0).select();
        // Clicking row 1 passes that order's id 160101, not its order number, to the detail
        // screen.
        delivered.performItemClick(oil, 1, 1);
        Intent next = nextStarted(detail);
        assertEquals("160101", next.getStringExtra("orderId"));
        Activity order = start(next);
        assertTrue(order instanceof JieSuanBillInfoActivity);
        View root = order.getWindow().getDecorView();
        idleUntil(() -> "20261203160101".equals(text(root, R.id.orderNoTv)));
        assertEquals("已完成", text(root, R.id.orderStateTv));
        assertEquals("微信支付", text(root, R.id.payTypeTv));
        assertEquals("工作日送货", text(root, R.id.shoperBeiZhuTv));
        // The detail switches between a receiver section and a goods section with these buttons.
        // The test returns to the receiver section before tapping the tracking button.
        click(order, R.id.reseveInfoBtn);
        assertEquals("王大海", text(root, R.id.reseveManTv));
        assertEquals("YT1601010001", text(root, R.id.logisticsNoTv));
        click(order, R.id.goodsInfoBtn);
        assertEquals("￥ 146.00", text(root, R.id.heJiTv));
        assertEquals("压榨花生油5L", text(row(list(root, R.id.goodsListv, 1), 0), R.id.goodsNameTv));
        click(order, R.id.reseveInfoBtn);
        click(order, R.id.reviewLogisticBtn);
        Intent track = nextStarted(order);
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        // The parcel's tracking list must reach three entries.
        list(start(track), R.id.wlListv, 3);

        // a November bill with no refunds: the tab tells there is nothing
        click(row(list, 1).findViewById(R.id.threeBtn));
        // The second bill's breakdown has one delivered order.
        Activity november = start(nextStarted(billsScreen));
        list(november, R.id.oneListv, 1);
        ((TabLayout) november.findViewById(R.id.headTabLayout)).getTabAt(1).select();
        // With no refunds, the 退单 tab shows a 无数据 toast instead of rows.
        idleUntil(() -> "无数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
