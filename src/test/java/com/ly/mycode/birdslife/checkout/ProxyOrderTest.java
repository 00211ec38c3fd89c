package com.ly.mycode.birdslife.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.shopping.AddAddressActivity;
import com.ly.mycode.birdslife.shopping.AgentManCheckActivity;
import com.ly.mycode.birdslife.shopping.PayActivity;
import com.ly.mycode.birdslife.thingsOfMine.AddressManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Proxy ordering: from the address list (我的 → profile → addresses), 代下单
 * verifies another member by an SMS code; the list then shows that member's addresses, and an address
 * added there is theirs; picked as the address of an order (the confirm screen's address list, 代下单 there),
 * the order is the member's, at that address.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyOrderTest extends AppTestBase {

    /** Fills the add screen (the first area of the picker) and saves it. */
    private void saveAddress(Activity add, String name, String phone, String detail) {
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, phone);
        type(add, R.id.et_detail_address, detail);
        click(add, R.id.tv_area_content);
        Dialog picker = ShadowDialog.getLatestDialog();
        click(viewWithText(picker.getWindow().getDecorView(), "确定"));
        click(add, R.id.tv_title_right);
        assertEquals("保存成功", awaitToast());
    }

    @Test
    public void verifyAMemberThenAddAnAddressForThem() {
        MainActivity main = home("13800000002", "888888");
        click(main, R.id.tab_mine);
        click(main, R.id.personHeader);
        Activity info = start(nextStarted(main));
        click(info, R.id.rl_address_manage);
        Activity manage = start(nextStarted(info));
        assertEquals(AddressManageActivity.class, manage.getClass());
        // the owner's own list loads first: they have no address yet
        idleUntil(() -> "暂无收货地址".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("代下单", text(manage, R.id.img_title_right));

        click(manage, R.id.img_title_right);
        Activity check = forResult(manage);
        assertEquals(AgentManCheckActivity.class, check.getClass());
        click(check, R.id.yzBtn);
        assertEquals("请输入被代理会员手机号", awaitToast());
        type(check, R.id.et_phone, "12345678901");
        click(check, R.id.yzBtn);
        assertEquals("手机号格式不正确!", awaitToast());
        type(check, R.id.et_phone, "13800000001");
        click(check, R.id.yzBtn);
        assertEquals("发送成功", awaitToast());
        click(check, R.id.btn_submit);
        assertEquals("请输入验证码！", awaitToast());
        String code = replacement.Server.lastSmsCode("13800000001");
        type(check, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        click(check, R.id.btn_submit);
        assertEquals("验证码错误", awaitToast());
        type(check, R.id.et_yzm, code);
        click(check, R.id.btn_submit);
        answer(manage, check);

        // the list is now the member's (getByAgentList), without the default marks
        final ListView list = (ListView) manage.findViewById(R.id.lv_address);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        viewWithText(list.getAdapter().getView(1, null, list), "广东省广州市天河区天河路385号");

        // an address added with the agent token is the member's (agentSave)
        click(manage, R.id.tv_title_right);
        Activity add = forResult(manage);
        assertEquals(AddAddressActivity.class, add.getClass());
        saveAddress(add, "李海", "13800000001", "海秀东路9号");
        JsonObject saved = null;
        for (JsonElement e : new JsonParser().parse(replacement.Server.table("receivers")).getAsJsonArray()) {
            if ("海秀东路9号".equals(e.getAsJsonObject().get("address").getAsString())) saved = e.getAsJsonObject();
        }
        assertEquals("1001", saved.get("memberId").getAsString());
        assertEquals("李海", saved.get("consignee").getAsString());
        answer(manage, add);
        idleUntil(() -> list.getAdapter().getCount() == 3);
    }

    /**
     * The confirm screen's address pick: 代下单 there, one of the member's addresses, and the order is the member's;
     * the agent's own coupon takes its discount off it.
     */
    @Test
    public void orderForTheMemberAtTheirAddress() {
        Activity detail = goodsDetail(home("13900090001", "123456"), "琼中绿橙");
        specDialog(detail, R.id.buyTv).findViewById(R.id.okBtn).performClick();
        Activity sure = start(awaitStarted(detail));
        // the agent's own first address, added from the confirm screen
        click(sure, R.id.btn_riceve_adress);
        Activity add = forResult(sure);
        saveAddress(add, "王掌柜", "13900090001", "中山路1号");
        answer(sure, add);

        click(sure, R.id.btn_riceve_adress);
        Activity manage = forResult(sure);
        assertEquals(AddressManageActivity.class, manage.getClass());
        click(manage, R.id.img_title_right);
        Activity check = forResult(manage);
        type(check, R.id.et_phone, "13800000001");
        click(check, R.id.yzBtn);
        assertEquals("发送成功", awaitToast());
        type(check, R.id.et_yzm, replacement.Server.lastSmsCode("13800000001"));
        click(check, R.id.btn_submit);
        answer(manage, check);
        ListView list = (ListView) manage.findViewById(R.id.lv_address);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        answer(sure, manage);
        assertEquals("收货地址：广东省广州市天河区天河路385号", text(sure, R.id.riceveAddressTv));
        // the coupons listed are the agent's
        click(sure, R.id.layout_coupon);
        Activity coupons = forResult(sure);
        RecyclerView couponList = (RecyclerView) coupons.findViewById(R.id.list_view);
        idleUntil(() -> couponList.getAdapter().getItemCount() == 5);
        click(row(couponList, 1));
        click(coupons, R.id.btn_confirm);
        assertEquals(Arrays.asList("10001"), shadowOf(coupons).getResultIntent().getStringArrayListExtra("couponIds"));
        answer(sure, coupons);
        assertEquals("1张", text(sure, R.id.coupontv));

        while (shadowOf(sure).getNextStartedActivity() != null) {
            // forget the address screens started on the way
        }
        click(sure, R.id.submitTv);
        android.content.Intent payIntent = awaitStarted(sure);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        JsonObject order = rows("orders", "receiverId", "40042").get(0);
        assertEquals("1001", order.get("memberId").getAsString());
        assertEquals("天河路385号", order.get("address").getAsString());
        assertEquals(5.0, order.get("couponDiscount").getAsDouble(), 0);
        assertEquals(order.get("id").getAsString(), rows("memberCoupons", "id", "10001").get(0).get("orderId").getAsString());
        // the agent pays it: WeChat is called (and answers unpaid)
        Activity pay = start(payIntent);
        click(pay, R.id.rl_weixin);
        assertEquals("正常调起支付", awaitToast());
    }
}
