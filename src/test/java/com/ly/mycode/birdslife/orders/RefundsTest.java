/*
 * Plays buyer and seller against the same seeded orders to drive refunds and returns to
 * completion, checking UI text, toasts and the server's order, refund and notification tables at
 * each step. detail opens an order's detail after a fresh sign-in as buyer or seller and waits
 * until the order number matches, so every switch of side starts from a new screen. Screens opened
 * from a detail are taken with forResult. answer hands a finished screen back to its detail before
 * that detail's refund button is read again. pick chooses from the bottom pick list that a
 * selector opens, so the selector must be tapped first.
 */
package com.ly.mycode.birdslife.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.mainPage.RefundActivity;
import com.ly.mycode.birdslife.refund.ApplyRefundActivity;
import com.ly.mycode.birdslife.refund.EditLogisticsActivity;
import com.ly.mycode.birdslife.refund.RefundInfoActivity;
import com.ly.mycode.birdslife.thingsOfMine.LogisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Refunds and returns, both sides on the same order: apply for a refund of the whole order or an
 * item, with or without return; the seller agrees to or refuses a refund, agrees to a return with an
 * address, checks the buyer's parcel and confirms; the buyer sends the returned goods and reviews the
 * refund's reasons from the item's 查看详情.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest extends OrdersTestBase {

    /** The detail screen of an order, for its buyer (from 我的 → 订单) or its seller (我的 → 商家订单), once loaded. */
    private Activity detail(String orderId, boolean buyer) {
        // Each call signs in again, which drops the activities started before, then opens the
        // order from the 全部 tab of the buyer's or seller's order screen.
        Activity d = openOrder(buyer ? myOrders("13800000001", "123456") : shopOrders(), orderId);
        // The expected order number is a fixed prefix followed by the id, so this wait only ends
        // for seeded orders numbered that way.
        idleUntil(() -> text(d, R.id.orderIdTv).equals("订单号：20261210" + orderId));
        return d;
    }

    /** The button of an item row of the detail's goods list. */
    private static View itemButton(Activity detail, int id) {
        // Always takes row 0 of the goods list, so it targets the order's first item.
        ListView goods = (ListView) detail.findViewById(R.id.goodsListview);
        return row(goods, 0).findViewById(id);
    }

    @Test
    public void wholeOrderRefundAgreedAndAnotherRefused() {
        Activity buyer = detail("50004", true);
        // Order 50004 offers the whole-order refund button before any request is made.
        assertEquals("整单退款", text(buyer, R.id.allTKBtn));
        click(buyer, R.id.allTKBtn);
        Activity apply = forResult(buyer);
        assertTrue(apply instanceof ApplyRefundActivity);
        // The amount field fills in asynchronously with the order's refundable maximum, 71.0.
        idleUntil(() -> text(apply, R.id.et_cash).equals("71.0"));
        click(apply, R.id.finishedTv);
        // Validation refuses a missing reason first, then an empty amount, then an amount above
        // the maximum, each with its own toast.
        assertEquals("请选择退款原因！", awaitToast());
        click(apply, R.id.reasonSelLayout);
        pick(0);
        type(apply, R.id.et_cash, "");
        click(apply, R.id.finishedTv);
        assertEquals("请输入退款金额！", awaitToast());
        type(apply, R.id.et_cash, "100");
        click(apply, R.id.finishedTv);
        assertEquals("填写的金额超过了最大退款金额", awaitToast());
        // 71 equals the maximum and passes; a type is picked last, before the submit that
        // succeeds.
        type(apply, R.id.et_cash, "71");
        click(apply, R.id.typeSelLayout);
        pick(0);
        click(apply, R.id.finishedTv);
        assertEquals("退款申请成功！", awaitToast());
        // After answer, the buyer's button changes to 退款待处理 once the detail refreshes.
        answer(buyer, apply);
        idleUntil(() -> text(buyer, R.id.allTKBtn).equals("退款待处理"));
        JsonObject order = row("orders", "50004");
        // A whole-order refund is stored on the order with sign all and refundStatus pending.
        assertEquals("all", order.get("sign").getAsString());
        assertEquals("pending", order.get("refundStatus").getAsString());

        // the seller finds it on the refund tab and agrees
        Activity shop = shopOrders();
        // Tab 4 of the seller's order screen lists three refund orders, and the new one is row 2.
        ListView refunds = tab(shop, 4, 3);
        assertEquals("退款待处理", text(row(refunds, 2), R.id.orderStateTv));
        click(row(refunds, 2).findViewById(R.id.twoActionTv));
        // Row 2's twoActionTv opens the seller's detail for that order.
        Activity seller = start(awaitStarted(shop));
        idleUntil(() -> text(seller, R.id.allTKBtn).equals("处理退款"));
        click(seller, R.id.allTKBtn);
        Activity info = forResult(seller);
        assertTrue(info instanceof RefundInfoActivity);
        idleUntil(() -> text(info, R.id.tv_reason).equals("未收到货"));
        // The refund info shows the reason picked by the buyer and the requested 71.
        assertEquals("￥ 71", text(info, R.id.tv_cash));
        click(info, R.id.btn_agree);
        assertEquals("同意退款成功！", awaitToast());
        answer(seller, info);
        idleUntil(() -> text(seller, R.id.allTKBtn).equals("已退款"));
        // Agreeing to the refund closes the order on the server.
        assertEquals("closed", status("50004"));

        // the seeded pending refund of 50010 is refused, with a reason
        Activity refused = openOrder(shop, "50010");
        // Order 50010 is seeded with a pending refund, so its seller detail shows 处理退款 with no
        // buyer step.
        idleUntil(() -> text(refused, R.id.allTKBtn).equals("处理退款"));
        click(refused, R.id.allTKBtn);
        Activity other = forResult(refused);
        idleUntil(() -> text(other, R.id.tv_reason).equals("未收到货"));
        // The refusal reason typed here is stored as the sellerReason of the seeded refund 50101.
        type(other, R.id.tv_beizhu, "商品已签收");
        click(other, R.id.btn_refuse);
        assertEquals("拒绝退款成功！", awaitToast());
        assertEquals("disagree", row("orders", "50010").get("refundStatus").getAsString());
        assertEquals("商品已签收", row("refunds", "50101").get("sellerReason").getAsString());

        // the buyer's order shows refunded and closed, and a message says so
        Activity after = detail("50004", true);
        idleUntil(() -> text(after, R.id.allTKBtn).equals("已退款"));
        assertEquals("已关闭", text(after, R.id.orderStateTv));
        // Agreeing also writes a notification that names the order number and the refunded amount.
        assertTrue(replacement.Server.table("notifications").contains("您的订单2026121050004退款成功，￥71已退回"));
    }

    @Test
    public void afterOneItemsRefundTheOtherCanStillBeRefunded() {
        // Order 50003 has two items, and the refund is applied for the first one.
        Activity buyer = detail("50003", true);
        click(itemButton(buyer, R.id.tuiKuanBtn));
        Activity apply = forResult(buyer);
        // Any filled-in amount is accepted here; only its loading is waited for.
        idleUntil(() -> !text(apply, R.id.et_cash).isEmpty());
        click(apply, R.id.reasonSelLayout);
        pick(0);
        click(apply, R.id.typeSelLayout);
        pick(0);
        click(apply, R.id.finishedTv);
        assertEquals("退款申请成功！", awaitToast());
        answer(buyer, apply);
        ListView goods = (ListView) buyer.findViewById(R.id.goodsListview);
        // The first item's state label turns to 退款中 once the detail reloads.
        idleUntil(() -> text(row(goods, 0), R.id.tuiKuanStateTv).equals("退款中"));
        View other = row(goods, 1);
        // The second item still has no detail icon and keeps its 退款 button.
        assertEquals(View.GONE, other.findViewById(R.id.detailImgv).getVisibility());
        assertEquals("退款", text(other, R.id.tuiKuanBtn));
        click(other.findViewById(R.id.tuiKuanBtn));
        // Tapping the second item's refund opens an apply screen whose refundId extra is the order
        // id with the -2 suffix.
        assertEquals("50003-2", forResult(buyer).getIntent().getStringExtra("refundId"));
    }

    @Test
    public void itemReturnAgreedSentAndConfirmedThenReviewed() {
        Activity buyer = detail("50005", true);
        click(itemButton(buyer, R.id.tuiKuanBtn));
        Activity apply = forResult(buyer);
        // The apply screen receives the order's state name in its intent.
        assertEquals("已收货", apply.getIntent().getStringExtra("stateName"));
        idleUntil(() -> text(apply, R.id.et_cash).equals("76.0"));
        click(apply, R.id.typeSelLayout);
        // With type entry 1 and reason entry 4 picked, the stored item gets salesReturnType wait,
        // and the reason later reads 质量问题.
        pick(1);
        click(apply, R.id.reasonSelLayout);
        pick(4);
        click(apply, R.id.finishedTv);
        assertEquals("退款申请成功！", awaitToast());
        JsonObject item = row("orders", "50005").getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals("wait", item.get("salesReturnType").getAsString());

        // the seller agrees to the return, with a return address
        Activity seller = detail("50005", false);
        View handle = itemButton(seller, R.id.tuiKuanBtn);
        assertEquals("处理退货", ((android.widget.TextView) handle).getText().toString());
        click(handle);
        Activity review = forResult(seller);
        idleUntil(() -> text(review, R.id.tv_status).equals("等待审核"));
        click(review, R.id.btn_agree);
        // Agreeing without a return address is refused; picking entry 0 of the address list lets
        // the agreement through.
        assertEquals("请先选择收货地址", awaitToast());
        click(review, R.id.typeSelLayout);
        pick(0);
        click(review, R.id.btn_agree);
        assertEquals("同意退货成功！", awaitToast());
        String address = "海南省海口市龙华区滨海大道100号 候鸟鲜果铺 王店主 13800000002";
        // The buyer's notification carries the picked return address.
        assertTrue(replacement.Server.table("notifications").contains("商家已同意退货，请将商品寄回：" + address));

        // the buyer sends the goods back
        buyer = detail("50005", true);
        View fill = itemButton(buyer, R.id.tuiKuanBtn);
        // After the seller agrees, the buyer's item button reads 填写物流.
        assertEquals("填写物流", ((android.widget.TextView) fill).getText().toString());
        click(fill);
        Activity send = forResult(buyer);
        assertTrue(send instanceof EditLogisticsActivity);
        idleUntil(() -> text(send, R.id.tv_reason).equals("质量问题"));
        click(send, R.id.finishedTv);
        // Submitting checks the carrier first and then the waybill number, each with its own
        // toast.
        assertEquals("请选择物流公司~", awaitToast());
        click(send, R.id.typeSelLayout);
        pick(0);
        click(send, R.id.finishedTv);
        assertEquals("请填写运单号~", awaitToast());
        type(send, R.id.et_logistics_number, "SF3000050005");
        click(send, R.id.finishedTv);
        assertEquals("提交成功！", awaitToast());

        // the seller checks the parcel and confirms return plus refund
        seller = detail("50005", false);
        View confirmReturn = itemButton(seller, R.id.tuiKuanBtn);
        assertEquals("确认退货", ((android.widget.TextView) confirmReturn).getText().toString());
        click(confirmReturn);
        Activity check = forResult(seller);
        // The seller's check screen shows the carrier name and the waybill number on two lines.
        idleUntil(() -> text(check, R.id.tv_wuliu_info).equals("顺丰速运\nSF3000050005"));
        click(check, R.id.btn_wuliu_info);
        Intent track = awaitStarted(check);
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        Activity logistics = start(track);
        ListView traces = (ListView) logistics.findViewById(R.id.wlListv);
        // Tracking the returned parcel lists one entry.
        idleUntil(() -> traces.getAdapter().getCount() == 1);
        // Confirming completes the return and refunds the item, which is stored as salesReturnType
        // finish and refundType refunded.
        click(check, R.id.btn_confirm);
        assertEquals("同意退货退款成功！", awaitToast());
        item = row("orders", "50005").getAsJsonArray("orderItems").get(0).getAsJsonObject();
        assertEquals("finish", item.get("salesReturnType").getAsString());
        assertEquals("refunded", item.get("refundType").getAsString());

        // the buyer reviews the refund's reasons from the item's 查看详情
        Activity done = detail("50005", true);
        assertEquals("已退款", text(row((ListView) done.findViewById(R.id.goodsListview), 0), R.id.tuiKuanStateTv));
        // The item's detail icon opens RefundActivity, which shows the reason the buyer picked
        // when applying.
        click(itemButton(done, R.id.detailImgv));
        Intent reasons = awaitStarted(done);
        assertEquals(RefundActivity.class.getName(), reasons.getComponent().getClassName());
        Activity reasonScreen = start(reasons);
        idleUntil(() -> text(reasonScreen, R.id.buyerTipTv).equals("质量问题"));
    }
}
