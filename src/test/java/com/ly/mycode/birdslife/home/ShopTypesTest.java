package com.ly.mycode.birdslife.home;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.mainPage.ShopTypesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** jobs-1 C9: the shop category picker (nothing starts it yet: it is opened as its caller would). */
@RunWith(RobolectricTestRunner.class)
public class ShopTypesTest extends AppTestBase {

    @Test
    public void pickASubCategoryOfTheShop() {
        Activity types = start(intentFor(ShopTypesActivity.class).putExtra("siteId", "10003"));
        ListView list = (ListView) types.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        viewWithText(row, "海南特产");
        GridView subs = (GridView) row.findViewById(R.id.gridview);
        assertEquals(2, subs.getAdapter().getCount());
        subs.performItemClick(subs.getAdapter().getView(1, null, subs), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        assertEquals("10003", shadowOf(types).getResultIntent().getStringExtra("shopTypeId"));
        assertEquals("生鲜禽肉", shadowOf(types).getResultIntent().getStringExtra("shopTypeName"));

        start(intentFor(ShopTypesActivity.class).putExtra("siteId", "3999"));
        idleUntil(() -> "该店铺暂无分类".equals(ShadowToast.getTextOfLatestToast()));
    }
}
