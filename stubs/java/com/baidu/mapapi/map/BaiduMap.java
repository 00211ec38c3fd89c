// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map behind a MapView. It keeps the markers
// added to it, the map centre and zoom, and the info window shown. The Baidu engine, its tiles and
// its servers are not here: markers and the info window are shown as child views of the MapView at
// their projected points, a click on a marker's view calls the marker click listener, a click on
// the info window calls its listener, and a tap on the bare map calls onMapClick.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<View> markerViews = new ArrayList<View>();
    private View infoWindowView;
    private LatLng center = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** Removes every marker and the info window. */
    public void clear() {
        hideInfoWindow();
        for (View view : markerViews) {
            mapView.removeMapChild(view);
        }
        markerViews.clear();
        markers.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            throw new IllegalArgumentException("the stand-in map only shows markers");
        }
        MarkerOptions markerOptions = (MarkerOptions) options;
        if (markerOptions.position == null) {
            throw new IllegalArgumentException("when you add a marker, you must set its position");
        }
        final Marker marker = new Marker(markerOptions.position);
        BitmapDescriptor icon = markerOptions.icon != null
                ? markerOptions.icon : new BitmapDescriptor(null, 0);
        View view = icon.newView(mapView.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        markers.add(marker);
        markerViews.add(view);
        mapView.showAt(view, marker.getPosition(), 0);
        if (infoWindowView != null) {
            infoWindowView.bringToFront();
        }
        return marker;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            center = update.target;
        }
        zoom = Math.max(3f, Math.min(21f, update.zoom));
        mapView.requestLayout();
    }

    public Projection getProjection() {
        float density = mapView.getResources().getDisplayMetrics().density;
        return new Projection(center, zoom, density, mapView.getWidth(), mapView.getHeight());
    }

    public void showInfoWindow(final InfoWindow infoWindow) {
        hideInfoWindow();
        BitmapDescriptor picture = infoWindow.picture != null
                ? infoWindow.picture : new BitmapDescriptor(null, 0);
        View view = picture.newView(mapView.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindow.listener != null) {
                    infoWindow.listener.onInfoWindowClick();
                }
            }
        });
        infoWindowView = view;
        mapView.showAt(view, infoWindow.position, infoWindow.yOffset);
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeMapChild(infoWindowView);
            infoWindowView = null;
        }
    }

    /** A tap on the map where no marker or info window is. */
    void onMapTap(Point point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(point));
        }
    }
}
