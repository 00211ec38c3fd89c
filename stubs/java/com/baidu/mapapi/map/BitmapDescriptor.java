// Stand-in for the Baidu map SDK (com.baidu.mapapi): the picture of a marker or an info window. The
// real SDK turns it into a bitmap for its GL map; the stand-in map shows the given view itself (or
// the drawable resource) as a child view of the MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class BitmapDescriptor {

    private final View view;
    private final int resId;

    BitmapDescriptor(View view, int resId) {
        this.view = view;
        this.resId = resId;
    }

    /** A view to show this picture on the map; the given view once, then copies of the resource. */
    View newView(Context context) {
        if (view != null && view.getParent() == null) {
            return view;
        }
        if (resId != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(resId);
            return image;
        }
        View blank = new View(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        if (view != null) {
            blank.setMinimumWidth(Math.max(view.getMeasuredWidth(), 1));
            blank.setMinimumHeight(Math.max(view.getMeasuredHeight(), 1));
        } else {
            blank.setMinimumWidth(size);
            blank.setMinimumHeight(size);
        }
        return blank;
    }
}
