/*
 * Robolectric tests cover MainActivity's 消息 tab and the screens it leads to. Each is checked both
 * through the UI and through the replacement server's notifications table. messageTab signs in or
 * stays a guest, switches to the tab and waits for its list. notification reads one row of the
 * table by id, so a test can see what the server marked read or deleted. tick and confirm act as
 * the user does in edit mode and in the confirm dialog. modifyReadElsewhere and post send requests
 * through xUtils as another device would, so a test can change server state outside the app and
 * watch the tab react, including on a JPush delivery.
 */
package com.ly.mycode.birdslife.infomation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.circle.HelpNotiDetailActivity;
import com.ly.mycode.birdslife.circle.MyNoticeDetailActivity;
import com.ly.mycode.birdslife.circle.ShowDetailActivity;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.GonggaoDetailActivity;
import com.ly.mycode.birdslife.mainPage.NotiDetailActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.shopping.OrderDetailActivity;
import com.ly.mycode.birdslife.thingsOfMine.ConcernActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab (with what other members do), order messages, system notices, a station notice
 * and a notice without a page, from MainActivity's 消息 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {

    /**
     * Set by messageTab and read by the lambdas and helpers, so each test calls messageTab before
     * it uses main.
     */
    private MainActivity main;

    /** Signs in (or not), opens the 消息 tab and waits for its list to show count rows. */
    private ListView messageTab(String account, String password, int count) {
        // A null account and password leave the user a guest.
        main = home(account, password);
        main.findViewById(R.id.tab_msg).performClick();
        // The list view may not exist until the tab's content is built, so it is looked up again
        // and null-checked on every poll before its count is compared.
        idleUntil(() -> main.findViewById(R.id.contentListview) != null
                && ((ListView) main.findViewById(R.id.contentListview)).getAdapter().getCount() == count);
        return (ListView) main.findViewById(R.id.contentListview);
    }

    private JsonObject notification(String id) {
        // The table is JSON array text and is scanned in order for a matching id. A null result is
        // read by the tests as a deleted notification.
        for (Object o : new JsonParser().parse(replacement.Server.table("notifications")).getAsJsonArray()) {
            JsonObject row = (JsonObject) o;
            if (id.equals(row.get("id").getAsString())) return row;
        }
        return null;
    }

    /** Ticks a row's select icon, as the user does in edit mode. */
    private void tick(ListView list, int position) {
        // The click acts on a newly built row, so only its listener's effect on the adapter's data
        // lasts, not how that row looks.
        list.getAdapter().getView(position, null, list).findViewById(R.id.selectImgv).performClick();
    }

    private void confirm() {
        // Presses OK on the latest AlertDialog, so a dialog must have been shown before this is
        // called.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void messageTabOpensReadsAndDeletesMessages() {
        ListView list = messageTab("13800000001", "123456", 3);
        // The badge counts the three unread messages, and order_num counts the two order messages.
        idleUntil(() -> "3".equals(text(main, R.id.msgNumsTv)));
        assertEquals("2", text(main, R.id.order_num));
        assertEquals("您的求助有新回答", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.titleTv)).getText().toString());

        // newest first: the station notice, the answer to my help, the comment on my show
        list.performItemClick(null, 2, 2);
        Intent show = nextStarted(main);
        assertEquals(ShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("70105", show.getStringExtra("id"));
        assertEquals("2002", show.getStringExtra("stationId"));
        assertEquals("候鸟驿站·海口骑楼老街站", show.getStringExtra("stationName"));
        assertEquals("https://m.shop.example/site/2002", show.getStringExtra("stationUrl"));
        // Opening a row marks it read on the server, and the badge drops from 3 to 2.
        idleUntil(() -> "2".equals(text(main, R.id.msgNumsTv)));
        assertTrue(notification("80001").get("read").getAsBoolean());

        // Row 1 is the answer to my help, 140101; opening it brings the badge down to 1.
        list.performItemClick(null, 1, 1);
        Intent help = nextStarted(main);
        assertEquals(HelpNotiDetailActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("140101", help.getStringExtra("id"));
        idleUntil(() -> "1".equals(text(main, R.id.msgNumsTv)));

        click(main, R.id.midTv);
        assertEquals(ConcernActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // 编辑 with nothing ticked leaves selection mode without asking the server
        click(main, R.id.edit);
        // With nothing ticked, 编辑 switches to 确定 and a second click switches back without a
        // dialog.
        assertEquals("确定", text(main, R.id.edit));
        click(main, R.id.edit);
        assertEquals("编辑", text(main, R.id.edit));

        click(main, R.id.edit);
        // Row 1 holds 80002. With a row ticked, 确定 asks for confirmation, and only 80002 is
        // removed from the server.
        tick(list, 1);
        click(main, R.id.edit);
        confirm();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(null, notification("80002"));
        assertTrue(notification("80001") != null);

        // a push to this member reloads the tab (here: the notice was read on another device)
        modifyReadElsewhere("80003");
        // A push for another account is refused, and after 500 ms the badge still shows 1.
        assertFalse(JPushInterface.deliver(main, "13800000002", "新消息"));
        idleFor(500);
        assertEquals("1", text(main, R.id.msgNumsTv));
        assertTrue(JPushInterface.deliver(main, "13800000001", "新消息"));
        // A push for the signed-in account reloads the tab, so the badge reaches 0 and is hidden.
        idleUntil(() -> "0".equals(text(main, R.id.msgNumsTv)));
        assertEquals(View.GONE, main.findViewById(R.id.msgNumsTv).getVisibility());
    }

    /** The member's other device marks a message read (same account, same token). */
    private void modifyReadElsewhere(String historyId) {
        RequestParams p = new RequestParams("https://m.api.example/api/notify/v1/modifyRead");
        // The body is built by joining strings, so the history id is put in as is; the ids used
        // here are plain digits.
        p.setBodyContent("{\"token\":\"" + SharedPreferencesHelper.getInstance().getStringSharedDatas("token", "")
                + "\",\"historyIds\":[\"" + historyId + "\"],\"isRead\":true,\"notifyType\":\"base\"}");
        try {
            // postSync can throw any Throwable; wrapping it in AssertionError fails the test with
            // the cause attached. The answer must contain SUCCESS.
            assertTrue(x.http().postSync(p, String.class).contains("SUCCESS"));
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    /** Posts a JSON body to the replacement server as another device would, and returns the answer. */
    private JsonObject post(String route, String body) {
        RequestParams p = new RequestParams("https://m.api.example/api/" + route);
        p.setBodyContent(body);
        try {
            // The answer must be a JSON object; anything else throws and becomes an
            // AssertionError.
            return new JsonParser().parse(x.http().postSync(p, String.class)).getAsJsonObject();
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    @Test
    public void anotherMembersCommentReachesTheOwnersMessageTab() {
        // member 1002, on their own device, comments on 70105, a show of member 1001
        String token = post("member/v1/login", "{\"account\":\"13800000002\",\"password\":\"21557495541508B13B0D535B0559EB42\"}")
                .getAsJsonObject("resultObject").get("token").getAsString();
        post("showComment/v1/showComment", "{\"token\":\"" + token + "\",\"showStationId\":\"70105\",\"content\":\"夜景里有我家\"}");

        // The new comment adds a fourth unread row, newest first, with the commenter's name and
        // the text as its description.
        ListView list = messageTab("13800000001", "123456", 4);
        idleUntil(() -> "4".equals(text(main, R.id.msgNumsTv)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("您的秀一秀有新评论", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("鲜果铺掌柜：夜景里有我家", ((TextView) row.findViewById(R.id.descTv)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent show = nextStarted(main);
        assertEquals(ShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("70105", show.getStringExtra("id"));
        assertEquals("2002", show.getStringExtra("stationId"));
    }

    @Test
    public void stationNoticeOpensItsPageAndTheStation() {
        // This member has four rows. Row 0 is the station notice 80010, which opens its page; it
        // is marked read on the server afterwards, hence the wait.
        ListView list = messageTab("13800000002", "888888", 4);
        list.performItemClick(null, 0, 0);
        Intent notice = nextStarted(main);
        assertEquals(GonggaoDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("https://m.shop.example/site/2002/notice/80010.html", notice.getStringExtra("url"));
        idleUntil(() -> notification("80010").get("read").getAsBoolean());

        Activity detail = start(notice);
        assertEquals("https://m.shop.example/site/2002/notice/80010.html",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        // The station button passes the station's id, URL and name, with pageTag 0 and
        // isNormalSite set.
        click(detail, R.id.site);
        Intent site = nextStarted(detail);
        assertEquals(SiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("2002", site.getStringExtra("siteId"));
        assertEquals("https://m.shop.example/site/2002", site.getStringExtra("siteUrl"));
        assertEquals("候鸟驿站·海口骑楼老街站", site.getStringExtra("siteName"));
        assertEquals(0, site.getIntExtra("pageTag", -1));
        assertTrue(site.getBooleanExtra("isNormalSite", false));

        // a notice without a page opens the notice itself, and from there its station
        list.performItemClick(null, 3, 3);
        Intent own = nextStarted(main);
        assertEquals(MyNoticeDetailActivity.class.getName(), own.getComponent().getClassName());
        Activity notice2 = start(own);
        assertEquals("驿站公告", text(notice2, R.id.title));
        assertEquals("骑楼老街站周日上午义诊，欢迎参加", text(notice2, R.id.content));
        // The station entry is found by its text 进入站点, not by an id.
        clickText(notice2.getWindow().getDecorView(), "进入站点");
        Intent site2 = nextStarted(notice2);
        assertEquals(SiteActivity.class.getName(), site2.getComponent().getClassName());
        assertEquals("2002", site2.getStringExtra("siteId"));
        assertEquals("https://m.shop.example/site/2002", site2.getStringExtra("siteUrl"));
        assertEquals("候鸟驿站·海口骑楼老街站", site2.getStringExtra("siteName"));
    }

    @Test
    public void orderMessagesOpenTheOrderAndDelete() {
        messageTab("13800000001", "123456", 3);
        // Either of the two order messages may be the one shown, so both texts are accepted.
        idleUntil(() -> "您购买的妃子笑荔枝已发货".equals(text(main, R.id.order_content))
                || "服务预约成功".equals(text(main, R.id.order_content)));
        click(main, R.id.order_more);
        Activity orders = start(nextStarted(main));
        // OrderHistoryActivity comes from this test's own package, which is why it has no import.
        assertTrue(orders instanceof OrderHistoryActivity);
        final ListView list = (ListView) orders.findViewById(R.id.lv_orders);
        idleUntil(() -> list.getAdapter().getCount() == 2);

        // Kept to spot a reload: after one, the adapter holds a different object at position 0.
        final Object shown = list.getAdapter().getItem(0);
        list.performItemClick(null, 1, 1);
        Intent detail = awaitStarted(orders);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 points at order 50004; the intent marks it as a buyer's goods order.
        assertEquals("50004", detail.getStringExtra("orderId"));
        Activity order = start(detail); // the seeded order it points at
        idleUntil(() -> text(order, R.id.orderIdTv).equals("订单号：2026121050004"));
        // marking it read also reloads the list; a reload landing after 全选 below would drop the selection
        idleUntil(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0) != shown);
        assertTrue(detail.getBooleanExtra("isBuyerOrder", false));
        assertTrue(detail.getBooleanExtra("isGoodsOrder", false));
        // Only the opened message, 80004, is read; the other order message, 80005, stays unread.
        assertTrue(notification("80004").get("read").getAsBoolean());
        assertFalse(notification("80005").get("read").getAsBoolean());

        // The title's right button enters edit mode and shows the bottom bar with 全选 and delete.
        click(orders, R.id.tv_title_right);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.bottomLayout).getVisibility());
        click(orders, R.id.delAllTv);
        confirm();
        // Deleting with nothing selected still asks for confirmation, then shows this toast.
        assertEquals("请选择要删除的内容！", awaitToast());

        // 全选 then delete removes both order messages from the server; 80011 is not in this list
        // and stays.
        click(orders, R.id.selectAllImgv);
        click(orders, R.id.delAllTv);
        confirm();
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(null, notification("80004"));
        assertEquals(null, notification("80005"));
        assertTrue(notification("80011") != null);
    }

    @Test
    public void systemNoticesAreReadAndDeletedOnTheDevice() {
        messageTab("13800000001", "123456", 3);
        click(main, R.id.sys_more);
        Intent request = nextStarted(main);
        // The request intent is kept so its result can be handed back to main below.
        Activity sys = start(request);
        assertEquals("系统通知", text(sys, R.id.title));
        final ListView list = (ListView) sys.findViewById(R.id.lv_orders);
        idleUntil(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted(sys);
        assertEquals(NotiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://m.shop.example/notice/80007.html", detail.getStringExtra("url"));
        // Reading a system notice is stored on the device, keyed by account, in DemoDBManager.
        assertEquals(Arrays.asList("80007"), DemoDBManager.getInstance().getSysHisIds("13800000001"));

        // back on the tab: two notices, one read
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idleUntil(() -> "1".equals(text(main, R.id.sys_num)));

        click(sys, R.id.tv_title_right);
        tick(list, 1);
        click(sys, R.id.delAllTv);
        confirm();
        // The delete is local: the list shrinks to one row while the server keeps both notices.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // deleted on this device only: the server still has both notices
        assertTrue(notification("80006") != null && notification("80007") != null);
    }

    @Test
    public void guestIsAskedToLogIn() {
        // A guest's tab has no rows, and both 更多 entries lead to LoginActivity.
        messageTab(null, null, 0);
        click(main, R.id.order_more);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.sys_more);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
