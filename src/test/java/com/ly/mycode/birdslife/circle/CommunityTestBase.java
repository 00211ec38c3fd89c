package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.mainPage.SiteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the community tests share: a station's hub on one of its pages, the rows a list shows, server rows. */
abstract class CommunityTestBase extends AppTestBase {
    static final String STATION = "候鸟驿站·海口万绿园站";

    /** The station hub of 2001 (a normal station) on a page (1 community, 3 services), signed in as member 1001. */
    SiteActivity station(int page) {
        home("13800000001", "123456");
        Intent it = intentFor(SiteActivity.class).putExtra("siteId", "2001").putExtra("siteName", STATION)
                .putExtra("siteUrl", "https://m.shop.example/site/2001").putExtra("pageTag", page)
                .putExtra("isNormalSite", true);
        return (SiteActivity) start(it);
    }

    /** The texts of each row the list's adapter gives, one string per row ("|" between texts). */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(a.getView(i, null, new FrameLayout(list.getContext())), sb);
            out.add(sb.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Row i of the list as its adapter makes it (its buttons act on the screen's list). */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, new FrameLayout(list.getContext()));
    }

    /** Clicks the button of the dialog shown last that shows this text. */
    void clickInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        viewWithText(d.getWindow().getDecorView(), text).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast shows this text (other screens' toasts may come between). */
    void awaitToast(final String text) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The first view of a type under root, depth first, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T hit = first(((ViewGroup) root).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the add tile (the last cell) of a media grid. */
    void tapAdd(android.app.Activity screen, int grid) {
        ViewGroup g = (ViewGroup) screen.findViewById(grid);
        idleUntil(() -> g.getChildCount() > 0);
        g.getChildAt(g.getChildCount() - 1).findViewById(com.ly.mycode.birdslife.R.id.fiv).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** In the picker the screen opened: ticks the first n items, then 完成. */
    void pick(android.app.Activity screen, int n) {
        android.app.Activity picker = start(nextStarted(screen));
        android.widget.GridView grid = first(picker.getWindow().getDecorView(), android.widget.GridView.class);
        for (int i = 0; i < n; i++) grid.performItemClick(null, i, i);
        TextView done = (TextView) viewWithText(picker.getWindow().getDecorView(), "完成(" + Math.min(n, 9) + "/9)");
        done.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Records a voice note in the recorder dialog shown last: 开始录音, then 完成. Robolectric's
     * MediaRecorder writes nothing, so the test stands in for the microphone and fills the file.
     */
    void record() {
        clickInDialog("开始录音");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View done = viewWithText(d.getWindow().getDecorView(), "完成");
        Object listener = org.robolectric.Shadows.shadowOf(done).getOnClickListener();
        try {
            java.lang.reflect.Field outer = listener.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            java.io.File f = ((com.ly.mycode.birdslife.utils.record.RecorderDialog) outer.get(listener)).file;
            java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        clickInDialog("完成");
    }

    /** The first fragment of a type in the activity or inside its fragments, or null. */
    static <T> T fragment(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits until the list shows a row containing text, and returns that row. */
    String awaitRow(final AdapterView<?> list, final String text) {
        final String[] hit = new String[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String r : rows(list)) if (r.contains(text)) hit[0] = r;
                return hit[0] != null;
            }
        });
        return hit[0];
    }
}
