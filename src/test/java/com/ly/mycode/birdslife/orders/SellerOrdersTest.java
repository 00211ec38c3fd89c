/*
 * Drives one shop's order screens under Robolectric, then signs in as the buyer of the same order
 * to check what the seller's actions left behind. Each confirm, cancel, ship and start-service
 * step is checked twice: by its toast, and by the order's status read back from the server's
 * orders table. A UI step that never reached the server therefore still fails. The steps depend on
 * one another: the order shipped in two parcels is the one whose message, tracking and receipt the
 * buyer side checks, so they cannot be reordered or split into separate tests.
 */
package com.ly.mycode.birdslife.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.shopping.OrderDetailActivity;
import com.ly.mycode.birdslife.thingsOfMine.GoodsSendDetailActivity;
import com.ly.mycode.birdslife.thingsOfMine.LogisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shop's orders by state and the refund tab: confirm, cancel, ship in parcels, start a service,
 * contact the buyer; then the buyer's side of the same order: the detail from the order message,
 * marked read, tracking a parcel and confirming receipt there.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrdersTest extends OrdersTestBase {

    @Test
    public void shopOrdersConfirmCancelShipThenTheBuyerTracksAndReceives() {
        Activity shop = shopOrders();
        ListView all = tab(shop, 0, 9);
        // The seller's list shows the buyer's account in the row field whose id names a shop.
        assertEquals("买家：13800000001", text(row(all, 0), R.id.shopNameTv));
        ListView refunds = tab(shop, 4, 2);
        // The refund tab's first row offers handling of a pending refund instead of the usual
        // order actions.
        assertEquals("退款待处理", text(row(refunds, 0), R.id.orderStateTv));
        assertEquals("去处理", text(row(refunds, 0), R.id.twoActionTv));

        // confirm the order under review, cancel the unpaid one
        ListView todo = tab(shop, 2, 2);
        // Row 1 of this tab is the order under review. Its fourth action rejects it and its third
        // confirms it, each through a confirmation dialog.
        View review = row(todo, 1);
        assertEquals("不通过", text(review, R.id.fourActionTv));
        click(review.findViewById(R.id.threeActionTv));
        confirm();
        toastShown("订单确认成功！");
        // The status comes from the server, so the confirmation must have reached it, not only
        // changed the row.
        assertEquals("pendingShipment", status("50002"));
        ListView unpaid = tab(shop, 1, 1);
        click(row(unpaid, 0).findViewById(R.id.twoActionTv));
        confirm();
        toastShown("订单取消成功！");
        assertEquals("canceled", status("50001"));

        // contact the buyer
        todo = tab(shop, 2, 2);
        // The tab is fetched again after the confirm and the cancel, so its rows reflect the new
        // statuses before the contact action is tapped.
        click(row(todo, 1).findViewById(R.id.oneActionTv));
        Intent chat = awaitStarted(shop);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the buyer's account as its user id.
        assertEquals("13800000001", chat.getStringExtra("userId"));

        // ship order 50003 in two parcels, with the checks on the way
        View toShip = row(todo, 0);
        assertEquals("发货", text(toShip, R.id.threeActionTv));
        click(toShip.findViewById(R.id.threeActionTv));
        Activity send = start(awaitStarted(shop));
        assertTrue(send instanceof GoodsSendDetailActivity);
        // The send screen checks its fields in a fixed order: carrier, then tracking number, then
        // at least one selected item. Each press below clears one check and shows the next
        // message.
        click(send, R.id.finishedTv);
        assertEquals("请选择物流公司！", awaitToast());
        click(send, R.id.wuSelLayout);
        pick(0);
        assertEquals("顺丰速运", text(send, R.id.wlCompanyTv));
        click(send, R.id.finishedTv);
        assertEquals("请输入物流编号！", awaitToast());
        type(send, R.id.wuIdTv, "SF2000050003");
        click(send, R.id.finishedTv);
        assertEquals("请选择要发送的货品！", awaitToast());
        ListView goods = (ListView) send.findViewById(R.id.goodsList);
        click(row(goods, 0).findViewById(R.id.selectImgv));
        // Items are still unselected, so the button reads 下一步. Finishing ships this parcel and
        // keeps the remaining items on the screen, so the goods list drops to one row for the
        // second parcel.
        assertEquals("下一步", text(send, R.id.finishedTv));
        click(send, R.id.finishedTv);
        assertEquals(1, goods.getAdapter().getCount());
        click(send, R.id.wuSelLayout);
        pick(1);
        type(send, R.id.wuIdTv, "YT2000050003");
        click(row(goods, 0).findViewById(R.id.selectImgv));
        // Once the last item is selected the button turns to 完成, and finishing ships the final
        // parcel and closes the screen.
        assertEquals("完成", text(send, R.id.finishedTv));
        click(send, R.id.finishedTv);
        assertEquals("发货成功！", awaitToast());
        idleUntil(send::isFinishing);
        assertEquals("shipped", status("50003"));
        // Each parcel is stored as its own entry in the order's shipping array, in shipping order,
        // so entry 1 holds the second tracking number.
        JsonArray parcels = row("orders", "50003").getAsJsonArray("shipping");
        assertEquals(2, parcels.size());
        assertEquals("YT2000050003", parcels.get(1).getAsJsonObject().get("logisticCode").getAsString());

        // start the service of a service order
        click(((android.widget.RadioGroup) shop.findViewById(R.id.topRadioGroup)).getChildAt(1));
        // The top radio group's second button, clicked just above, switches the shop's lists to
        // service orders.
        ListView services = tab(shop, 2, 1);
        assertEquals("开始服务", text(row(services, 0), R.id.threeActionTv));
        click(row(services, 0).findViewById(R.id.threeActionTv));
        confirm();
        toastShown("实施服务成功！");
        // Starting a service moves the order to the same shipped status that shipping a parcel
        // does.
        assertEquals("shipped", status("50008"));

        // the buyer: the order message opens the detail and is marked read; two parcels to track; receive
        MainActivity main = signIn("13800000001", "123456");
        // The buyer signs in separately and the message tab loads asynchronously, so order_more is
        // waited for before it is tapped.
        main.findViewById(R.id.tab_msg).performClick();
        idleUntil(() -> main.findViewById(R.id.order_more) != null);
        click(main, R.id.order_more);
        Activity messages = start(nextStarted(main));
        ListView list = (ListView) messages.findViewById(R.id.lv_orders);
        // All six order messages must load before the one at position 1 is opened.
        idleUntil(() -> list.getAdapter().getCount() == 6);
        list.performItemClick(null, 1, 1);
        Activity detail = start(awaitStarted(messages));
        assertTrue(detail instanceof OrderDetailActivity);
        String read = replacement.Server.table("notifications");
        assertTrue(read, read.contains("\"contentId\":\"50003\",\"title\":\"订单消息\",\"promptContent\":\"订单消息\","
                + "\"content\":\"您的订单2026121050003已发货（顺丰速运 SF2000050003）\""));
        // (?s) lets . match line breaks in the table dump, and [^}]* keeps the match inside one
        // JSON object. As a result, read:true must belong to the shipping notification itself, not
        // to a later one.
        assertTrue(read, read.matches("(?s).*已发货（顺丰速运 SF2000050003）[^}]*\"read\":true.*"));
        idleUntil(() -> text(detail, R.id.orderStateTv).equals("已发货"));
        assertEquals("物流查询", text(detail, R.id.threeActionTv));
        click(detail, R.id.threeActionTv);
        // With two parcels a picker asks which one to track; index 1 is the second parcel.
        pick(1);
        Intent track = awaitStarted(detail);
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        Activity logistics = start(track);
        ListView traces = (ListView) logistics.findViewById(R.id.wlListv);
        idleUntil(() -> traces.getAdapter().getCount() == 2);
        // Receipt is confirmed from the detail screen, which then closes.
        click(detail, R.id.twoActionTv);
        confirm();
        assertEquals("收货成功！", awaitToast());
        idleUntil(detail::isFinishing);
        assertEquals("received", status("50003"));
        // No orders row is left in shipped status for this id. The text check relies on the table
        // placing status right after id.
        assertFalse(replacement.Server.table("orders").contains("\"id\":\"50003\",\"status\":\"shipped\""));
    }
}
