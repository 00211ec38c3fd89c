// Stand-in for the Baidu map SDK (com.baidu.mapapi): something shown on the map (here only
// markers, see Marker).
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }
}
