// Stand-in for the Baidu map SDK (com.baidu.mapapi): a window shown above a point of the map,
// yOffset pixels up; tapping it calls its listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor picture;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor picture, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        this.picture = picture;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
