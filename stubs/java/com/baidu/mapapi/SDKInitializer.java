// Stand-in for the Baidu map SDK (com.baidu.mapapi): the start-up call the application makes
// before any map is shown. The stand-in map needs no native engine, key check or tiles, so there is
// nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
