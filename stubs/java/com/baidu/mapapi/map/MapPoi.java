// Stand-in for the Baidu map SDK (com.baidu.mapapi): a point of interest printed on the map tiles.
// The stand-in map has no tiles, so it never reports one; the type exists for OnMapClickListener.
package com.baidu.mapapi.map;

public class MapPoi {

    MapPoi() {
    }
}
