// Stand-in for Genius-Android blur (net.qiujuer.genius.blur): blurs a bitmap in Java. Three passes
// of a box blur (each horizontal then vertical, with a running sum over a window of 2 * radius + 1
// pixels, edges repeated) come close to a Gaussian blur. With canReuseInBitmap false the original
// is left alone and a blurred copy is returned; with true a mutable original is blurred in place.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public final class StackBlur {

    private static final int PASSES = 3;

    private StackBlur() {
    }

    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && original.isMutable()) {
            bitmap = original;
        } else {
            Bitmap.Config config = original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = original.copy(config, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // A box pass of radius r spreads as far as a Gaussian of about r / sqrt(3) per pass.
        int passRadius = Math.max(1, (int) Math.round(radius / Math.sqrt(PASSES)));
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, w, h, passRadius, true);
            boxBlur(buffer, pixels, w, h, passRadius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box pass along rows (horizontal) or columns, from src into dst, per ARGB channel. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (int) ((sa / window) << 24 | (sr / window) << 16 | (sg / window) << 8 | (sb / window));
                int out = src[start + clamp(i - r, length) * step];
                int in = src[start + clamp(i + r + 1, length) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
