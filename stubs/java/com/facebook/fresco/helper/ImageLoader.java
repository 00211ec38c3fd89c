// Stand-in for fresco-helper (com.facebook.fresco.helper): loads an image address into a
// SimpleDraweeView through Fresco. A plain file path (no scheme) is loaded as a file:// URI.
package com.facebook.fresco.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(SimpleDraweeView draweeView, String url) {
        if (TextUtils.isEmpty(url)) {
            draweeView.setImageURI((Uri) null);
        } else if (url.startsWith("/")) {
            draweeView.setImageURI(Uri.fromFile(new File(url)));
        } else {
            draweeView.setImageURI(Uri.parse(url));
        }
    }
}
