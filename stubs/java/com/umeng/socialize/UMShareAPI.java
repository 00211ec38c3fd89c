// Stand-in for the Umeng social SDK (com.umeng.socialize): third-party sign-in (QQ, WeChat, Weibo).
// Those services are outside this machine, so sign-in answers with a stand-in identity that is the
// same every time for a platform (e.g. QQ: uid/openid "qq-standin-uid", name "QQ用户"). Listeners are
// told onStart and then onComplete, posted on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    /** The real SDK reads the platform app's result here; the stand-in has already answered. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, identity(platform));
            }
        });
    }

    private static Map<String, String> identity(SHARE_MEDIA platform) {
        String prefix;
        String name;
        String icon;
        if (platform == SHARE_MEDIA.QQ) {
            prefix = "qq";
            name = "QQ用户";
            icon = "https://q.qlogo.cn/standin/qq/100";
        } else if (platform == SHARE_MEDIA.SINA) {
            prefix = "sina";
            name = "微博用户";
            icon = "https://tva1.sinaimg.cn/standin/sina/180";
        } else {
            prefix = "wx";
            name = "微信用户";
            icon = "https://thirdwx.qlogo.cn/standin/wx/132";
        }
        String uid = prefix + "-standin-uid";
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("openid", uid);
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            data.put("unionid", uid);
        }
        data.put("name", name);
        data.put("screen_name", name);
        data.put("iconurl", icon);
        data.put("profile_image_url", icon);
        data.put("gender", "男");
        return data;
    }
}
