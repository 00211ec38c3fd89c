/*
 * Exercises the social entries of the 我的 tab: the follow list with multi-select delete, the
 * referred-members list with its contribution and chat links, the one-card-pass records with their
 * date filter, and the seller's communication history. Lists load asynchronously, so list waits
 * until an adapter holds the expected count. confirm presses the positive button of the newest
 * AlertDialog and idles. openTalk scans a chat list for a row that matches both the user and the
 * last message text, so each chat test must send that message before it opens the list.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ConcernItemBean;
import com.ly.mycode.birdslife.dataBean.GongXianBean;
import com.ly.mycode.birdslife.dataBean.MsgDescriptionBean;
import com.ly.mycode.birdslife.dataBean.RecommendBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.thingsOfMine.CardCondtionActivity;
import com.ly.mycode.birdslife.thingsOfMine.GongXianActivity;
import com.ly.mycode.birdslife.thingsOfMine.GouTongHistoryActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows with multi-unfollow, referred members, one member's contributions, chat with a referred
 * member and find it in the chat list (聊天, and 沟通历史 for a seller's chat with a buyer),
 * one-card-pass records.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends MineTestBase {

    /**
     * Returns the list only once its adapter exists and holds exactly count rows; any other count
     * keeps the wait going.
     */
    private ListView list(Activity a, int id, int count) {
        ListView list = (ListView) a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Acts on the newest platform AlertDialog, so it must run right after the dialog opens; the
     * 100 ms idle lets the effect of the press settle.
     */
    private void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void unfollowSeveral() {
        mineTab("13800000001", "123456");
        Activity concern = vip("关注");
        // Member 1001 starts with three follows in this order, and the checks on rows 0 to 2 rely
        // on it.
        ListView list = list(concern, R.id.listview, 3);
        assertEquals("候鸟驿站·海口万绿园站公告", ((ConcernItemBean) list.getAdapter().getItem(0)).getNickname());
        assertEquals("海岛阿梅", ((ConcernItemBean) list.getAdapter().getItem(1)).getNickname());
        assertEquals("椰林老陈", ((ConcernItemBean) list.getAdapter().getItem(2)).getNickname());

        // actionTv toggles selection mode, and its text reads 完成 while selecting.
        click(concern, R.id.actionTv);
        assertEquals("完成", text(concern, R.id.actionTv));
        // A delete with nothing selected is still confirmed and then refused with a toast, so
        // confirm must come before the toast check.
        click(concern, R.id.delAllTv);
        confirm();
        assertEquals("请选择要删除的内容！", awaitToast());
        for (int i = 0; i < 2; i++) {
            // getView builds a fresh row for each position, and clicking its select icon marks the
            // first two follows; only content 90002 is expected to remain.
            list.getAdapter().getView(i, null, list).findViewById(R.id.selectImgv).performClick();
        }
        click(concern, R.id.delAllTv);
        confirm();
        assertEquals("删除成功！", awaitToast());
        list(concern, R.id.listview, 1);
        // The server's follow table is read directly, which shows that the delete reached the
        // server and not just the list.
        assertEquals(1, rows("follows", "memberId", "1001").size());
        assertEquals("90002", rows("follows", "memberId", "1001").get(0).get("contentId").getAsString());
    }

    @Test
    public void referredMembersTheirContributionsAndAChat() {
        mineTab("13800000001", "123456");
        Activity recommend = vip("推荐");
        // The 推荐 screen first shows two referred members on its default tab.
        ListView members = list(recommend, R.id.listview, 2);
        RecommendBean first = (RecommendBean) members.getAdapter().getItem(0);
        assertEquals("海岛阿梅", first.getNickname());
        assertEquals("1.30", first.getMoney());
        assertEquals("2026-01-02", first.getRecommendTime());

        // getView builds a new row for position 0, and tapping its contribution layout starts
        // GongXianActivity for that member.
        members.getAdapter().getView(0, null, members).findViewById(R.id.GongXianLayout).performClick();
        Intent toGx = nextStarted(recommend);
        assertEquals(GongXianActivity.class.getName(), toGx.getComponent().getClassName());
        Activity gx = start(toGx);
        ListView records = list(gx, R.id.listview, 3);
        // Item 1 of that member's three contribution records is the 流量充值 entry.
        assertEquals("流量充值", ((GongXianBean) records.getAdapter().getItem(1)).getName());

        members.getAdapter().getView(0, null, members).findViewById(R.id.chatLayout).performClick();
        Activity chat = start(nextStarted(recommend));
        assertEquals(EcChatActivity.class, chat.getClass());
        type(chat, R.id.et_sendmessage, "阿梅你好");
        // Sending this message creates the conversation that openTalk later finds by user and last
        // message text.
        click(chat, R.id.btn_send);

        ((android.widget.RadioButton) viewWithText(recommend.findViewById(R.id.topRadioGroup), "店铺")).setChecked(true);
        // Checking the 店铺 radio button swaps the list's data, and the wait ends once it holds a
        // single member with the expected nickname.
        idleUntil(() -> members.getAdapter().getCount() == 1
                && "候鸟小周".equals(((RecommendBean) members.getAdapter().getItem(0)).getNickname()));

        // The chat list must now hold a conversation with the referred member's account whose last
        // message is the one just sent.
        openTalk(vip("聊天"), "13900090001", "阿梅你好");
    }

    /** Taps the conversation with this user whose last message is this text, in a chat list; its chat opens. */
    private void openTalk(Activity chats, String user, String last) {
        // The list is read as it is, with no wait, so its rows must already be loaded when this is
        // called.
        ListView talks = (ListView) chats.findViewById(R.id.listview);
        boolean found = false;
        // Every row is scanned and each match is clicked; found records only that at least one row
        // matched.
        for (int i = 0; i < talks.getAdapter().getCount(); i++) {
            MsgDescriptionBean b = (MsgDescriptionBean) talks.getAdapter().getItem(i);
            if (user.equals(b.getMsgTitle()) && last.equals(b.getMsgDesc())) {
                talks.performItemClick(null, i, i);
                found = true;
            }
        }
        assertTrue(found);
        // nextStarted reads the intent that the click launched, and its chat must be for the same
        // user.
        assertEquals(user, nextStarted(chats).getStringExtra("userId"));
    }

    @Test
    public void oneCardPassRecordsAndTheirDateFilter() {
        mineTab("13800000001", "123456");
        Activity card = vip("一卡通");
        ListView records = (ListView) card.findViewById(R.id.listview);
        // Eighteen records are expected, and the count is read without waiting for a load.
        assertEquals(18, records.getAdapter().getCount());
        click(card, R.id.btn_check);
        Intent toFilter = nextStarted(card);
        assertEquals(CardCondtionActivity.class.getName(), toFilter.getComponent().getClassName());
        Activity filter = start(toFilter);
        assertEquals("筛选", text(filter, R.id.titleTv));
        click(filter, R.id.startLayout);
        // Tapping the start layout opens a dialog, and confirming it sets the start date; the
        // label then becomes visible with a yyyy-MM-dd value.
        confirm();
        View start = filter.findViewById(R.id.startTimeTv);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(((TextView) start).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        click(filter, R.id.submitBtn);
        // Submitting the filter finishes the filter screen.
        assertTrue(filter.isFinishing());
    }

    /** The seller chats with a buyer from 商家订单 (联系买家); 沟通历史 lists that conversation. */
    @Test
    public void communicationHistoryListsTheSellersChats() {
        // This test signs in as the seller account and stores its main activity in the shared main
        // field, which the sellerMenu calls below use.
        main = home("13800000002", "888888");
        Activity orders = sellerMenu(main, "商家订单");
        awaitText(orders, "联系买家");
        // The 联系买家 button is found by its text once the order list shows it.
        clickText(orders.getWindow().getDecorView(), "联系买家");
        Intent toChat = awaitStarted(orders);
        Activity chat = start(toChat);
        type(chat, R.id.et_sendmessage, "您的绿橙今天发货");
        click(chat, R.id.btn_send);
        Activity history = sellerMenu(main, "沟通历史");
        assertTrue(history instanceof GouTongHistoryActivity2);
        // The chat intent's userId extra identifies the buyer, and the history list must hold a
        // conversation with that user that ends in the message just sent.
        openTalk(history, toChat.getStringExtra("userId"), "您的绿橙今天发货");
    }
}
