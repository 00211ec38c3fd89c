/*
 * Robolectric tests open entries on the home tab and check what each screen starts. They cover the
 * services menu's five buttons, the dial confirmation in call for help, the poster screens for
 * gongshe, gongyi and health packages, and screens whose lists come from fixed data. open() clicks
 * an entry, asserts the target class of the intent it started and starts that intent. poster()
 * asserts the next intent's target and type extra and that its image is shown. viewShows turns
 * viewWithText's failed assertion into a boolean so a list can be searched row by row.
 */
package com.ly.mycode.birdslife.home;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.mainPage.CallForHelpActivity;
import com.ly.mycode.birdslife.mainPage.ContactActivity;
import com.ly.mycode.birdslife.mainPage.DistributionListActivity;
import com.ly.mycode.birdslife.mainPage.GongsheServiceActivity;
import com.ly.mycode.birdslife.mainPage.GongsheServiceInfoActivity;
import com.ly.mycode.birdslife.mainPage.GongyiInfoActivity;
import com.ly.mycode.birdslife.mainPage.GongyiListActivity;
import com.ly.mycode.birdslife.mainPage.HealthTaocanInfoActivity;
import com.ly.mycode.birdslife.mainPage.HealthTaocanListActivity;
import com.ly.mycode.birdslife.mainPage.NewFriendActivity;
import com.ly.mycode.birdslife.mainPage.NoticeHistoryActivity;
import com.ly.mycode.birdslife.mainPage.QunListActivity;
import com.ly.mycode.birdslife.mainPage.ServiceMadeActivity;
import com.ly.mycode.birdslife.mainPage.StationInfoActivity;
import com.ly.mycode.birdslife.service.DieaseMainActiviy;
import com.ly.mycode.birdslife.service.ExpressQueryActivity;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.service.ViolationInquiryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The services menu, call for help, the static posters and the screens on fixed data, each from
 * its entry on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestBase {

    @Test
    public void servicesMenuOpensEachService() {
        Activity menu = open(home(null, null), R.id.serviceMadeTv, ServiceMadeActivity.class);
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i, so a new service needs an entry at the same index in both.
        int[] buttons = {R.id.btn_chonzhi_jiaofei, R.id.btn_life_service, R.id.btn_weigui_chaxun,
                R.id.btn_kuaidi_chaxun, R.id.btn_jibing_chaxun};
        Class<?>[] screens = {RechargeActivity.class, LifePaymentMainActivity.class, ViolationInquiryActivity.class,
                ExpressQueryActivity.class, DieaseMainActiviy.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click is checked right after it is made, so every assertion pairs with its own
            // button on the same menu screen.
            click(menu, buttons[i]);
            assertEquals(screens[i].getName(), nextStarted(menu).getComponent().getClassName());
        }
    }

    @Test
    public void callForHelpDialsTheContact() {
        Activity help = open(home(null, null), R.id.callHelpTv, CallForHelpActivity.class);
        RecyclerView contacts = rows(help, R.id.recyclerview, 3);
        viewWithText(contacts, "急救中心");
        // The call button in row 0 is the one tapped, and the number dialed below comes from that
        // row.
        contacts.getChildAt(0).findViewById(R.id.btn_call).performClick();
        // The cast requires the confirmation to be a support AlertDialog, which is what provides
        // getButton.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent is started from the dialog's button handler, so the test waits for it
        // rather than reading the next intent at once.
        Intent dial = awaitStarted(help);
        // ACTION_DIAL only fills in the dialer with the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:120", dial.getDataString());
    }

    @Test
    public void postersOpenTheirPages() {
        MainActivity main = home(null, null);
        Activity gongshe = open(main, R.id.gongsheTv, GongsheServiceActivity.class);
        GridView grid = (GridView) gongshe.findViewById(R.id.gridView);
        // The count is read without waiting, so the six gongshe entries must be in the adapter as
        // soon as the screen starts.
        assertEquals(6, grid.getAdapter().getCount());
        // In this test the type extra equals the clicked position: gongshe item 1 gives type 1,
        // gongyi row 1 gives 1 and health row 2 gives 2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        poster(gongshe, GongsheServiceInfoActivity.class, 1);

        Activity gongyi = open(main, R.id.gongyiTv, GongyiListActivity.class);
        rows(gongyi, R.id.recyclerview, 2).getChildAt(1).performClick();
        poster(gongyi, GongyiInfoActivity.class, 1);

        Activity health = open(main, R.id.healthTaocanTv, HealthTaocanListActivity.class);
        rows(health, R.id.recyclerview, 3).getChildAt(2).performClick();
        poster(health, HealthTaocanInfoActivity.class, 2);
    }

    @Test
    public void fixedDataScreensShowTheirItems() {
        MainActivity main = home(null, null);
        Activity contacts = open(main, R.id.contactTv, ContactActivity.class);
        ListView book = (ListView) contacts.findViewById(R.id.listv);
        // More than two rows means the book holds entries besides the two that are searched for
        // below.
        assertTrue(book.getAdapter().getCount() > 2);
        Class<?>[] next = {NewFriendActivity.class, QunListActivity.class};
        String[] names = {"新的站友", "群聊"};
        for (int n = 0; n < names.length; n++) {
            for (int i = 0; i < book.getAdapter().getCount(); i++) {
                // Every row that shows the name is clicked, so each name is expected in only one
                // row; a second match would start a second screen.
                if (viewShows(book, i, names[n])) book.performItemClick(book.getAdapter().getView(i, null, book), i, i);
            }
            // getClass() is compared with the class itself, not by name, because the intent has
            // already been started here.
            Activity list = start(nextStarted(contacts));
            assertEquals(next[n], list.getClass());
            assertTrue(((ListView) list.findViewById(R.id.listv)).getAdapter().getCount() > 1);
        }
        // The distribution list is a RecyclerView, so its size comes from getItemCount; the notice
        // history is a ListView and uses getCount.
        assertTrue(((RecyclerView) open(main, R.id.distributionTv, DistributionListActivity.class)
                .findViewById(R.id.list_view)).getAdapter().getItemCount() > 1);
        assertTrue(((ListView) open(main, R.id.noticeHistoryTv, NoticeHistoryActivity.class)
                .findViewById(R.id.listview)).getAdapter().getCount() > 1);
        // The station info screen is only opened: open() checks its class and starts it, and
        // nothing inside it is checked.
        open(main, R.id.stationInfoTv, StationInfoActivity.class);
    }

    /**
     * A new row view is built on each call; viewWithText reports a missing text by throwing
     * AssertionError, which becomes false here.
     */
    private boolean viewShows(ListView list, int i, String text) {
        try {
            viewWithText(list.getAdapter().getView(i, null, list), text);
            return true;
        } catch (AssertionError no) {
            return false;
        }
    }

    private Activity open(Activity from, int entry, Class<? extends Activity> screen) {
        click(from, entry);
        Intent it = nextStarted(from);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return start(it);
    }

    private void poster(Activity from, Class<? extends Activity> screen, int type) {
        Intent it = nextStarted(from);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        // A default of -1 makes a missing type extra fail against every type used here.
        assertEquals(type, it.getIntExtra("type", -1));
        // isShown is true only when the image and every parent are visible, so a hidden poster
        // fails the check.
        assertTrue(start(it).findViewById(R.id.image).isShown());
    }
}
