/*
 * Drives the app's content screens under Robolectric through helpers inherited from AppTestBase. A
 * test starts an activity, clicks views and waits with idleUntil for asynchronous lists to fill.
 * It then checks the intents each screen starts and the server rows read back through
 * replacement.Server.table. The seller tests log in as the shop account and open the publishing
 * screen through sellerMenu. articles switches that screen's pager and records the page's root
 * view in the shared page field, so it must run before anything reads page.
 */
package com.ly.mycode.birdslife.knows;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.NewsInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.ToutiaoInfoActivity;
import com.ly.mycode.birdslife.mainPage.ToutiaoListActivity;
import com.ly.mycode.birdslife.thingsOfMine.FaBuHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Headlines (from the home tab), the shop's published articles (信息发布's 知识资讯 tab), and reading,
 * sharing and commenting on an article.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTestBase {

    /**
     * Builds a fresh row view from the adapter with no convert view rather than reading an
     * on-screen child, so it also works for rows the ListView has not laid out.
     */
    private String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.newsTitleTv1)).getText().toString();
    }

    @Test
    public void headlinesFromTheHomeTab() {
        MainActivity main = home(null, null);
        // Waits until the headline entry exists on the home screen before clicking it.
        idleUntil(() -> main.findViewById(R.id.toutiaoTv) != null);
        click(main, R.id.toutiaoTv);
        // nextStarted takes the intent the click asked for, and start launches it, so the list
        // screen is driven directly.
        Activity list = start(nextStarted(main));
        assertTrue(list instanceof ToutiaoListActivity);
        final ListView lv = (ListView) list.findViewById(R.id.list_view);
        // The list fills asynchronously; the wait ends only once exactly three headlines have
        // arrived.
        idleUntil(() -> lv.getAdapter().getCount() == 3);
        TextView first = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.titleTv);
        assertEquals("春季旅居线路推荐：琼海博鳌三日游", first.getText().toString());

        // Clicking row 0 must start ToutiaoInfoActivity with that headline's id passed as a string
        // extra, here 80203.
        lv.performItemClick(null, 0, 0);
        Intent info = nextStarted(list);
        assertEquals(ToutiaoInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("80203", info.getStringExtra("id"));
        Activity page = start(info);
        final WebView web = (WebView) page.findViewById(R.id.webView);
        // The page loads asynchronously, so the test waits until the WebView's last loaded address
        // is the article page for id 80203.
        idleUntil(() -> "https://wx.appserver.example/swx/news/80203.html?source=app".equals(shadowOf(web).getLastLoadedUrl()));
        // reading it counted a click
        for (Object o : new JsonParser().parse(replacement.Server.table("contents")).getAsJsonArray()) {
            // Only the row with id 80203 is checked; if no row had that id, the loop would assert
            // nothing.
            JsonObject row = (JsonObject) o;
            if ("80203".equals(row.get("id").getAsString())) assertEquals("9", row.get("clickNum").getAsString());
        }
    }

    /** The 知识资讯 page of 信息发布 (its views share their ids with the 问答 page). */
    private View page;

    /**
     * Switches the pager to index 1 and stores in page the root view of the ContentFragment found
     * among the fragment manager's fragments. It looks there because the other tab reuses the same
     * view ids, so a lookup on the activity could hit that tab's views. If no ContentFragment is
     * found, page keeps its old value, which is null in each new test instance. It then waits
     * until conLv holds exactly count rows.
     */
    private ListView articles(Activity fabu, int count) {
        ((ViewPager) fabu.findViewById(R.id.contentPager)).setCurrentItem(1);
        for (Fragment f : ((FragmentActivity) fabu).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment) page = f.getView();
        }
        final ListView list = (ListView) page.findViewById(R.id.conLv);
        idleUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Presses the positive button of the newest AlertDialog, which in these tests is the delete
     * confirmation.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void shopArticlesListReadAndDelete() {
        // Logs in as the shop account and opens the seller menu's publishing entry.
        Activity fabu = sellerMenu(home("13800000002", "888888"), "信息发布");
        ListView list = articles(fabu, 3);
        assertEquals("冬季吃什么水果好", title(list, 0));
        assertEquals("凤梨的储存小窍门", title(list, 1));

        // The subtitle toggles edit mode, and its text changing to 完成 shows that rows can now be
        // selected.
        click(fabu, R.id.subTitleTv);
        assertEquals("完成", ((TextView) fabu.findViewById(R.id.subTitleTv)).getText().toString());
        // Deleting with nothing selected is refused with a toast, even after confirming.
        click(page.findViewById(R.id.delAllTv));
        confirm();
        assertEquals("请选择要删除的内容！", awaitToast());

        // Selects row 1, which is article 80212, as the table check after the deletion shows.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.selectImgv));
        click(page.findViewById(R.id.delAllTv));
        confirm();
        assertEquals("删除成功！", awaitToast());
        // The list reloads asynchronously after the delete, going from three rows to two.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        String contents = replacement.Server.table("contents");
        assertFalse(contents.contains("\"id\":\"80212\""));
        assertTrue(contents.contains("\"id\":\"80211\"") && contents.contains("\"id\":\"80214\""));

        // After the delete, row 1 is the former row 2, article 80211. It reaches
        // NewsDetailActivity as a serialized NewsInfoBean, not as a bare id.
        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted(fabu);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("80211", ((NewsInfoBean) detail.getSerializableExtra("newsInfo")).getId());
    }

    @Test
    public void articleIsReadSharedAndCommented() {
        Activity fabu = sellerMenu(home("13800000002", "888888"), "信息发布");
        ListView list = articles(fabu, 3);
        list.performItemClick(null, 0, 0);
        Activity detail = start(nextStarted(fabu));
        // Row 0 is article 80213. The title and the WebView address are checked without any wait,
        // so both must be set once the activity has started.
        assertEquals("冬季吃什么水果好", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("https://m.shop.example/news/80213.html?source=app",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        // Collecting is a toggle: one click selects the icon and a second click clears it.
        click(detail, R.id.collectImgv);
        assertTrue(detail.findViewById(R.id.collectImgv).isSelected());
        click(detail, R.id.collectImgv);
        assertFalse(detail.findViewById(R.id.collectImgv).isSelected());

        // The share ends cancelled, and the app reports the WEIXIN platform's cancel in a toast.
        click(detail, R.id.shareImgv);
        assertEquals("WEIXIN 分享取消", awaitToast());

        click(detail, R.id.writeCommentTv);
        // Writing a comment opens the comment list, which already holds four comments, together
        // with a write dialog that is taken as the newest dialog.
        Activity comments = start(nextStarted(detail));
        ListView lv = (ListView) comments.findViewById(R.id.conLv);
        assertEquals(4, lv.getAdapter().getCount());
        Dialog write = ShadowDialog.getLatestDialog();
        TextView submit = (TextView) write.findViewById(R.id.submitTv);
        ((TextView) write.findViewById(R.id.commentEditv)).setText("学到了，谢谢掌柜");
        // Typing text must enable submit; submitting then adds a fifth comment to the list with no
        // wait.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(5, lv.getAdapter().getCount());
    }

    @Test
    public void guestIsAskedToLogIn() {
        // Opens the home screen with no user logged in.
        home(null, null);
        Activity fabu = start(intentFor(FaBuHistoryActivity.class));
        // Gives the pager's pages time to load and request what they need.
        idleFor(500);
        // Drains every start request queued so far, so the login intent awaited below can only
        // come from switching to the articles page.
        while (shadowOf(fabu).getNextStartedActivity() != null) {
            // what the 问答 tab asked for
        }
        ((ViewPager) fabu.findViewById(R.id.contentPager)).setCurrentItem(1);
        Intent login = awaitStarted(fabu);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A from value of 901 makes LoginActivity finish with a result after login, as LoginTest
        // checks, instead of opening the main screen.
        assertEquals(901, login.getIntExtra("from", 0));
    }
}
