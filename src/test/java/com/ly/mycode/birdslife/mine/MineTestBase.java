package com.ly.mycode.birdslife.mine;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.thingsOfMine.MyThingsFragment;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab of a signed-in member, and the server rows the mine tests read. */
abstract class MineTestBase extends AppTestBase {
    protected MainActivity main;

    /** Signs in through the launcher and shows the 我的 tab. */
    protected void mineTab(String account, String password) {
        main = home(account, password);
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the member grid item with this label and starts the screen it opens. */
    protected Activity vip(String label) {
        GridView grid = (GridView) main.findViewById(R.id.vipGridView);
        int pos = Arrays.asList(MyThingsFragment.vipDataAry).indexOf(label);
        assertTrue("no grid item " + label, pos >= 0);
        grid.performItemClick(null, pos, pos);
        return start(nextStarted(main));
    }

    protected JsonObject member(String id) {
        return rows("members", "id", id).get(0);
    }
}
