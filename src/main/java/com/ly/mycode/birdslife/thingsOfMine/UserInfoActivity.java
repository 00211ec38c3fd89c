/*
 * Shows the signed-in user's profile and lets them change their avatar, open the screens that edit
 * each profile item, or log out. Profile values are read from the inherited dpf store in onResume,
 * so edits made on the child screens appear when the user comes back. Tapping the avatar opens a
 * picker whose result callback previews the chosen file and uploads it as a multipart POST. The
 * list selectMedia is shared by the picker config, the result callback and the upload, and the
 * upload always reads its first element. Logging out clears local state and starts a fresh login
 * task.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.ContactsInfo;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AvatarResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.personHeader)
    SimpleDraweeView personHeader;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address_count)
    TextView tvAddressCount;
    @BindView(R.id.tv_bankCard_count)
    TextView tvBankCardCount;
    @BindView(R.id.rl_nick_name)
    RelativeLayout rlNickName;
    @BindView(R.id.rl_phone_num)
    RelativeLayout rlPhoneNum;
    @BindView(R.id.rl_bank_card)
    RelativeLayout rlBankCard;
    @BindView(R.id.rl_address_manage)
    RelativeLayout rlAddressManage;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.rl_change_psw)
    RelativeLayout rlChangePsw;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.userinfo_member_ic)
    ImageView user_member_ic;
    @BindView(R.id.userinfo_member_name)
    TextView user_member_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initView();

        // The avatar is loaded only here, from the stored "logo" value, and is not reloaded in
        // onResume. After a successful upload the view keeps showing the local file that was
        // picked.
        personHeader.setImageURI(dpf.getStringSharedDatas("logo", ""));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initData on every resume, rather than once in onCreate, refreshes the nickname,
        // phone, email and address count after a child screen changes them.
        initData();

    }

    private void initData() {
        tvNickName.setText(dpf.getStringSharedDatas("nickname", ""));
        String mobile = dpf.getStringSharedDatas("mobile", "");
        if (!mobile.isEmpty()) {
            // Masks the middle four digits of an 11-digit run, e.g. "13812345678" becomes
            // "138****5678". A number with fewer than 11 consecutive digits does not match and is
            // shown unchanged.
            String replaceFirst = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");//正则表达式替换手机中间4位
            tvPhone.setText(replaceFirst);
        }
        tv_email.setText(dpf.getStringSharedDatas("email", ""));
        // The "0" default makes the label read "0条地址" when no count has been stored.
        tvAddressCount.setText(dpf.getStringSharedDatas("receiver_num", "0") + "条地址");
        showMemberPic(user_member_ic, user_member_name);

    }


    private void showMemberPic(ImageView user_member_ic, TextView member_name) {
        // The default of -1 matches no branch, so the icon keeps its layout image and the name
        // text is left as it was. The icon is still made visible below.
        int degreemark = dpf.getIntSharedDatas("degreeMark", -1);
        if (degreemark == 0) {
            user_member_ic.setImageResource(R.mipmap.ic_common);
            member_name.setText("普通会员");
        } else if (degreemark == 1) {
            user_member_ic.setImageResource(R.mipmap.ic_silver);
            member_name.setText("白银会员");

        } else if (degreemark == 2) {
            user_member_ic.setImageResource(R.mipmap.ic_gold);
            member_name.setText("黄金会员");

        } else if (degreemark == 3) {
            user_member_ic.setImageResource(R.mipmap.ic_platina);
            member_name.setText("白金会员");


        } else if (degreemark == 4) {
            user_member_ic.setImageResource(R.mipmap.ic_alliance);
            member_name.setText("联盟会员");

        }
        // This runs after the chain whether or not any level matched.
        user_member_ic.setVisibility(View.VISIBLE);


    }


    private void initView() {

    }


    @OnClick({R.id.btn_login, R.id.personHeader, R.id.rl_nick_name, R.id.rl_phone_num, R.id.rl_bank_card, R.id.rl_address_manage, R.id.rl_email, R.id.rl_change_psw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personHeader:
                // Configures the picker to select a single item (max select count 1), with the
                // camera entry and preview shown and cropping turned off. The remaining integer
                // options are passed straight to the picker library.
                FunctionConfig config = new FunctionConfig();
                config.setType(1);
                config.setCopyMode(11);
                config.setCompress(false);
                config.setCompressFlag(1);
                config.setEnableCrop(false);
                config.setEnablePixelCompress(true);
                config.setEnableQualityCompress(true);
                config.setMaxSelectNum(1);
                config.setSelectMode(1);
                config.setShowCamera(true);
                config.setEnablePreview(true);
                config.setPreviewVideo(true);
                config.setRecordVideoDefinition(1);
                config.setRecordVideoSecond(60);
                config.setCheckNumMode(false);
                config.setCompressQuality(100);
                config.setImageSpanCount(4);
                config.setSelectMedia(selectMedia);
                // The config is registered before the picker is opened, so the openPhoto call that
                // follows uses these settings.
                PictureConfig.init(config);

                PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);

                break;

            case R.id.btn_login:
                // Logout clears the stored user data, the static shop lists and the push alias
                // before the IM logout and navigation. The IM logout is asynchronous and its
                // callbacks only log, so the switch to the login screen does not wait for it to
                // finish.
                dpf.clearUserDatas();
                Constants.userShopList = null;
                Constants.shopRightsList = null;
                JPushInterface.setAliasAndTags(mContext, "", null, null);

                DemoHelper.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Logger.i("登出环信成功");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.e("登出环信失败" + message);
                    }
                });

                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // Back cannot return to a logged-in screen. The finish call below also ends this
                // activity.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                finish();

                break;

            case R.id.rl_nick_name:
                Intent intent = new Intent(mContext, NickNameActivity.class);
                // Passes the current stored nickname so the edit screen can show it as its
                // starting value.
                intent.putExtra("nickName", dpf.getStringSharedDatas("nickname", ""));
                startActivity(intent);
                break;

            case R.id.rl_phone_num:
                Intent phoneIntent = new Intent(mContext, PhoneNumActivity.class);
                startActivity(phoneIntent);
                break;
            case R.id.rl_bank_card:
                Intent bankCardIntent = new Intent(mContext, BankCardActivity.class);
                startActivity(bankCardIntent);
                break;
            case R.id.rl_address_manage:
                Intent addressIntent = new Intent(mContext, AddressManageActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.rl_email:
                Intent emailIntent = new Intent(mContext, MailCheckActivity.class);
                startActivity(emailIntent);
                break;
            case R.id.rl_change_psw:
                Intent changePswIntent = new Intent(mContext, ChangePswActivity.class);
                startActivity(changePswIntent);
                break;
        }
    }


    /**
     * Selected media shared between the picker config, the result callback and updateHeadImg. The
     * callback replaces it with the picker's list, and a successful upload clears it.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

    /**
     * 图片回调方法
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // The field is reassigned to the returned list, so updateHeadImg reads the file the
            // user just picked.
            selectMedia = resultList;
            if (selectMedia != null && selectMedia.size() > 0) {

                //设置头像
                Uri uri = Uri.fromFile(new File(selectMedia.get(0).getPath()));
                // The local file is shown as the avatar at once, before the upload starts. It is
                // not reverted if the upload fails.
                personHeader.setImageURI(uri);
                updateHeadImg();

            }

        }
    };

    private void updateHeadImg() {
        // When no user is logged in, control passes to the login flow and nothing is uploaded.
        // When the network check fails, only a toast is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        // The dialog opened here is dismissed in onFinished, which xUtils calls after success,
        // error or cancel. This keeps the dialog from staying on screen when a request ends in any
        // of those ways.
        getLoadingProgressDialog().setLoadingText("请稍后...");

        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/modifyAvatar");
        params.addBodyParameter("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

        File file = new File(selectMedia.get(0).getPath());
        // Multipart mode sends the picked image as a file part named "avatar", alongside the token
        // form field.
        params.setMultipart(true);
        params.addBodyParameter("avatar", file);
        Logger.d(params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                AvatarResponse responseMoudle = new Gson().fromJson(result, AvatarResponse.class);
                // On a "SUCCESS" code, the returned result object becomes the new stored logo and
                // the static ContactsInfo.currentHeadImg. The selection is then cleared so a later
                // pick starts from an empty list.
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("修改成功");
                    dpf.putSharedDatas("logo", responseMoudle.getResultObject());
                    ContactsInfo.currentHeadImg = responseMoudle.getResultObject();
                    selectMedia.clear();
                } else {
                    // Any other result code shows the server's error message, and the stored logo
                    // is left unchanged.
                    showToast(responseMoudle.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network or server failures show a generic toast, and the avatar view keeps the
                // local preview.
                showToast("请求无响应，请检查网络");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });

    }


}
