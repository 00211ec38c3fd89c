/*
 * Shows the signed-in user's invite image, avatar and nickname, all read from stored preferences,
 * and lets the user share an invite link or close the screen. The share button wraps the stored
 * link as a web page with a thumbnail and a description naming the user. It then opens a share
 * panel limited to three platforms and reports the outcome through umShareListener as a toast.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InviteActivity extends Activity {


    @BindView(R.id.inviteid)
    SimpleDraweeView inviteid;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.personHeader)
    SimpleDraweeView personHeader;
    /**
     * Obtained in onCreate before initView, which reads every displayed value from it.
     */
    protected SharedPreferencesHelper dpf;

    /**
     * Each outcome shows a toast naming the platform; a failure also logs the error message when
     * one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(InviteActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InviteActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Must be set before initView, which reads preferences through it.
        dpf = SharedPreferencesHelper.getInstance();
        ButterKnife.bind(this);
        initView();


    }

    private void initView() {
        String headImg = dpf.getStringSharedDatas("logo", "");
        final Uri headUri = Uri.parse(headImg);
        // The stored "InviteId" value is loaded as an image URI, not shown as text.
        inviteid.setImageURI(Uri.parse(dpf.getStringSharedDatas("InviteId", "")));
        personHeader.setImageURI(headUri);
        tvNickName.setText(dpf.getStringSharedDatas("nickname", ""));
    }

    @OnClick({R.id.btn_share, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:

                String url = dpf.getStringSharedDatas("QRCode", "");
                // With no stored link nothing is shared, and a toast says so instead.
                if (!url.isEmpty()) {
                    ShareWeb(R.mipmap.app_logo, url);

                } else {
                    Toast.makeText(InviteActivity.this, "没有内容链接分享", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Builds the shared web page from the link and a drawable resource thumbnail, then opens the
     * share panel with its result going to umShareListener.
     */
    private void ShareWeb(int thumb_img, String url) {
        //缩略图
        UMImage thumb = new UMImage(this, thumb_img);

        UMWeb web = new UMWeb(url);

        String nickname = dpf.getStringSharedDatas("nickname", "");
        String mobile = dpf.getStringSharedDatas("mobile", "");

        web.setThumb(thumb);  //缩略图

        // The description embeds the stored nickname followed by the stored mobile number in
        // parentheses.
        web.setDescription("您的朋友" + nickname + "(" + mobile + ")推荐您乐享候鸟云生活");
        web.setTitle("候鸟云APP内容分享");
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }
}
