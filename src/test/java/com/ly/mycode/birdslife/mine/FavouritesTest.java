/*
 * Drives the member's favourites screen through its five pager tabs: stations, shops, goods, shows
 * and help requests. Each test signs in and stores the screen in favourites; tab then switches the
 * pager, idles and waits for that tab's list, so favourites must be set before tab runs. Row
 * buttons are clicked on rows that row builds from the adapter. Multi-delete goes through
 * actionTv, the tab's own delAllTv and the latest AlertDialog. Results are checked against toasts,
 * started Intents and the server's rows tables.
 */
package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.circle.QuestionDetailActivity;
import com.ly.mycode.birdslife.dataBean.GoodsCollectBean;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite stations and shops, goods, shows (praise, comment, follow the author, un-collect), help requests. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends MineTestBase {
    /**
     * The favourites screen that the current test opened through vip; tab, deleteSelected's
     * callers and the edit-mode clicks all read from it.
     */
    private Activity favourites;

    /** The view of one favourites tab, shown, once its list has count rows. */
    private View tab(int page, int count) {
        ViewPager pager = (ViewPager) favourites.findViewById(R.id.contentPager);
        pager.setCurrentItem(page);
        // Idling the main looper after the page change lets the pager attach that page's fragment,
        // so getView below has a view to search.
        shadowOf(Looper.getMainLooper()).idle();
        View v = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        ListView list = (ListView) v.findViewById(R.id.conLv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return v;
    }

    private static ListView list(View tab) {
        return (ListView) tab.findViewById(R.id.conLv);
    }

    private static Object item(View tab, int i) {
        return list(tab).getAdapter().getItem(i);
    }

    /** Row i as the list's adapter makes it (its buttons act on the tab). */
    private static View row(View tab, int i) {
        // A detached row is built with no recycled view and a throwaway FrameLayout parent. Its
        // buttons work through the listeners the adapter binds, so selecting, praising or
        // un-collecting still changes the tab's data.
        return list(tab).getAdapter().getView(i, null, new FrameLayout(tab.getContext()));
    }

    /** 删除 on a tab in edit mode, then the confirmation's 确定. */
    private void deleteSelected(View tab) {
        // delAllTv is searched in the tab's view, not the activity, because every tab has its own
        // bottom bar with that id.
        click(tab.findViewById(R.id.delAllTv));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is taken as the latest AlertDialog, so it must be the one delAllTv just
        // opened; only its positive button is pressed.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The button is found by its text anywhere in the latest dialog's window, so one helper
        // serves both the comment dialog and the author dialog.
        click(viewWithText(d.getWindow().getDecorView(), text));
    }

    private void awaitToast(String text) {
        // Toasts that follow a server answer show up later, so this waits for the text. Warnings
        // raised before any request are read directly from the latest toast instead.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stationsShopsAndGoods() {
        mineTab("13800000001", "123456");
        favourites = vip("收藏");
        // The station tab, page 0, must show 2 rows. Tapping the first row passes its site id 2002
        // and a site URL to SiteActivity.
        View sites = tab(0, 2);
        assertEquals("候鸟驿站·海口骑楼老街站", ((GoodsCollectBean) item(sites, 0)).getName());
        list(sites).performItemClick(null, 0, 0);
        Intent toSite = nextStarted(favourites);
        assertEquals(SiteActivity.class.getName(), toSite.getComponent().getClassName());
        assertEquals("2002", toSite.getStringExtra("siteId"));
        assertEquals("https://m.shop.example/site/2002", toSite.getStringExtra("siteUrl"));

        View shops = tab(1, 2);
        list(shops).performItemClick(null, 1, 1);
        Intent toShop = nextStarted(favourites);
        assertEquals(DianPuActivity.class.getName(), toShop.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ServiceZoneBean> shopList = (ArrayList<ServiceZoneBean>) toShop.getSerializableExtra("shopList");
        assertEquals("10003", shopList.get(0).getShopId());

        // multi-delete: nothing chosen, then the first shop
        click(favourites, R.id.actionTv);
        assertEquals("完成", text(favourites, R.id.actionTv));
        deleteSelected(shops);
        // With nothing selected, the warning comes without a request, so the latest toast is read
        // at once.
        assertEquals("请选择要删除的内容！", ShadowToast.getTextOfLatestToast());
        // Selecting the first shop and deleting removes its concern 120004, and the list drops
        // from 2 rows to 1. The second shop, 10003, which was opened above, keeps its concern.
        click(row(shops, 0).findViewById(R.id.selectImgv));
        deleteSelected(shops);
        awaitToast("删除成功！");
        idleUntil(() -> list(shops).getAdapter().getCount() == 1);
        assertTrue(rows("concerns", "id", "120004").isEmpty());
        assertEquals(1, rows("concerns", "contentId", "10003").size());

        View goods = tab(2, 2);
        assertEquals("兴隆咖啡礼盒", ((GoodsCollectBean) item(goods, 0)).getName());
        assertEquals(49.0, ((GoodsCollectBean) item(goods, 0)).getPrice(), 0.001);
        list(goods).performItemClick(null, 0, 0);
        Intent toGoods = nextStarted(favourites);
        assertEquals(ShopHtmlActivity.class.getName(), toGoods.getComponent().getClassName());
        assertEquals("10005", toGoods.getStringExtra("goodsId"));
    }

    @Test
    public void showsPraisedCommentedAuthorFollowedAndUncollected() {
        mineTab("13800000001", "123456");
        favourites = vip("收藏");
        View shows = tab(3, 2);
        TopicBean first = (TopicBean) item(shows, 0);
        assertEquals("骑楼老街的早茶", first.getDescription());

        // Praise, comment and follow all act on row 0, the show the server rows identify as 70104.
        click(row(shows, 0).findViewById(R.id.cb_prise));
        awaitToast("点赞成功");
        assertTrue(rows("showPraises", "memberId", "1001").stream()
                .anyMatch(p -> "70104".equals(p.get("showStationId").getAsString())));

        click(row(shows, 0).findViewById(R.id.iv_chat));
        // Pressing 完成 with an empty comment only warns. The comment dialog is then opened again
        // before any text is entered.
        clickInDialog("完成");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        click(row(shows, 0).findViewById(R.id.iv_chat));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("早茶真香");
        clickInDialog("完成");
        awaitToast("评论成功");
        assertEquals("70104", rows("showComments", "content", "早茶真香").get(0).get("showStationId").getAsString());

        // Tapping the avatar opens a dialog whose 关注 stores a follow of type member on contentId
        // 1003.
        click(row(shows, 0).findViewById(R.id.head_img));
        clickInDialog("关注");
        awaitToast("关注成功");
        assertEquals("member", rows("follows", "contentId", "1003").get(0).get("followType").getAsString());

        // un-collect: the list drops it
        click(row(shows, 1).findViewById(R.id.cb_collect));
        awaitToast("取消成功");
        idleUntil(() -> list(shows).getAdapter().getCount() == 1);
        assertTrue(rows("concerns", "id", "120007").isEmpty());
    }

    @Test
    public void helpRequestsOpenedAndRemoved() {
        mineTab("13800000001", "123456");
        favourites = vip("收藏");
        View helps = tab(4, 2);
        assertEquals("周六去美兰机场，求拼车", ((HelpListBean) item(helps, 0)).getTitle());
        list(helps).performItemClick(null, 0, 0);
        Intent toHelp = nextStarted(favourites);
        assertEquals(QuestionDetailActivity.class.getName(), toHelp.getComponent().getClassName());
        // The help request opens QuestionDetailActivity with its id 70403 in the id extra.
        assertEquals("70403", toHelp.getStringExtra("id"));

        ((ViewPager) favourites.findViewById(R.id.contentPager)).setCurrentItem(4);
        click(favourites, R.id.actionTv);
        // selectAllImgv in the help tab's own view marks every row, so both requests go in a
        // single delete.
        click(helps.findViewById(R.id.selectAllImgv));
        deleteSelected(helps);
        // Removing help favourites confirms with 取消成功 rather than the shop tab's 删除成功, and leaves
        // no concern of type help.
        awaitToast("取消成功");
        assertTrue(rows("concerns", "concernType", "help").isEmpty());
    }
}
