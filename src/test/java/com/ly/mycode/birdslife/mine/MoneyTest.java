/*
 * Covers money screens reached from the 我的 tab: adding and binding a bank card, logging in again
 * in the middle of the card form, withdrawing the balance, withdrawing referral earnings and
 * reading points. Each screen that a tested screen opens is started by hand from nextStarted or
 * awaitStarted. Results are passed back with receiveResult, so the test controls every hop between
 * screens. Outcomes are read from toasts through awaitToast and from server rows such as members,
 * bankCards and withdrawals.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BankCard;
import com.ly.mycode.birdslife.dataBean.ScoreBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.thingsOfMine.AddBankCardActivity;
import com.ly.mycode.birdslife.thingsOfMine.BindBankCardActivity;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank cards, withdrawing the balance, withdrawing referral earnings, points; red packets are read
 * through the checkout's member/v1/getRedPacket.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends MineTestBase {

    /**
     * The list is looked up on the activity by id. The wait ends only when the adapter holds
     * exactly count rows, so each caller names the size it expects.
     */
    private ListView list(Activity a, int id, int count) {
        ListView list = (ListView) a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void addAndBindACard() {
        mineTab("13800000001", "123456");
        // Cards are reached through the profile: the header opens the info screen, and its
        // bank-card row opens a list of 2 cards.
        click(main, R.id.personHeader);
        Activity info = start(nextStarted(main));
        click(info, R.id.rl_bank_card);
        Activity cards = start(nextStarted(info));
        assertEquals("中国工商银行", ((BankCard) list(cards, R.id.conLv, 2).getAdapter().getItem(0)).getBankName());

        click(cards, R.id.tv_title_right);
        Intent toAdd = nextStarted(cards);
        Activity add = start(toAdd);
        // An empty form warns about the name first. A 16-digit id number is then rejected, while
        // the 18-digit one passes.
        click(add, R.id.btn_submit);
        assertEquals("请输入姓名", awaitToast());
        type(add, R.id.et_realName, "李明");
        type(add, R.id.et_idNumber, "4601001990010112");
        type(add, R.id.et_account, "6225880012345678");
        click(add, R.id.btn_submit);
        assertEquals("身份证号码格式不正确", awaitToast());
        type(add, R.id.et_idNumber, "460100199001011234");
        click(add, R.id.btn_submit);
        // A valid form leads to BindBankCardActivity. It is started here by hand so that its
        // result can be routed back.
        Intent toBind = awaitStarted(add);
        assertEquals(BindBankCardActivity.class.getName(), toBind.getComponent().getClassName());

        Activity bind = start(toBind);
        type(bind, R.id.et_phone, "13800000001");
        click(bind, R.id.tv_send_yzm);
        assertEquals("发送成功", awaitToast());
        // 99999 is refused as a wrong code; the accepted code is the last one the server sent to
        // 13800000001.
        type(bind, R.id.et_yzm, "99999");
        click(bind, R.id.submitBtn);
        assertEquals("验证码错误", awaitToast());
        type(bind, R.id.et_yzm, replacement.Server.lastSmsCode("13800000001"));
        click(bind, R.id.submitBtn);
        // On success the bind screen finishes with RESULT_OK. The server row for the account then
        // carries the bank name 招商银行 and bound set to true, neither of which the form supplied.
        idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        List<JsonObject> rows = rows("bankCards", "account", "6225880012345678");
        assertEquals("招商银行", rows.get(0).get("bankName").getAsString());
        assertTrue(rows.get(0).get("bound").getAsBoolean());

        // Results are fed in by hand in order. The bind screen's OK makes the add screen finish,
        // and the add screen's OK makes the card list reload to 3 cards with the new one last.
        shadowOf(add).receiveResult(toBind, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        shadowOf(cards).receiveResult(toAdd, Activity.RESULT_OK, null);
        assertEquals("招商银行", ((BankCard) list(cards, R.id.conLv, 3).getAdapter().getItem(2)).getBankName());
    }

    @Test
    public void loggingInAgainKeepsTheCardForm() {
        mineTab("13800000001", "123456");
        Activity add = start(intentFor(AddBankCardActivity.class));
        type(add, R.id.et_realName, "李明");
        type(add, R.id.et_idNumber, "460100199001011234");
        type(add, R.id.et_account, "6225880012345678");
        // Overwriting the stored token with an invalid value makes the submit's request fail
        // authentication, which sends the form to LoginActivity.
        SharedPreferencesHelper.getInstance().putSharedDatas("token", "expired");
        click(add, R.id.btn_submit);
        Intent toLogin = awaitStarted(add);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = start(toLogin);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        idleUntil(login::isFinishing);
        // The login screen's own result code is handed back to the form as the answer to the
        // Intent it started.
        shadowOf(add).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        // no card was bound: the form stays for another submit
        assertFalse(add.isFinishing());
    }

    @Test
    public void withdrawTheBalanceToACard() {
        mineTab("13800000001", "123456");
        Activity withdraw = vip("提现");
        // Without a chosen card, the screen warns before checking anything else.
        click(withdraw, R.id.btn_confrim);
        assertEquals("请选择银行~", awaitToast());
        click(withdraw, R.id.tv_yinghang_card);
        Intent toCards = nextStarted(withdraw);
        Activity cards = start(toCards);
        ListView list = list(cards, R.id.conLv, 2);
        // Row 1 is the second card. Choosing it finishes the list, and its result intent, passed
        // back by hand, fills the card field with 中国建设银行.
        list.performItemClick(null, 1, 1);
        assertTrue(cards.isFinishing());
        shadowOf(withdraw).receiveResult(toCards, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("中国建设银行", text(withdraw, R.id.tv_yinghang_card));

        type(withdraw, R.id.et_tixian_cash, "100");
        click(withdraw, R.id.btn_confrim);
        // The opening-bank name is checked before the amount, so 100 first fails on the missing
        // name and only then on the balance.
        assertEquals("请输入银行名称~", awaitToast());
        type(withdraw, R.id.et_yinghang_name, "建设银行海口分行");
        click(withdraw, R.id.btn_confrim);
        // The balance here is 88.5, so 100 is refused. 30.5 goes through and leaves 88.5 - 30.5 =
        // 58.0, as asserted below.
        assertEquals("余额不足", awaitToast());
        type(withdraw, R.id.et_tixian_cash, "30.5");
        click(withdraw, R.id.btn_confrim);
        assertEquals("提交成功!", awaitToast());
        assertEquals(58.0, member("1001").get("balance").getAsDouble(), 0.001);
        JsonObject w = rows("withdrawals", "memberId", "1001").get(0);
        // The withdrawal records the chosen second card's number and the typed opening bank.
        assertEquals("6227001234567890123", w.get("bankNo").getAsString());
        assertEquals("建设银行海口分行", w.get("openBank").getAsString());
    }

    @Test
    public void withdrawReferralEarnings() {
        mineTab("13800000001", "123456");
        Activity recommend = vip("推荐");
        list(recommend, R.id.listview, 2);
        click(recommend, R.id.withdrawTv);
        // The dialog is awaited until it exists and holds okBtn, because it only shows after the
        // tap.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okBtn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("88.50", ((android.widget.TextView) dialog.findViewById(R.id.yueTv)).getText().toString());
        // Inside the dialog, withdrawTv is the amount field, a different view from the activity's
        // withdrawTv that opened the dialog.
        EditText money = (EditText) dialog.findViewById(R.id.withdrawTv);
        money.setText("1.5");
        dialog.findViewById(R.id.okBtn).performClick();
        // 1.5 is refused for not being a whole number, and 100 for exceeding 88.50. 50 then
        // succeeds and takes the member balance from 88.5 to 38.5.
        assertEquals("提现金额必须为整数！", awaitToast());
        money.setText("100");
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals("余额不足！", awaitToast());
        money.setText("50");
        dialog.findViewById(R.id.okBtn).performClick();
        idleUntil(() -> "提现成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(38.5, member("1001").get("balance").getAsDouble(), 0.001);
        // This withdrawal row is marked with source recommend.
        assertEquals("recommend", rows("withdrawals", "memberId", "1001").get(0).get("source").getAsString());
    }

    @Test
    public void pointsAndTheirHistory() {
        mineTab("13800000001", "123456");
        Activity points = vip("积分");
        // The history list must reach 4 rows, with the 评价奖励 entry first.
        ListView list = list(points, R.id.historyList, 4);
        assertEquals("评价奖励", ((ScoreBean) list.getAdapter().getItem(0)).getMemo());
        // The usable figure of 120 is awaited; the total of 560 is read afterwards.
        idleUntil(() -> "120".equals(text(points, R.id.canUsedJiFenTv)));
        assertEquals("560", text(points, R.id.totalJiFenTv));

        // offline, a pull to refresh says so and lets go of the list
        shadowOf((ConnectivityManager) points.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        XRefreshView pull = (XRefreshView) points.findViewById(R.id.custom_view);
        pull.startRefresh();
        idleUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The first child of the pull view being GONE again after the toast is how the test sees
        // that the refresh has ended.
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
    }
}
