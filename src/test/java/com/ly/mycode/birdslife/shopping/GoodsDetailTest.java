/*
 * Tests the goods detail screen reached through the home tab's search. detail reuses one home
 * activity per test, signing in only when a test sets main first. specDialog and okToast drive the
 * spec sheet, whose okBtn answers with a toast. Cart and collect effects are checked in the
 * server's tables as JSON text, and the guest test checks that both actions start LoginActivity
 * instead.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods detail and spec choice (price and stock per spec), add to cart (with the login check),
 * collect and uncollect, share (the Umeng stand-in cancels) and chat with the goods' customer
 * service, on ShopHtmlActivity as the home tab's search opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends AppTestBase {
    /**
     * Null at the start of every test, since JUnit makes a fresh instance per test; a test that
     * needs a signed-in member assigns it before calling detail.
     */
    private MainActivity main;

    /** The goods detail found by the home tab's search (a guest's home when no one signed in). */
    private Activity detail(String goods) {
        // Creates a guest home only when no test set one, so later calls in the same test reuse
        // the same home and its session.
        return goodsDetail(main != null ? main : (main = home(null, null)), goods);
    }

    /**
     * Compares toast objects, not texts, so a second identical message still counts as new; the
     * wait fails only if the tap shows no toast at all.
     */
    private String okToast(Dialog d) {
        final Toast before = ShadowToast.getLatestToast();
        d.findViewById(R.id.okBtn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != before);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void chooseSpecThenAddToCart() {
        main = home("13800000001", "123456");
        Activity detail = detail("海南贵妃芒果");
        Dialog spec = specDialog(detail, R.id.intoCarTv);
        // okBtn with no spec chosen yet is refused.
        assertEquals("请选择正确的商品规格！", okToast(spec));

        clickText(spec.getWindow().getDecorView(), "大果");
        // Choosing only the fruit type already shows that type's stock, 22 boxes.
        assertEquals("库存 22箱", text(spec, R.id.stockNumTv));
        clickText(spec.getWindow().getDecorView(), "5斤装");
        assertEquals("￥ 79.9", text(spec, R.id.priceTv));
        assertEquals("库存 2箱", text(spec, R.id.stockNumTv));
        assertFalse(spec.findViewById(31002).isEnabled()); // no 中果 of 5斤
        // Quantity goes from 1 to 3, above the 5斤装 stock of 2, so okBtn is refused with the stock
        // message.
        spec.findViewById(R.id.numRightImgv).performClick();
        spec.findViewById(R.id.numRightImgv).performClick();
        assertEquals("库存不足！", okToast(spec));

        // Switching spec keeps the quantity of 3. With 20 in stock the add succeeds, and the cart
        // row records quantity 3.
        clickText(spec.getWindow().getDecorView(), "3斤装");
        assertEquals("￥ 49.9", text(spec, R.id.priceTv));
        assertEquals("库存 20箱", text(spec, R.id.stockNumTv));
        assertEquals("添加购物车成功！", okToast(spec));
        String carts = replacement.Server.table("carts");
        // Rows are matched as JSON substrings, so key order and quoting in the table must stay
        // exactly as written here.
        assertTrue(carts, carts.contains("\"memberId\":\"1001\",\"goodsId\":\"30001\",\"productId\":\"30001\",\"shopId\":\"3001\""));
        assertTrue(carts, carts.contains("\"specificationValue\":\"果型:大果;重量:3斤装\""));
        assertTrue(carts, carts.contains("\"quantity\":3}"));
    }

    @Test
    public void collectThenUncollect() {
        main = home("13800000001", "123456");
        final Activity detail = detail("海南贵妃芒果");
        final TextView collect = (TextView) detail.findViewById(R.id.collectTv);
        click(detail, R.id.collectTv);
        assertEquals("收藏成功！", awaitToast());
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(replacement.Server.table("concerns").contains("\"memberId\":\"1001\",\"concernType\":\"goods\",\"contentId\":\"30001\""));

        // Opens the same goods again from the same home. The new screen reads its collected state
        // back after start, hence the wait below.
        Activity again = detail("海南贵妃芒果");
        final TextView collected = (TextView) again.findViewById(R.id.collectTv);
        idleUntil(() -> "已收藏".equals(collected.getText().toString()));
        click(again, R.id.collectTv);
        assertEquals("收藏取消成功！", awaitToast());
        assertEquals("收藏", collected.getText().toString());
        assertFalse(replacement.Server.table("concerns").contains("\"contentId\":\"30001\""));
    }

    @Test
    public void shareIsCancelledAndChatWithCustomerService() {
        main = home("13800000001", "123456");
        Activity detail = detail("琼中绿橙");
        final WebView web = (WebView) detail.findViewById(R.id.webView);
        // The share is tapped only after the page has loaded.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // backImgv is the control that raises the share on this screen; the toast reports the
        // WEIXIN share as cancelled.
        click(detail, R.id.backImgv);
        assertEquals("WEIXIN 分享取消", awaitToast());

        click(detail, R.id.customerLayout);
        Intent chat = nextStarted(detail);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target is the goods' customer-service account, passed as userId.
        assertEquals("13800000002", chat.getStringExtra("userId"));
        Activity conversation = start(chat);
        type(conversation, R.id.et_sendmessage, "绿橙今天能发货吗？");
        click(conversation, R.id.btn_send);
        ListView messages = (ListView) conversation.findViewById(R.id.listview);
        // The last adapter item is the message just sent, read as an EMMessage.
        EMMessage last = (EMMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals("绿橙今天能发货吗？", last.getBody().getMessage());
        viewWithText(messages, "绿橙今天能发货吗？");
    }

    @Test
    public void guestIsAskedToLogIn() {
        // No main is set, so this detail comes from a guest home.
        Activity detail = detail("海南贵妃芒果");
        click(detail, R.id.intoCarTv);
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        click(detail, R.id.collectTv);
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // The refused add leaves no cart row for the goods.
        assertFalse(replacement.Server.table("carts").contains("\"productId\":\"30001\""));
    }
}
