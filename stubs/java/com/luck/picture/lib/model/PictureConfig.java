// Stand-in for PictureSelector 1.x (com.luck.picture.lib): the entry point of the picker. init()
// keeps the FunctionConfig of the next run (also readable as PictureConfig.config), openPhoto()
// opens the picker screen (PictureImageGridActivity) for it and hands the picked items to the
// callback when the user confirms, externalPicturePreview() shows picked pictures full screen.
package com.luck.picture.lib.model;

import android.content.Context;

import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.luck.picture.lib.ui.PictureImageGridActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureConfig {

    public static FunctionConfig config = new FunctionConfig();

    private static PictureConfig pictureConfig;

    public static void init(FunctionConfig functionConfig) {
        config = functionConfig == null ? new FunctionConfig() : functionConfig;
    }

    public static PictureConfig getPictureConfig() {
        if (pictureConfig == null) {
            pictureConfig = new PictureConfig();
        }
        return pictureConfig;
    }

    public void openPhoto(Context context, OnSelectResultCallback resultCallback) {
        PictureImageGridActivity.start(context, config, resultCallback);
    }

    public void externalPicturePreview(Context context, int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        if (medias != null) {
            for (LocalMedia media : medias) {
                paths.add(media.getPath());
            }
        }
        PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
        intent.setPhotoPaths(paths);
        intent.setCurrentItem(position);
        intent.setShowdel(false);
        context.startActivity(intent);
    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
