/*
 * Drives the shop owner's Q&A history screen end to end under Robolectric, using the AppTestBase
 * helpers to log in, tap, type and wait for toasts. Control goes from the home screen's seller
 * grid to FaBuHistoryActivity, then to AddinterlocutionActivity and back, then through edit mode
 * and the delete dialog. Each check looks at two things: what the first pager page's list renders,
 * and what the helps table holds for shop 3001. The steps depend on each other in order, because
 * the list must hold 2, then 3, then 1 questions, and every questions call waits for exactly that
 * count.
 */
package com.ly.mycode.birdslife.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.InterlocutionBean;
import com.ly.mycode.birdslife.thingsOfMine.AddinterlocutionActivity;
import com.ly.mycode.birdslife.thingsOfMine.FaBuHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's Q&A: the owner 13800000002 lists, publishes and deletes the questions of shop 3001. */
@RunWith(RobolectricTestRunner.class)
public class ShopQaTest extends AppTestBase {

    /**
     * Finds the list in the given page and idles until its adapter exists and holds exactly count
     * rows, so that later getItem and getView calls read loaded data instead of an empty or stale
     * adapter.
     */
    private ListView questions(View page, int count) {
        ListView list = (ListView) page.findViewById(R.id.conLv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Casts the adapter item at that position, so the list's adapter must hold InterlocutionBean
     * items.
     */
    private InterlocutionBean question(ListView list, int position) {
        return (InterlocutionBean) list.getAdapter().getItem(position);
    }

    /**
     * Parses the whole helps table as a JSON array and keeps the objects whose shopId, read as a
     * string, equals 3001, in table order. Objects with no shopId are skipped, and the result is
     * empty when no row matches.
     */
    private List<JsonObject> helpsOfShop() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(replacement.Server.table("helps")).getAsJsonArray()) {
            JsonElement shop = e.getAsJsonObject().get("shopId");
            if (shop != null && "3001".equals(shop.getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Taps the delete button, presses the positive button of the most recent AlertDialog, then
     * idles so the confirm handler's toast and list reload run before the caller asserts. The
     * first call below has nothing selected, so the tap must still raise the confirm dialog.
     */
    private void confirmDelete(Activity fabu) {
        click(fabu, R.id.delAllTv);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPublishAndDeleteQuestions() {
        MainActivity main = home("13800000002", "888888");
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.shoperGridView);
        // The seller menu has 8 entries once it loads; the loop then clicks the entry whose
        // toString matches the label, whatever its position.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        for (int i = 0; i < 8; i++) {
            if ("信息发布".equals(grid.getAdapter().getItem(i).toString())) grid.performItemClick(null, i, i);
        }
        Activity fabu = start(nextStarted(main));
        assertEquals(FaBuHistoryActivity.class, fabu.getClass());
        ViewPager pager = (ViewPager) fabu.findViewById(R.id.contentPager);
        // Reads the view of fragment 0 straight from the adapter, so this relies on getItem
        // returning the fragment the pager attached.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView list = questions(page, 2);
        assertEquals("收到的水果有磕碰怎么办？", question(list, 0).getTitle());
        // Inflates row 1 with no convertView to check the rendered text, not only the bean: title
        // and answer count.
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("芒果买回来要放冰箱吗？", ((TextView) older.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("1个回答", ((TextView) older.findViewById(R.id.answerNumsTv)).getText().toString());

        click(page.findViewById(R.id.add_img));
        Intent toAdd = shadowOf(fabu).getNextStartedActivityForResult().intent;
        Activity add = start(toAdd);
        assertEquals(AddinterlocutionActivity.class, add.getClass());
        RadioGroup kinds = (RadioGroup) add.findViewById(R.id.radioGroup);
        idleUntil(() -> kinds.getChildCount() == 2);
        assertEquals("配送售后", ((TextView) kinds.getChildAt(1)).getText().toString());
        // Validation runs in a fixed order (category, then title, then content), and each tap of
        // OK with the next field missing shows that field's message.
        click(add, R.id.bt_right_ok);
        assertEquals("请选择问答类别！", awaitToast());
        click(kinds.getChildAt(1));
        click(add, R.id.bt_right_ok);
        assertEquals("请输入您的问题标题！", awaitToast());
        type(add, R.id.wdTitleTv, "可以指定送货时间吗？");
        click(add, R.id.bt_right_ok);
        assertEquals("请输入您的问题内容详细信息！", awaitToast());
        type(add, R.id.wdcontentTv, "下单时在备注里写明时间，配送员会提前电话联系。");
        click(add, R.id.bt_right_ok);
        assertEquals("问答发布成功！", awaitToast());
        assertTrue(add.isFinishing());
        List<JsonObject> helps = helpsOfShop();
        // The published question is taken as the last shop-3001 row in table order; its category
        // and station ids are checked as stored.
        JsonObject released = helps.get(helps.size() - 1);
        assertEquals("可以指定送货时间吗？", released.get("title").getAsString());
        assertEquals("150012", released.get("helpClassifyId").getAsString());
        assertEquals("2002", released.get("stationId").getAsString());

        // Robolectric does not deliver activity results by itself. Passing the add screen's result
        // to the history screen makes it reload, and the count goes from 2 to 3 with the new
        // question on top.
        shadowOf(fabu).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        questions(page, 3);
        assertEquals("可以指定送货时间吗？", question(list, 0).getTitle());

        // The subtitle tap switches the list into edit mode, which shows the bottom bar that holds
        // the delete button.
        click(fabu, R.id.subTitleTv);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottomLayout).getVisibility());
        confirmDelete(fabu);
        assertEquals("请选择要删除的内容！", awaitToast());
        // Selects rows 0 and 1, the new question and the older fruit-damage one. That leaves only
        // the mango question: 3 - 2 = 1, and its id in the table is 150021.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.selectImgv));
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.selectImgv));
        confirmDelete(fabu);
        assertEquals("删除成功！", awaitToast());
        questions(page, 1);
        assertEquals("芒果买回来要放冰箱吗？", question(list, 0).getTitle());
        helps = helpsOfShop();
        assertEquals(1, helps.size());
        assertEquals("150021", helps.get(0).get("id").getAsString());
    }
}
