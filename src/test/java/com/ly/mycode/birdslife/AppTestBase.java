package com.ly.mycode.birdslife;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the replacement server, the app's launcher, and waiting for the
 * main looper.
 */
public abstract class AppTestBase {

    @Before
    public void startServer() {
        replacement.Server.start();
        replacement.Server.reset();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does. */
    protected Activity launch() {
        return start(launcherIntent());
    }

    protected Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertTrue("no launcher activity", found.size() == 1);
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /**
     * The app from its launcher to the main screen (home tab) after the guide; with an account, as the
     * launcher's auto-login of a stored account signs it in (null: a guest).
     */
    protected MainActivity home(String account, String password) {
        SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
        dpf.putSharedDatas("first_use", false);
        if (account != null) {
            dpf.putSharedDatas("username", account);
            dpf.putSharedDatas("password", MD5.md5(password).toUpperCase());
            dpf.putSharedDatas("time", System.currentTimeMillis());
        }
        Activity ad = launch();
        ad.findViewById(R.id.jumps).performClick();
        Intent main = awaitStarted(ad);
        assertTrue(account == null || !dpf.getStringSharedDatas("token", "").isEmpty());
        return (MainActivity) start(main);
    }

    /** The server's rows of a table whose field equals value. */
    protected static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(replacement.Server.table(table)).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** What the TextView with this id under root (a row, a page, a window) shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The first view under root (depth first) that shows exactly this text, or an assertion error. */
    protected View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                try {
                    return viewWithText(((ViewGroup) root).getChildAt(i), text);
                } catch (AssertionError notThere) {
                    // look further
                }
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /** Starts the activity an intent names, as the system does for startActivity. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent intentFor(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private Toast toastBeforeClick;

    /** Taps the view with this id once the screen has settled (see settle), then runs what the tap posted. */
    protected void click(Activity activity, int id) {
        settle();
        toastBeforeClick = ShadowToast.getLatestToast();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows a toast after the last click, and returns its text. */
    protected String awaitToast() {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != toastBeforeClick;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected Intent awaitStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Types the SMS code the server made for this phone into the code screen's entry. */
    protected void typeSmsCode(Activity codeScreen, String phone) {
        String code = replacement.Server.lastSmsCode(phone);
        assertNotNull("no SMS code for " + phone, code);
        ViewGroup entry = (ViewGroup) codeScreen.findViewById(R.id.scv_edittext);
        ((TextView) entry.getChildAt(entry.getChildCount() - 1)).setText(code);
    }

    protected Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started from " + activity, next);
        return next;
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while xUtils' threads talk to the server. */
    protected void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the app's requests in flight (xUtils' pool) have answered and what they
     * answered has been shown, as a user waits for a screen to load before tapping it.
     */
    protected void settle() {
        try {
            java.lang.reflect.Field pool = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
            pool.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor requests = ((org.xutils.common.task.PriorityExecutor) pool.get(null)).getThreadPoolExecutor();
            idleUntil(() -> requests.getQueue().isEmpty() && requests.getActiveCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view that its id alone does not pick out (on one page of a pager, in a list row), as click does. */
    protected void click(View view) {
        settle();
        toastBeforeClick = ShadowToast.getLatestToast();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's RecyclerView once it shows count rows (laid out, so that they can be clicked). */
    protected android.support.v7.widget.RecyclerView rows(Activity activity, int id, final int count) {
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(id);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        return list;
    }

    /** A coupon row's tick area, the list laid out first. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_bg);
    }

    /**
     * Clicks what shows this text: the view itself, the nearest clickable view around it, or
     * the row of a list that holds it.
     */
    protected void clickText(View root, String text) {
        settle();
        View v = viewWithText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts what the screen started for a result. */
    protected Activity forResult(Activity from) {
        return start(shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    /** Waits until the screen finishes and hands its result back to the one that started it. */
    protected void answer(Activity from, Activity screen) {
        idleUntil(screen::isFinishing);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows this text. */
    protected void awaitText(final Activity screen, final String text) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    viewWithText(screen.getWindow().getDecorView(), text);
                    return true;
                } catch (AssertionError notYet) {
                    return false;
                }
            }
        });
    }

    /**
     * Shows 我的 on this main screen, waits for the seller grid (the shop's permissions, 8 cells for the owner)
     * and taps the cell with this label; returns the screen it opens.
     */
    protected Activity sellerMenu(MainActivity main, String label) {
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.shoperGridView);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i).toString())) {
                grid.performItemClick(null, i, i);
                return start(nextStarted(main));
            }
        }
        throw new AssertionError("the seller grid has no " + label);
    }

    /** The spec dialog that this button of a goods detail (立即购买, 加入购物车) opens once the goods' specs have loaded. */
    protected android.app.Dialog specDialog(Activity detail, int button) {
        click(detail, button);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Searches the goods by name from the home tab's search box and opens the one of that name: its detail. */
    protected Activity goodsDetail(MainActivity main, String name) {
        click(main, R.id.searchTv);
        android.support.v4.app.FragmentActivity search = (android.support.v4.app.FragmentActivity) start(nextStarted(main));
        type(search, R.id.searchEditv, name);
        click(search, R.id.serchTv);
        final android.support.v4.app.Fragment goods = search.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        final int[] at = {-1};
        idleUntil(() -> {
            android.widget.ListView list = goods.getView() == null ? null : (android.widget.ListView) goods.getView().findViewById(R.id.listview);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(((com.ly.mycode.birdslife.dataBean.ShopGoodsResponBean.ShopGoodsBean) list.getAdapter().getItem(i)).getName())) at[0] = i;
            }
            return at[0] >= 0;
        });
        ((android.widget.ListView) goods.getView().findViewById(R.id.listview)).performItemClick(null, at[0], at[0]);
        return start(nextStarted(search));
    }
}
