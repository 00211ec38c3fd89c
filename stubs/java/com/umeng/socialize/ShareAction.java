// Stand-in for the Umeng social SDK (com.umeng.socialize): the share board. There is no sharing
// app on this machine, so open() ends the share as cancelled: the listener is told onCancel (for
// the first platform on the board), posted on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms != null ? platforms : new SHARE_MEDIA[0];
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final UMShareListener target = listener;
        if (target == null) {
            return;
        }
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCancel(platform);
            }
        });
    }
}
