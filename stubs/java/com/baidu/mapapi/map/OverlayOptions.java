// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description of something to add to the
// map (here only markers, see MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }
}
