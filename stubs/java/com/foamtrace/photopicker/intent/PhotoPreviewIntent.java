// Stand-in for photopicker (com.foamtrace.photopicker): the Intent that opens
// PhotoPreviewActivity on a list of picture paths or URLs, at a given picture, with or without
// the delete action.
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
        if (!(packageContext instanceof android.app.Activity)) {
            addFlags(FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setPhotoPaths(List<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS,
                paths == null ? new ArrayList<String>() : new ArrayList<String>(paths));
    }

    public void setShowdel(boolean showDel) {
        putExtra(PhotoPreviewActivity.EXTRA_SHOW_DEL, showDel);
    }
}
