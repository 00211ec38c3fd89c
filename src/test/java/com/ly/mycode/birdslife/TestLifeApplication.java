package com.ly.mycode.birdslife;

import com.facebook.soloader.SoLoader;

import org.xutils.x;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of LifeApplication (same package, "Test" prefix): it runs the
 * real onCreate after two things the JVM needs. SoLoader must not look for native libraries
 * (Robolectric gives no nativeLibraryDir), and xUtils keeps the first Application it is given
 * while Robolectric makes a new one for every test.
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
        super.onCreate();
    }
}
