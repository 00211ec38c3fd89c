// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view of a layout. It is a plain
// FrameLayout with a map-coloured background: the markers and info window of its BaiduMap are its
// child views, laid out with their bottom centre at their projected point (an info window yOffset
// pixels higher). A tap on the bare view is reported to the map click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {

    private static class Anchor {
        final LatLng position;
        final int yOffset;

        Anchor(LatLng position, int yOffset) {
            this.position = position;
            this.yOffset = yOffset;
        }
    }

    private final BaiduMap map;
    private final Map<View, Anchor> anchors = new HashMap<View, Anchor>();
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showAt(View child, LatLng position, int yOffset) {
        anchors.put(child, new Anchor(position, yOffset));
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMapChild(View child) {
        anchors.remove(child);
        removeView(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Anchor anchor = anchors.get(child);
            if (anchor == null) {
                continue;
            }
            Point point = projection.toScreenLocation(anchor.position);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childLeft = point.x - width / 2;
            int childBottom = point.y - anchor.yOffset;
            child.layout(childLeft, childBottom - height, childLeft + width, childBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onMapTap(new Point(Math.round(event.getX()), Math.round(event.getY())));
                }
                return true;
            default:
                return true;
        }
    }
}
