/*
 * Runs the app as a device would for a few seconds of virtual time. It starts the launcher
 * activity, then, in 100 ms steps, idles the main looper, hosts whatever the current activity
 * started, and taps the guide's enter button whenever it is on screen. At the end it prints the
 * resumed activity's class and the visible texts. Under native graphics it also draws the decor
 * view into a PNG. current holds the single hosted activity, and host pauses and stops it before
 * building the next.
 */
package com.ly.mycode.birdslife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the launcher activity under Robolectric with the replacement server,
 * hosting each activity the app starts, as the system would. It taps the guide's button as a
 * first-time user does, prints the resumed activity and the texts on screen, and writes
 * target/screenshots/start.png where native graphics run (start.sh chooses the mode).
 * Its name matches none of surefire's test patterns, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    /**
     * The one resumed activity. Earlier ones are paused and stopped, and destroyed only if they
     * were finishing.
     */
    private ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        host(launcherIntent());
        // Read from the start.seconds system property, default 6. Each step advances 100 ms, so
        // the loop runs seconds × 10 steps, 60 by default.
        long seconds = Long.getLong("start.seconds", 6);
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The short real pause gives background request threads time to post their answers
            // before the next idle.
            Thread.sleep(20);
            // getNextStartedActivity removes the intent it returns, so each start is hosted only
            // once.
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                host(next);
            }
            // This looks on whichever activity is current, so the tap repeats only while the guide
            // is hosted.
            View enter = current.get().findViewById(R.id.guide_enter);
            if (enter != null) {
                System.out.println("[start] tapping 立即体验 on the guide");
                enter.performClick();
            }
        }
        Activity shown = current.get();
        System.out.println("[start] resumed activity: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView());
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            View decor = shown.getWindow().getDecorView();
            // Sized from the laid-out decor view. With the w360dp-h640dp-xhdpi qualifiers (2×
            // density) that is 720×1280 px.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            // The first draw can start work that the half-second idle lets finish. Erasing to 0
            // clears the bitmap to transparent, so only the second draw ends up in the file.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            bmp.eraseColor(0);
            decor.draw(new Canvas(bmp));
            File out = new File("target/screenshots/start.png");
            // mkdirs creates target/screenshots if needed, and try-with-resources closes the
            // stream even if compress fails.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value has no effect here.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("[start] screenshot: " + out.getAbsolutePath());
        }
    }

    @SuppressWarnings("unchecked")
    private void host(Intent intent) throws ClassNotFoundException {
        if (current != null) {
            current.pause().stop();
            // Only a finishing activity is destroyed; others stay stopped, as on a back stack.
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("[start] started " + cls.getSimpleName());
    }

    /**
     * Prints depth first. A view that is not VISIBLE skips its whole subtree, so children of a
     * hidden group are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
