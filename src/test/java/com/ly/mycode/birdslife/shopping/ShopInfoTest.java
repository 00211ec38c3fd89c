/*
 * Tests the shop front reached from a goods detail's shop avatar. shopFront either signs in or
 * stays a guest, opens the mango detail, waits for its page, taps u_photo and waits for the shop
 * name. The signed-in test reads the shop info dialog, collects the shop there, uncollects it from
 * the front and chats with customer service. The guest test checks that collecting sends the user
 * to log in.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dialog.Dianpudialog;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop info and collecting the shop, and chat with the shop's customer service, on the
 * shop front that a goods detail opens from the shop's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest extends AppTestBase {

    private Activity shopFront(String account, String password) {
        Activity detail = goodsDetail(home(account, password), "海南贵妃芒果");
        // The avatar is tapped only after the detail page has loaded.
        idleUntil(() -> shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        click(detail, R.id.u_photo);
        Intent it = nextStarted(detail);
        assertEquals(DianPuActivity.class.getName(), it.getComponent().getClassName());
        final Activity front = start(it);
        final TextView name = (TextView) front.findViewById(R.id.tv_name);
        // The front shows the shop name only after its request returns.
        idleUntil(() -> "候鸟鲜果铺".equals(name.getText().toString()));
        return front;
    }

    @Test
    public void shopInfoCollectAndChat() {
        final Activity front = shopFront("13800000001", "123456");
        assertEquals("海南当季鲜果，产地直发，满99元包邮", ((TextView) front.findViewById(R.id.tv_gonggao)).getText().toString());
        click(front, R.id.title_layout);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof Dianpudialog);
        // Before collecting, this dialog shows 0 collectors and 3 goods for the shop.
        assertEquals("0人", ((TextView) info.findViewById(R.id.tv_shoucangrenshu)).getText().toString());
        assertEquals("3件", ((TextView) info.findViewById(R.id.tv_quanbushangpin)).getText().toString());
        info.findViewById(R.id.btn_shoucang).performClick();
        // Collecting from the dialog is checked in the server's concerns table, as a shop-type row
        // for shop 3001.
        idleUntil(() -> replacement.Server.table("concerns").contains("\"concernType\":\"shop\",\"contentId\":\"3001\""));
        assertTrue(replacement.Server.table("concerns").contains("\"memberId\":\"1001\""));
        // The dialog is closed before the front's own buttons are tapped.
        info.dismiss();

        click(front, R.id.btn_shoucang); // collected: this uncollects
        assertEquals("收藏取消成功！", awaitToast());
        assertFalse(replacement.Server.table("concerns").contains("\"contentId\":\"3001\""));

        click(front, R.id.btn_kefu);
        Intent chat = nextStarted(front);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        // This is the same customer-service account as on the goods detail.
        assertEquals("13800000002", chat.getStringExtra("userId"));
        Activity conversation = start(chat);
        // Sending with an empty input is refused with a toast.
        click(conversation, R.id.btn_send);
        assertEquals("不能发送空消息", awaitToast());
        type(conversation, R.id.et_sendmessage, "芒果几天能到三亚？");
        click(conversation, R.id.btn_send);
        ListView messages = (ListView) conversation.findViewById(R.id.listview);
        // The last adapter item is the message just sent.
        EMMessage last = (EMMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals("芒果几天能到三亚？", last.getBody().getMessage());
        viewWithText(messages, "芒果几天能到三亚？");
    }

    @Test
    public void guestCollectingIsAskedToLogIn() {
        Activity front = shopFront(null, null);
        click(front, R.id.btn_shoucang); // a guest has collected nothing: adding asks to log in
        Intent login = awaitStarted(front);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries from=901, as the station hub's guest entries do.
        assertEquals(901, login.getIntExtra("from", 0));
        // The guest's tap stores no collect row.
        assertFalse(replacement.Server.table("concerns").contains("\"contentId\":\"3001\""));
    }
}
