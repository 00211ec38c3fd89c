// Stand-in for the Baidu map SDK (com.baidu.mapapi): converts between map points and pixels of the
// MapView. The stand-in map is a flat projection around the current centre: the centre is the
// middle of the view and one degree is 256 * 2^zoom / 360 dp.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final double centerLat;
    private final double centerLng;
    private final double pixelsPerDegree;
    private final int halfWidth;
    private final int halfHeight;

    Projection(LatLng center, float zoom, float density, int width, int height) {
        this.centerLat = center.latitude;
        this.centerLng = center.longitude;
        this.pixelsPerDegree = density * 256 * Math.pow(2, zoom) / 360;
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
    }

    public Point toScreenLocation(LatLng latLng) {
        int x = (int) Math.round(halfWidth + (latLng.longitude - centerLng) * pixelsPerDegree);
        int y = (int) Math.round(halfHeight - (latLng.latitude - centerLat) * pixelsPerDegree);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double lng = centerLng + (point.x - halfWidth) / pixelsPerDegree;
        double lat = centerLat - (point.y - halfHeight) / pixelsPerDegree;
        return new LatLng(lat, lng);
    }
}
