/*
 * Drives one member's cart from a goods detail through listing, ticking, quantity changes,
 * deletion and checkout, checking each step both on screen and in the server's carts table. The
 * steps share the same row views taken from the adapters, so their order matters. The quantity set
 * early feeds the totals checked later, and the delete step reloads the list before the whole-shop
 * checkout.
 */
package com.ly.mycode.birdslife.checkout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.shopping.OrderSureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Manage the cart (list by shop, tick, change the quantity, delete, check out). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTestBase {

    @Test
    public void listTickChangeDeleteAndCheckOut() {
        Activity goods = goodsDetail(home("13800000001", "123456"), "海南贵妃芒果");
        click(goods, R.id.gouwucheckLayout);  // the cart, from a goods detail
        final Activity cart = start(nextStarted(goods));
        final ListView shops = (ListView) cart.findViewById(R.id.listview);
        // The list fills only after the cart request answers, so the count is polled; this
        // member's cart holds two shops.
        idleUntil(() -> shops.getAdapter().getCount() == 2);
        View shop1 = shops.getAdapter().getView(0, null, shops);
        assertEquals("候鸟海岛特产店", ((TextView) shop1.findViewById(R.id.shoperNameTv)).getText().toString());
        ListView items1 = (ListView) shop1.findViewById(R.id.goodsListview);
        assertEquals(2, items1.getAdapter().getCount());
        View candy = items1.getAdapter().getView(0, null, items1);
        assertEquals("海南椰子糖", ((TextView) candy.findViewById(R.id.goodNameTv)).getText().toString());
        assertEquals("250g", ((TextView) candy.findViewById(R.id.goodAttrsTv)).getText().toString());
        assertEquals("￥19.90", ((TextView) candy.findViewById(R.id.priceTv)).getText().toString());

        // nothing ticked: checkout and delete refuse
        click(cart, R.id.jieSuanTv);
        assertEquals("请选择商品！", awaitToast());
        click(cart, R.id.delBtn);
        assertEquals("请选择要删除的商品！", awaitToast());

        // tick the candy, one more of it: the total follows, the server keeps the quantity
        click(candy.findViewById(R.id.checkImgv));
        // Ticking the candy gives ￥39.80, that is 2 × ￥19.90, so it starts at quantity 2. One more
        // makes 3 × ￥19.90 = ￥59.70, and the checkout label counts units, not rows.
        assertEquals("￥39.80", text(cart, R.id.jsMoneyTv));
        click(candy.findViewById(R.id.numRightImgv));
        assertEquals("数量修改成功！", awaitToast());
        assertEquals("￥59.70", text(cart, R.id.jsMoneyTv));
        assertEquals("结算(3)", text(cart, R.id.jieSuanTv));
        assertTrue(replacement.Server.table("carts").contains("\"id\":\"40031\",\"memberId\":\"1001\",\"goodsId\":\"40011\",\"productId\":\"40021\",\"shopId\":\"40001\",\"quantity\":3"));

        // the lychee is limited to 3 per member
        View shop2 = shops.getAdapter().getView(1, null, shops);
        ListView items2 = (ListView) shop2.findViewById(R.id.goodsListview);
        View lychee = items2.getAdapter().getView(0, null, items2);
        click(lychee.findViewById(R.id.numRightImgv));
        // The first two toasts are consumed unchecked so that the limit message is read from the
        // third click alone.
        awaitToast();
        click(lychee.findViewById(R.id.numRightImgv));
        awaitToast();
        click(lychee.findViewById(R.id.numRightImgv));
        assertEquals("每人限购3件", awaitToast());

        // delete the lychee: the cart reloads without it
        click(shop2.findViewById(R.id.checkImgv));
        // Ticking the lychee's shop and then clicking the candy's box again to untick it leaves
        // the lychee as the only ticked row, so the delete removes only cart row 40033.
        click(candy.findViewById(R.id.checkImgv));
        click(cart, R.id.editTv);
        click(cart, R.id.delBtn);
        // button1 is the confirm dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals("删除成功！", awaitToast());
        idleUntil(() -> shops.getAdapter().getCount() == 1);
        assertFalse(replacement.Server.table("carts").contains("40033"));

        // tick the whole shop and check out: the confirm screen gets the shop with its ticked items
        click(shops.getAdapter().getView(0, null, shops).findViewById(R.id.checkImgv));
        // The whole first shop now totals ￥97.70: the candy's ￥59.70 plus ￥38.00 for the shop's
        // other item.
        assertEquals("￥97.70", text(cart, R.id.jsMoneyTv));
        click(cart, R.id.jieSuanTv);
        Intent sure = awaitStarted(cart);
        assertEquals(OrderSureActivity.class.getName(), sure.getComponent().getClassName());
        assertEquals("cartOrder", sure.getStringExtra("orderType"));
        assertFalse(sure.hasExtra("discountType"));
        @SuppressWarnings("unchecked")
        ArrayList<ShopCartBean.ShopsBean> order = (ArrayList<ShopCartBean.ShopsBean>) sure.getSerializableExtra("orderList");
        assertEquals(1, order.size());
        assertEquals(2, order.get(0).getCartItems().size());
        // Only the ticked shop travels in orderList, and its item at index 1 arrives marked as
        // checked.
        assertTrue(order.get(0).getCartItems().get(1).isChecked());
    }

}
