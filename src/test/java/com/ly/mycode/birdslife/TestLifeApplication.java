package com.ly.mycode.birdslife;

import com.facebook.soloader.SoLoader;

import org.xutils.x;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of LifeApplication (same package, "Test" prefix): it runs the
 * real onCreate after two things the JVM needs. SoLoader must not look for native libraries
 * (Robolectric gives no nativeLibraryDir), and xUtils keeps the first Application it is given
 * while Robolectric makes a new one for every test. A new Application stands for a new process, so
 * the SMS countdown that the app keeps in static fields starts over too, and so do the signed-in
 * member's shops and permissions (Constants).
 */
public class TestLifeApplication extends LifeApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (time != null) {
            time.cancel();
            time = null;
        }
        codetime = 0;
        com.ly.mycode.birdslife.constants.Constants.userShopList = null;
        com.ly.mycode.birdslife.constants.Constants.shopRightsList = null;
        super.onCreate();
    }
}
