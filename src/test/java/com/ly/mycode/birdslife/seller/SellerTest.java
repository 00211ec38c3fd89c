/*
 * Tests the seller side of the 我的 tab for an owner and a staff member: the permission grid,
 * switching shop, shop information, staff by department, and adding, editing and removing staff
 * and roles. sellerGrid signs in and waits for the grid, then seller opens one grid item by its
 * label. The tests drive the opened screens through pickers, swipe menus and form validation
 * messages. Screens started for a result are finished by hand with receiveResult before the lists
 * are waited on for their new counts. Server changes are checked in the members, shopStaff and
 * frontRoles tables.
 */
package com.ly.mycode.birdslife.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShopRoleBean;
import com.ly.mycode.birdslife.dataBean.StaffInfoBean;
import com.ly.mycode.birdslife.thingsOfMine.BusinessInfoActivity;
import com.ly.mycode.birdslife.thingsOfMine.MyThingsFragment;
import com.ly.mycode.birdslife.thingsOfMine.PersonAddingTwoActivity;
import com.ly.mycode.birdslife.thingsOfMine.PersonModifyActivity;
import com.ly.mycode.birdslife.thingsOfMine.RolesAddingActivity;
import com.ly.mycode.birdslife.thingsOfMine.StaffFragment;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current shop and permissions, shop information, staff and roles: the shop owner
 * 13800000002 (shops 3001 and 3002) and the staff member 13900100101 (收银员 of 3001).
 */
@RunWith(RobolectricTestRunner.class)
public class SellerTest extends AppTestBase {
    /**
     * Set by sellerGrid; later steps read labels from it and start screens from it.
     */
    private MainActivity main;

    /** Signs in, shows the 我的 tab and waits for its seller grid (the permissions) to show count cells. */
    private GridView sellerGrid(String account, String password, int count) {
        main = home(account, password);
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = (GridView) main.findViewById(R.id.shoperGridView);
        // The cell count is itself the permission check: eight for the owner, four for the staff
        // member.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private List<String> cells(GridView grid) {
        List<String> out = new ArrayList<>();
        // Labels come from each adapter item's toString, blank cells included, and these are what
        // the tests compare.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(grid.getAdapter().getItem(i).toString());
        return out;
    }

    /** The owner's 我的 tab, then the seller menu item with this label and the screen it opens. */
    private Activity seller(String label) {
        GridView grid = sellerGrid("13800000002", "888888", 8);
        // The label must be one of the owner's eight cells; its position in the grid is the click
        // position.
        int pos = cells(grid).indexOf(label);
        grid.performItemClick(null, pos, pos);
        return start(nextStarted(main));
    }

    /** Picks the row with this text in the bottom picker (PopSelectUtil) that is showing. */
    private void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog shows, without waiting. Use awaitPick when the picker
        // appears only after a request.
        assertTrue("no picker", dialog != null && dialog.isShowing());
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                // Idles the main looper so the selection has been handled before the caller checks
                // its effect.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A picker without the text fails the test instead of picking nothing.
        throw new AssertionError("the picker has no " + text);
    }

    /** Waits until the latest picker shows (after a request), then picks. */
    private void awaitPick(String text) {
        // Waits until the latest dialog is showing and holds a ListView, which pick needs.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        pick(text);
    }

    /**
     * Same depth-first search as in the bills tests. It returns the root when it matches,
     * otherwise the first match among the children, or null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ListView list(View root, int id, int count) {
        final ListView list = (ListView) root.findViewById(id);
        // Waits for exactly count rows, so it also serves as the check that a reload happened.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps a button of a row's swipe menu (编辑, 删除). */
    private void menu(ListView list, int position, String button) {
        // Builds the row afresh and taps the swipe-menu button found by its text.
        View row = list.getAdapter().getView(position, null, list);
        click(viewWithText(row, button));
    }

    private StaffFragment staffPage(Activity staff, int page) {
        // The staff screen pages by department. Here page 0 holds the store-front staff and page 1
        // the delivery staff.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) staff.findViewById(R.id.contentPager);
        idleUntil(() -> pager.getAdapter() != null);
        // Selecting the page and idling lets its fragment create its view before the caller reads
        // it.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return (StaffFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    @Test
    public void ownerSeesTheWholeSellerMenuAndSwitchesShop() {
        GridView grid = sellerGrid("13800000002", "888888", 8);
        // The owner sees every entry of MyThingsFragment.shoperDataAry, in order.
        assertEquals(Arrays.asList(MyThingsFragment.shoperDataAry), cells(grid));
        assertEquals("候鸟鲜果铺", text(main, R.id.shopNameTv));

        click(main, R.id.exchangeTv);
        pick("候鸟便利店");
        idleUntil(() -> "候鸟便利店".equals(text(main, R.id.shopNameTv)));
        // The switch is stored both on the server, as member 1002's defaultShopId, and locally
        // under default_shop_id.
        idleUntil(() -> "3002".equals(rows("members", "id", "1002").get(0).get("defaultShopId").getAsString()));
        assertEquals("3002", SharedPreferencesHelper.getInstance().getStringSharedDatas("default_shop_id", ""));
        // In shop 3002 the owner keeps the same eight cells.
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void staffMemberSeesWhatTheirRoleAllows() {
        GridView grid = sellerGrid("13900100101", "123456", 4);
        // The staff member's role allows two menus; the remaining two of the four cells are blank.
        assertEquals(Arrays.asList("库存管理", "商家订单", "", ""), cells(grid));
        assertEquals("候鸟鲜果铺", text(main, R.id.shopNameTv));
    }

    @Test
    public void businessInformation() {
        Activity info = seller("企业信息");
        assertEquals(BusinessInfoActivity.class, info.getClass());
        // The screen fills in after its request, so the shop name is waited for before the other
        // fields are read.
        idleUntil(() -> "候鸟鲜果铺".equals(text(info, R.id.shopnameTv)));
        assertEquals("个体工商户", text(info, R.id.shopTypeTv));
        assertEquals("陈国栋", text(info, R.id.faRenTv));
        assertEquals("海口龙华候鸟鲜果铺", text(info, R.id.yyzzzNameTv));
        assertEquals("5000.00", text(info, R.id.edzbMoneyTv));
        assertEquals("3200.50", text(info, R.id.curMoneyTv));
    }

    @Test
    public void staffByDepartment() {
        Activity staff = seller("人员管理");
        StaffFragment front = staffPage(staff, 0);
        ListView rows = list(front.getView(), R.id.conLv, 1);
        assertEquals("王晓燕", ((StaffInfoBean) rows.getAdapter().getItem(0)).getMemberName());
        assertEquals("收银员", ((StaffInfoBean) rows.getAdapter().getItem(0)).getFrontRoleName());
        // The total label counts the department's rows.
        assertEquals("1 人", ((TextView) front.getView().findViewById(R.id.totalNumTv)).getText().toString());

        StaffFragment delivery = staffPage(staff, 1);
        rows = list(delivery.getView(), R.id.conLv, 1);
        assertEquals("赵海峰", ((StaffInfoBean) rows.getAdapter().getItem(0)).getMemberName());
        assertEquals("配送员", ((StaffInfoBean) rows.getAdapter().getItem(0)).getFrontRoleName());
    }

    @Test
    public void addAStaffMember() {
        Activity staff = seller("人员管理");
        list(staffPage(staff, 0).getView(), R.id.conLv, 1);
        click(staff, R.id.addingImgv);
        Intent toAdd = nextStarted(staff);
        Activity add = start(toAdd);
        // The add screen opens with 店面部 as the department.
        assertEquals("店面部", text(add, R.id.departmentTv));

        type(add, R.id.et_phone, "13900100188");
        click(add, R.id.yzBtn);
        assertEquals("发送成功", awaitToast());
        click(add, R.id.btn_submit);
        assertEquals("请输入验证码！", awaitToast());
        String code = replacement.Server.lastSmsCode("13900100188");
        // Types a code that surely differs from the one sent: 1111 if the real code is 0000,
        // otherwise 0000.
        type(add, R.id.et_yzm, code.equals("0000") ? "1111" : "0000");
        click(add, R.id.btn_submit);
        assertEquals("验证码错误", awaitToast());
        // The server's last SMS code for this number is the correct one.
        type(add, R.id.et_yzm, code);
        click(add, R.id.btn_submit);
        Intent toTwo = awaitStarted(add);
        assertEquals(PersonAddingTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        Activity two = start(toTwo);
        click(two, R.id.addingTv);
        assertEquals("请输入姓名", awaitToast());
        type(two, R.id.et_name, "李小梅");
        // The second form checks name, type, category and role in that order. The category picker
        // needs no request, so pick is used directly; the type and role pickers use awaitPick.
        click(two, R.id.firstTypeLayout);
        awaitPick("店员");
        click(two, R.id.addingTv);
        assertEquals("请选择分类", awaitToast());
        click(two, R.id.subTypeLayout);
        pick("理货");
        click(two, R.id.addingTv);
        assertEquals("请选择角色", awaitToast());
        click(two, R.id.roleLayout);
        awaitPick("收银员");
        click(two, R.id.addingTv);
        assertEquals("人员添加成功！", awaitToast());
        assertTrue(two.isFinishing());

        String memberId = rows("members", "mobile", "13900100188").get(0).get("id").getAsString();
        JsonObject row = rows("shopStaff", "memberId", memberId).get(0);
        assertEquals("3001", row.get("shopId").getAsString());
        // The new staff row stores the picked role and category as ids, and the member's shopList
        // gains shop 3001.
        assertEquals("100022", row.get("frontRoleId").getAsString());
        assertEquals("100033", row.get("postManId").getAsString());
        assertEquals("3001", rows("members", "id", memberId).get(0).getAsJsonArray("shopList")
                .get(0).getAsJsonObject().get("id").getAsString());

        // Results are handed back by hand. Step two's result finishes the first add screen, and
        // that screen's own result makes the staff list show two rows.
        shadowOf(add).receiveResult(toTwo, Activity.RESULT_OK, shadowOf(two).getResultIntent());
        assertTrue(add.isFinishing());
        shadowOf(staff).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView rows = list(staffPage(staff, 0).getView(), R.id.conLv, 2);
        assertEquals("李小梅", ((StaffInfoBean) rows.getAdapter().getItem(1)).getMemberName());
    }

    @Test
    public void editAndRemoveAStaffMember() {
        Activity staff = seller("人员管理");
        StaffFragment front = staffPage(staff, 0);
        ListView rows = list(front.getView(), R.id.conLv, 1);
        menu(rows, 0, "编辑");
        // Edit opens its screen for a result, so the intent is taken from the for-result queue.
        Intent toModify = shadowOf(staff).getNextStartedActivityForResult().intent;
        Activity modify = start(toModify);
        assertEquals(PersonModifyActivity.class, modify.getClass());
        assertEquals("收银员", text(modify, R.id.rolesTv));

        click(modify, R.id.finishedTv);
        // Saving without choosing a new type is refused first.
        assertEquals("请选择类型！", awaitToast());
        click(modify, R.id.firstTypeLayout);
        awaitPick("配送员");
        click(modify, R.id.roleLayout);
        awaitPick("店长");
        click(modify, R.id.finishedTv);
        assertEquals("修改成功！", awaitToast());
        JsonObject row = rows("shopStaff", "id", "100041").get(0);
        // The picked role is stored as frontRoleId, and the 配送员 choice as the courier type.
        assertEquals("100021", row.get("frontRoleId").getAsString());
        assertEquals("courier", row.get("type").getAsString());

        shadowOf(staff).receiveResult(toModify, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        // After the edit result is returned, the row's role label updates in place.
        idleUntil(() -> "店长".equals(((StaffInfoBean) rows.getAdapter().getItem(0)).getFrontRoleName()));

        menu(rows, 0, "删除");
        assertEquals("删除成功！", awaitToast());
        idleUntil(() -> rows.getAdapter().getCount() == 0);
        // Removing the staff member deletes their shopStaff rows and empties member 100101's
        // shopList.
        assertTrue(rows("shopStaff", "memberId", "100101").isEmpty());
        assertEquals(0, rows("members", "id", "100101").get(0).getAsJsonArray("shopList").size());
    }

    @Test
    public void rolesAndTheirPermissions() {
        Activity roles = seller("权限管理");
        ListView list = list(roles.getWindow().getDecorView(), R.id.conLv, 3);
        // Row 1 of the three roles is the cashier role of the 店面部 department.
        ShopRoleBean cashier = (ShopRoleBean) list.getAdapter().getItem(1);
        assertEquals("收银员", cashier.getName());
        assertEquals("店面部", cashier.getDepartmentName());

        click(roles, R.id.addingImgv);
        Intent toAdd = nextStarted(roles);
        Activity add = start(toAdd);
        // The new-role screen lists eight app permissions.
        ListView app = list(add.getWindow().getDecorView(), R.id.appListv, 8);
        click(add, R.id.finishedTv);
        // Validation runs name, then department, then at least one permission.
        assertEquals("请输入角色名称！", awaitToast());
        type(add, R.id.roleNameEditv, "理货员");
        click(add, R.id.finishedTv);
        assertEquals("请选择部门！", awaitToast());
        click(add, R.id.deptSelLayout);
        awaitPick("店面部");
        click(add, R.id.finishedTv);
        assertEquals("请选择权限！", awaitToast());
        // Ticking app row 3 brings up a second list of two entries. Ticking its row 1 too gives
        // the two authorities stored below.
        click(app.getAdapter().getView(3, null, app));
        ListView wx = list(add.getWindow().getDecorView(), R.id.wxListv, 2);
        click(wx.getAdapter().getView(1, null, wx));
        click(add, R.id.finishedTv);
        assertEquals("添加成功！", awaitToast());
        JsonObject role = rows("frontRoles", "name", "理货员").get(0);
        assertEquals("100011", role.get("departmentId").getAsString());
        // authorities is stored as a JSON array of permission codes.
        assertEquals("[\"app_kcgl\",\"wx_kcgl\"]", role.get("authorities").toString());
        shadowOf(roles).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // After the result is returned, the roles list grows to four.
        list(roles.getWindow().getDecorView(), R.id.conLv, 4);

        list.performItemClick(null, 1, 1);
        // Tapping a role opens RolesAddingActivity again, with that role's permissions ticked.
        Activity edit = start(nextStarted(roles));
        assertEquals(RolesAddingActivity.class, edit.getClass());
        ListView editApp = list(edit.getWindow().getDecorView(), R.id.appListv, 8);
        click(editApp.getAdapter().getView(4, null, editApp)); // 商家订单 was ticked: now it is not
        click(edit, R.id.finishedTv);
        assertEquals("修改成功！", awaitToast());
        assertEquals("[\"app_kcgl\"]", rows("frontRoles", "id", "100022").get(0).get("authorities").toString());

        menu(list, 1, "删除");
        // A role still held by staff cannot be deleted, and the toast names the role.
        assertEquals("角色“收银员”下还有人员，不能删除", awaitToast());
        menu(list, 0, "删除");
        // Deleting row 0 removes role 100021 from the server, and the list shrinks back to three.
        assertEquals("删除成功！", awaitToast());
        list(roles.getWindow().getDecorView(), R.id.conLv, 3);
        assertTrue(rows("frontRoles", "id", "100021").isEmpty());
    }
}
