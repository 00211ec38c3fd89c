/*
 * Drives address management from the profile screen, reached through MineTestBase's main activity,
 * and checks each change both in the list adapter and in the receivers table through rows. list
 * waits until the address ListView has an adapter holding exactly the expected count, since the
 * list fills asynchronously and may start with no adapter. row reads the AddressBean behind a
 * position. The steps share one data set and run in order: the default moves to 40042, 40041 is
 * edited, and 40042 is deleted, leaving member 1001 with one address.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.shopping.AddAddressActivity;
import com.ly.mycode.birdslife.thingsOfMine.AddressEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery addresses from 我的 → profile: list, set the default, edit, delete, add. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MineTestBase {

    private ListView list(Activity a, int count) {
        ListView list = (ListView) a.findViewById(R.id.lv_address);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private AddressBean row(ListView list, int i) {
        return (AddressBean) list.getAdapter().getItem(i);
    }

    @Test
    public void manageAddresses() {
        mineTab("13800000001", "123456");
        click(main, R.id.personHeader);
        Activity info = start(nextStarted(main));
        click(info, R.id.rl_address_manage);
        Activity manage = start(nextStarted(info));
        ListView list = list(manage, 2);
        // A row's full address is its area name followed by the street part.
        assertEquals("广东省广州市天河区天河路385号", row(list, 1).getAreaName() + row(list, 1).getAddress());

        // the second becomes the default
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.defaultCb));
        assertEquals("成功", awaitToast());
        // Setting a new default must also clear the flag on the other row, which is checked once
        // the reloaded list settles.
        idleUntil(() -> list.getAdapter().getCount() == 2 && row(list, 1).isIsDefault() && !row(list, 0).isIsDefault());
        // Row 1 is address 40042 in the receivers table.
        assertTrue(rows("receivers", "id", "40042").get(0).get("isDefault").getAsBoolean());

        // edit the first: the consignee is checked, then the new text is kept
        list.getAdapter().getView(0, null, list).findViewById(R.id.editTv).performClick();
        Intent toEdit = nextStarted(manage);
        assertEquals(AddressEditActivity.class.getName(), toEdit.getComponent().getClassName());
        Activity edit = start(toEdit);
        assertEquals("李海", text(edit, R.id.et_name));
        // A name of a single space counts as empty and is refused on save.
        type(edit, R.id.et_name, " ");
        click(edit, R.id.tv_title_right);
        assertEquals("请输入收货人", awaitToast());
        type(edit, R.id.et_name, "李海燕");
        type(edit, R.id.et_detail_address, "滨海大道99号");
        click(edit, R.id.tv_title_right);
        assertEquals("保存成功", awaitToast());
        idleUntil(edit::isFinishing);
        assertEquals("李海燕", rows("receivers", "id", "40041").get(0).get("consignee").getAsString());
        // The area id stays 40103 when only the name and street change.
        assertEquals("40103", rows("receivers", "id", "40041").get(0).get("areaId").getAsString());
        // Hands the edit result back by hand so the manage screen reloads its list.
        shadowOf(manage).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idleUntil(() -> "滨海大道99号".equals(row(list(manage, 2), 0).getAddress()));

        // delete the second after the confirmation
        ListView again = list(manage, 2);
        again.getAdapter().getView(1, null, again).findViewById(R.id.delTv).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除成功", awaitToast());
        // The count is checked right after the toast, with no wait.
        assertEquals(1, again.getAdapter().getCount());
        assertTrue(rows("receivers", "id", "40042").isEmpty());
        assertEquals(1, rows("receivers", "memberId", "1001").size());

        // add opens the add screen (its form is the checkout's)
        click(manage, R.id.tv_title_right);
        // Only the start of the add screen is checked here.
        assertEquals(AddAddressActivity.class.getName(), nextStarted(manage).getComponent().getClassName());
    }
}
