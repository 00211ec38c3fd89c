/*
 * Walks the buyer's order screen through state changes and checks both the UI and the server's
 * order rows after each action. The first test keeps one order screen throughout and switches
 * pager tabs with tab, which waits for an exact row count. Counts therefore shift as orders move:
 * cancelling empties the unpaid tab, and confirming receipt takes the to-receive tab from four
 * rows to three. The ids oneActionTv, twoActionTv and threeActionTv carry different actions
 * depending on the order's state. The second test checks out goods from two shops at once and
 * opens the detail of each resulting order by id.
 */
package com.ly.mycode.birdslife.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.shopping.EvaluateActivity;
import com.ly.mycode.birdslife.shopping.PayActivity;
import com.ly.mycode.birdslife.shopping.RechargeOrderDetailActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.thingsOfMine.LogisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * My orders by state: pay an unpaid one later, cancel, confirm receipt, track from the list, buy
 * again, contact the seller, evaluate, open the detail, and a recharge order's detail and buy again.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersTest extends OrdersTestBase {

    @Test
    public void ordersByStatePayLaterCancelReceiveAndBuyAgain() {
        Activity orders = myOrders("13800000001", "123456");
        // Tab 0 is 全部 with nine orders; rows are built through getView, so their text reflects the
        // adapter's current data.
        ListView all = tab(orders, 0, 9);
        assertEquals("候鸟鲜果铺", text(row(all, 0), R.id.shopNameTv));
        assertEquals("已发货", text(row(all, 0), R.id.orderStateTv));
        assertEquals("已取消", text(row(all, 2), R.id.orderStateTv));

        // the unpaid order goes to payment, which stays unpaid; then it is cancelled
        ListView unpaid = tab(orders, 1, 1);
        View r = row(unpaid, 0);
        assertEquals("待付款", text(r, R.id.orderStateTv));
        // The only unpaid row has one item totalling 47.80, and its threeActionTv is the pay
        // action.
        assertEquals("共1件商品  合计：￥ 47.80", text(r, R.id.totalMoneyTv));
        click(r.findViewById(R.id.threeActionTv));
        Intent payIntent = awaitStarted(orders);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        // The pay intent carries the order's payment serial as the first element of a list extra.
        assertEquals("P50001", payIntent.getStringArrayListExtra("paymentSns").get(0));
        Activity pay = start(payIntent);
        // PayActivity shows the amount without the trailing zero, 47.8 rather than 47.80.
        assertEquals("47.8", text(pay, R.id.tv_money));
        click(pay, R.id.rl_alipay);
        // The Alipay attempt fails here, and the server keeps order 50001 at pendingPayment.
        assertEquals("支付失败", awaitToast());
        assertEquals("pendingPayment", status("50001"));

        click(row(unpaid, 0).findViewById(R.id.twoActionTv));
        confirm();
        // toastShown is used instead of awaitToast because the list reloads after the cancel and
        // may toast again at once.
        toastShown("订单取消成功！");
        assertEquals("canceled", status("50001"));
        // Cancelling returns the order's quantity to product 40021's stock, which must now read
        // 102.
        assertEquals(102, row("products", "40021").get("stock").getAsInt());
        // The cancelled order leaves the unpaid tab once the list reloads.
        idleUntil(() -> unpaid.getAdapter().getCount() == 0);

        // track the shipped order, then confirm its receipt
        ListView toReceive = tab(orders, 2, 4);
        // Row 1 of the to-receive tab is shipped order 50004, and its threeActionTv reads 物流查询.
        View shipped = row(toReceive, 1);
        assertEquals("物流查询", text(shipped, R.id.threeActionTv));
        click(shipped.findViewById(R.id.threeActionTv));
        Intent track = awaitStarted(orders);
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        Activity logistics = start(track);
        ListView traces = (ListView) logistics.findViewById(R.id.wlListv);
        // The logistics screen for that shipment lists two tracking entries.
        idleUntil(() -> traces.getAdapter().getCount() == 2);
        click(row(toReceive, 1).findViewById(R.id.twoActionTv));
        confirm();
        toastShown("收货成功！");
        assertEquals("received", status("50004"));
        // After receipt is confirmed, order 50004 is received on the server and the tab holds
        // three rows.
        idleUntil(() -> toReceive.getAdapter().getCount() == 3);

        // evaluate a received one; buy again and contact the seller from a cancelled one
        ListView received = tab(orders, 3, 4);
        click(row(received, 0).findViewById(R.id.twoActionTv));
        assertEquals(EvaluateActivity.class.getName(), awaitStarted(orders).getComponent().getClassName());
        // The 全部 tab is shown again and rechecked for nine rows before row 2, the cancelled order,
        // is used.
        all = tab(orders, 0, 9);
        View cancelled = row(all, 2);
        click(cancelled.findViewById(R.id.twoActionTv));
        Intent again = awaitStarted(orders);
        assertEquals(ShopHtmlActivity.class.getName(), again.getComponent().getClassName());
        // Buying again opens the product page for goods 40013, the item of the cancelled order.
        assertEquals("40013", again.getStringExtra("goodsId"));
        click(cancelled.findViewById(R.id.oneActionTv));
        Intent chat = awaitStarted(orders);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        // Contacting the seller opens a chat with the shop owner's account.
        assertEquals("13800000002", chat.getStringExtra("userId"));

        // services: the service order and a phone recharge; the recharge opens its own detail
        click(((RadioGroup) orders.findViewById(R.id.topRadioGroup)).getChildAt(1));
        ListView services = tab(orders, 0, 2);
        assertEquals("等待服务", text(row(services, 1), R.id.orderStateTv));
        click(row(services, 0));
        Intent detailIntent = awaitStarted(orders);
        assertEquals(RechargeOrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = start(detailIntent);
        // The recharge detail fills in after its load, so the test waits for the type label before
        // it reads phone and status.
        idleUntil(() -> text(detail, R.id.tv_type).equals("话费充值"));
        assertEquals("13800000001", text(detail, R.id.tv_phone));
        assertEquals("充值成功", text(detail, R.id.tv_status));
        click(detail, R.id.btn_buy_again);
        Intent recharge = awaitStarted(detail);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // Buying again reopens the recharge screen with the phone-recharge type extra.
        assertEquals("huafeichongzhi", recharge.getStringExtra("type"));
    }

    /** A checkout over two shops makes two orders, each with its own id, detail and 付款. */
    @Test
    public void aCheckoutOverTwoShopsMakesTwoOrdersEachWithItsOwnDetail() {
        // Opening the cart from this product detail shows a cart with two shops.
        Activity goods = goodsDetail(home("13800000001", "123456"), "海南贵妃芒果");
        click(goods, R.id.gouwucheckLayout);
        Activity cart = start(nextStarted(goods));
        final ListView shops = (ListView) cart.findViewById(R.id.listview);
        idleUntil(() -> shops.getAdapter().getCount() == 2);
        // Both shops' check icons are ticked so that one checkout covers them.
        click(row(shops, 0).findViewById(R.id.checkImgv));
        click(row(shops, 1).findViewById(R.id.checkImgv));
        click(cart, R.id.jieSuanTv);
        Activity sure = start(awaitStarted(cart));
        // Submitting waits until the default receiver has loaded into the confirm screen.
        idleUntil(() -> text(sure, R.id.ricevePersonTv).equals("收货人：李海"));
        click(sure, R.id.submitTv);
        // The pay intent carries one payment serial per shop, and each serial maps to a different
        // stored order.
        List<String> sns = awaitStarted(sure).getStringArrayListExtra("paymentSns");
        String first = rows("orders", "paymentSn", sns.get(0)).get(0).get("id").getAsString();
        String second = rows("orders", "paymentSn", sns.get(1)).get(0).get("id").getAsString();
        assertNotEquals(first, second);

        Activity orders = myOrders("13800000001", "123456");
        for (String id : new String[]{first, second}) {
            Activity detail = openOrder(orders, id);
            // The detail loads asynchronously; waiting on its order number ties the screen to the
            // row being checked.
            idleUntil(() -> text(detail, R.id.orderIdTv).equals("订单号：" + row("orders", id).get("sn").getAsString()));
            assertEquals(row("orders", id).get("shopName").getAsString(), text(detail, R.id.shopNameTv));
            // Each of the two orders offers its own 付款 action on its detail.
            assertEquals("付款", text(detail, R.id.threeActionTv));
        }
    }
}
