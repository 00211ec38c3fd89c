// Stand-in for fresco-helper (com.facebook.fresco.helper): Phoenix.init starts Fresco, and
// Phoenix.with(draweeView).load(...) shows a URL (or local path) or a resource in a
// SimpleDraweeView through Fresco.
package com.facebook.fresco.helper;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public final class Phoenix {

    private Phoenix() {
    }

    public static void init(Context context) {
        Fresco.initialize(context);
    }

    public static Builder with(SimpleDraweeView draweeView) {
        return new Builder(draweeView);
    }

    public static final class Builder {
        private final SimpleDraweeView draweeView;

        private Builder(SimpleDraweeView draweeView) {
            this.draweeView = draweeView;
        }

        public void load(String url) {
            ImageLoader.loadImage(draweeView, url);
        }

        public void load(int resId) {
            draweeView.setActualImageResource(resId);
        }
    }
}
