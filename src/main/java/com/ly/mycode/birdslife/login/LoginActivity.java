/*
 * Drives the login screen, covering account/password login and QQ, Weibo and WeChat third-party
 * sign-in. Password login posts the account and the uppercased MD5 of the password. On success,
 * saveUserInfo writes the profile into the dpf preference store, JPush gets the username as alias
 * and tag, and the IM client logs in with the username and RestOpenID. After the IM login
 * succeeds, getImInfo gathers contact, group-member and inviter names and caches their server
 * profiles as JSON under "iminfo". Third-party sign-in goes through Umeng OAuth, then isRegister
 * either logs in the same way or opens BindMobileActivity to bind a phone.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ContactsDetail;
import com.hyphenate.easeui.ContactsInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.login.BindBean;
import com.ly.mycode.birdslife.dataBean.login.UserInfo;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.im.db.InviteMessgeDao;
import com.ly.mycode.birdslife.im.domain.InviteMessage;
import com.ly.mycode.birdslife.network.LoginResponse;
import com.ly.mycode.birdslife.network.MemberListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 界面：登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {


    /**
     * Message codes for mHandler: MSG_SET_ALIAS carries a String alias and MSG_SET_TAGS a
     * Set<String> of tags. Only MSG_SET_ALIAS is sent, from setAlias.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forget_psw)
    TextView tvForgetPsw;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    TextView btnRegister;

    private static final String TAG = "LoginActivity";
    /**
     * Read from the launching intent's "from" extra, defaulting to 0. When it equals 901, a
     * successful password login returns a result to the caller instead of opening MainActivity.
     */
    private int from;
    private String string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before setListener and initData, because both dereference the injected views.
        ButterKnife.bind(this);
        from = getIntent().getIntExtra("from", 0);
        setListener();
        initData();

    }


    /**
     * 描述：界面--初始化数据
     */
    private void initData() {
        // Prefills only the account, using the saved "mobile" value, and only when a password
        // digest is also stored. The password field is left empty in both branches.
        String userName = dpf.getStringSharedDatas("mobile", "");
        String psw = dpf.getStringSharedDatas("password", "");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
            etUsername.setText(userName);
        } else {
            etUsername.setText("");
            etPassword.setText("");
        }
    }

    /**
     * 描述：界面--设置控件的监听
     */
    private void setListener() {
        etUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; when none is set,
                // the tap is ignored.
                Drawable dr = etUsername.getCompoundDrawables()[2];
                if (dr != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Clears the field when the finger lifts over the right icon. With width 600,
                    // paddingRight 20 and a 40px icon, any x above 540 clears it. Returning false
                    // lets the EditText still take focus and place the cursor.
                    if (event.getX() > etUsername.getWidth() - etUsername.getPaddingRight() - dr.getIntrinsicWidth()) {
                        etUsername.setText("");
                    }
                }
                return false;

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 描述：界面--验证账号输入
     */
    private boolean isEmailValid(String email) {
        // Passes any non-null, non-empty text; otherwise shows the account prompt and returns
        // false.
        boolean flag = false;
        if (!TextUtils.isEmpty(email)) {
            flag = true;
        } else {
            showToast("请输入账号");
        }
        return flag;
    }

    /**
     * 描述：界面--验证密码输入
     */
    private boolean isPasswordValid(String password) {
        // Callers pass trimmed text, so a password of only spaces equals "" and is rejected with
        // the password prompt.
        boolean z = true;
        if ("".equals(password)) {
            showToast("请输入密码");
            z = false;
        }
        return z;
    }


    /**
     * 描述：登录--网络请求
     */
    private void login() {
        // Connectivity is checked before the progress dialog is shown, so no dialog is left open
        // when offline.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        } else {
            Logger.w("极光RegistrationID" + JPushInterface.getRegistrationID(mContext));
            getLoadingProgressDialog().setLoadingText("登录中...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app.example/api/member/v1/login");
            Map<String, String> map = new HashMap<>();
            map.put("account", etUsername.getText().toString().trim());
            // The server gets the uppercased MD5 hex of the trimmed password, the same value
            // saveUserInfo stores. IosTokeId is the fixed string "android".
            map.put("password", MD5.md5(etPassword.getText().toString().trim()).toUpperCase());
            map.put("IosTokeId", "android");

            // The map is sent as a raw JSON body, e.g.
            // {"account":"...","password":"...","IosTokeId":"android"}.
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("登录信息",result);
                    final LoginResponse response = new Gson().fromJson(result, LoginResponse.class);
                    // Any resultCode other than "SUCCESS" only shows the server's errorMsg and
                    // leaves this screen open.
                    if (response.getResultCode().equals("SUCCESS")) {
                        // The profile is saved before the IM login starts, so screens opened next
                        // can read the new token and ids from dpf while that login is still
                        // pending.
                        saveUserInfo(response.getResultObject());
                        // The IM database is closed before DemoHelper switches to the new current
                        // user name.
                        DemoDBManager.getInstance().closeDB();
                        Set<String> tags = new HashSet<String>();
                        tags.add(response.getResultObject().getUsername());
                        // Alias and the single tag are both the username; with a null callback,
                        // the JPush result is not checked here.
                        JPushInterface.setAliasAndTags(mContext, response.getResultObject().getUsername(), tags, null);
                        DemoHelper.getInstance().setCurrentUserName(response.getResultObject().getUsername());

                        // EMClient.login is asynchronous and uses the RestOpenID as password. The
                        // activity finishes right after starting it, so IM success or failure is
                        // only logged, never shown.
                        EMClient.getInstance().login(response.getResultObject().getUsername(), response.getResultObject().getRestOpenID(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Logger.i("环信登录成功");
                                // Groups and conversations are loaded into memory before getImInfo
                                // reads getAllGroups.
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                                // 更新当前用户的推送昵称
                                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(response.getResultObject().getNickname());
                                if (!updatenick) {
                                    Log.e("LoginActivity", "update current user nick fail");
                                }
                                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                                // getImInfo runs only after a successful IM login; on IM failure
                                // the iminfo cache is not refreshed.
                                getImInfo();

                            }

                            @Override
                            public void onError(int i, String s) {
                                Logger.e("登录失败" + s);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                        // A "from" value of 901 returns setResult(-1), which is
                        // Activity.RESULT_OK, to the caller; any other value starts MainActivity.
                        // The screen finishes in both cases.
                        if (from == 901) {
                            setResult(-1);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                    Logger.i(result);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Only an HttpException carries a response body, which is parsed as
                    // ResponseMoudle. A resultCode of "ERROR" shows the server message; any other
                    // code or an unparseable body shows the network prompt. Non-HTTP failures show
                    // the generic error.
                    if (ex instanceof HttpException) {
                        String result = ((HttpException) ex).getResult();
                        try {
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                                showToast("" + response.getErrorMsg());
                            } else {
                                showToast("请求无响应，请检查网络");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("请求无响应，请检查网络");
                        }
                    } else {
                        showToast("未知错误，请稍后再试");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {


                }

                @Override
                public void onFinished() {
                    // xUtils calls this after success, error or cancel, so the dialog opened in
                    // login is dismissed on each outcome.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * 描述：获取用户信息--网络请求
     */
    private void getImInfo() {

        // Builds the names to look up in this order: contacts, then members of each joined group,
        // then senders of invite messages. Names already in the list are not added again.
        Map<String, EaseUser> m = DemoHelper.getInstance().getContactList();
        if (m instanceof Hashtable<?, ?>) {

            // A Hashtable is shallow-cloned so the loop walks a snapshot, and changes to the
            // shared contact list during the loop do not affect it.
            m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
        }
        List<String> userNames = new ArrayList<>();
        Iterator<Map.Entry<String, EaseUser>> iterator = m.entrySet().iterator();
        //获取黑名单列表
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        // The value's getUsername, not the map key, is what gets collected and sent.
        while (iterator.hasNext()) {
            Map.Entry<String, EaseUser> entry = iterator.next();

            // 跳过特殊条目和黑名单中的用户
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")
                    && !blackList.contains(entry.getKey())) {
                EaseUser user = entry.getValue();
                userNames.add(user.getUsername());
            }

        }

        //添加所在群的成员
        List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();
        for (int i = 0; i < allGroups.size(); i++) {
            try {
                allGroups.get(i).getMembers();
                // One server request per group fetches its member list, and members not yet in
                // userNames are appended. A HyphenateException skips only that group, and the loop
                // continues.
                EMGroup groupFromServer = EMClient.getInstance().groupManager().getGroupFromServer(allGroups.get(i).getGroupId());
                for (int j = 0; j < groupFromServer.getMembers().size(); j++) {
                    if (!userNames.contains(groupFromServer.getMembers().get(j))) {
                        userNames.add(groupFromServer.getMembers().get(j));
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        //添加邀请消息中的用户
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        // A null or empty invite list adds nothing; each sender is added at most once.
        if (msgs != null && msgs.size() > 0) {
            for (InviteMessage msg : msgs) {
                if (!userNames.contains(msg.getFrom())) {
                    userNames.add(msg.getFrom());
                }
            }
        }


        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/getMemberListByUserName");
        Map<String, Object> map = new HashMap<>();
        // Sent as {"userNames":[...]}; an empty list is still posted.
        map.put("userNames", userNames);

        String body = new Gson().toJson(map);
        Logger.d("IM--member" + body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i("IM--member" + result);
                final MemberListResponse response = new Gson().fromJson(result, MemberListResponse.class);
                // Non-SUCCESS replies and request errors leave the saved iminfo untouched.
                if (response.getResultCode().equals("SUCCESS")) {
                    ArrayList<ContactsDetail> resultObject = response.getResultObject();
                    HashMap<String, ContactsDetail> maps = null;
                    // Merges into the existing cache: saved iminfo JSON is parsed back into a
                    // username-to-ContactsDetail map, or a new map is used when nothing is saved.
                    // Server entries overwrite by username, so a cache of {a:old} plus a response
                    // of [a:new, b] becomes {a:new, b}. Names absent from the response keep their
                    // old entry.
                    String imMap = dpf.getStringSharedDatas("iminfo", "");
                    if (!TextUtils.isEmpty(imMap)) {
                        maps = new Gson().fromJson(imMap, new TypeToken<HashMap<String, ContactsDetail>>() {
                        }.getType());
                    } else {
                        maps = new HashMap<>();

                    }

                    for (int i = 0; i < resultObject.size(); i++) {
                        maps.put(resultObject.get(i).getUsername(), resultObject.get(i));
                    }
                    String all = new Gson().toJson(maps);
                    dpf.putSharedDatas("iminfo", all);
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_forget_psw, R.id.ll_qq, R.id.ll_weibo, R.id.ll_weixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The account is checked before the password, so at most one prompt appears per
                // tap, and login runs only when both checks pass.
                if (isEmailValid(etUsername.getText().toString().trim())) {
                    if (isPasswordValid(etPassword.getText().toString().trim())) {
                        login();
                    }
                }
                break;
            case R.id.btn_register:
                Intent intent3 = new Intent(this, RegiterFristActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_forget_psw:
                Intent intent2 = new Intent(this, FindPwdFristActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_qq:
                // QQ and Weibo use Umeng OAuth with this activity as the listener; the outcome
                // arrives in onComplete, onError or onCancel below.
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, this);
                break;
            case R.id.ll_weixin:
                loginToWeiXin();
                break;
            case R.id.ll_weibo:
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, this);

                break;
        }


    }

    private void loginToWeiXin() {
        // Stops with a prompt when WeChat is not installed, before any auth request is built.
        if (!LifeApplication.api.isWXAppInstalled()) {
            showToast("请先安装微信");
            return;
        }
        // Sends an auth request with scope snsapi_userinfo through the application's shared WeChat
        // API object.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        LifeApplication.getApi().sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 描述：设置别名的返回状态
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    Log.i("设置别名", "成功");

                    break;
                case 6002:

                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("设置别名", "失败" + code);

            }
        }
    };
    /**
     * Same handling as mAliasCallback, used for tag-only updates sent through MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    Log.i("设置别名", "成功");

                    break;
                case 6002:
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("设置别名", "失败" + code);

            }
        }
    };
    /**
     * 描述：在主线程中设置极光推送的别名或标签
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_SET_ALIAS passes the alias with null tags, and MSG_SET_TAGS passes tags with a
            // null alias, each with its own callback. Other what values are ignored.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);

                    break;
                case MSG_SET_TAGS:

                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
            }
        }
    };

    /**
     * 描述：保存用户信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        // Writes each profile field into dpf under fixed keys. "time" records the save moment in
        // epoch milliseconds next to the server's "expire" value.
        dpf.putSharedDatas("token", userInfo.getToken());
        dpf.putSharedDatas("logo", userInfo.getLogo());
        // Also sets the static current avatar held by ContactsInfo.
        ContactsInfo.currentHeadImg = userInfo.getLogo();
        dpf.putSharedDatas("username", userInfo.getUsername());
        // Only the digest that login sends is kept, never the password as typed.
        dpf.putSharedDatas("password", MD5.md5(etPassword.getText().toString().trim()).toUpperCase());
        dpf.putSharedDatas("expire", userInfo.getExpire());
        dpf.putSharedDatas("time", System.currentTimeMillis());
        dpf.putSharedDatas("nickname", userInfo.getNickname());

        dpf.putSharedDatas("userId", userInfo.getId());
        dpf.putSharedDatas("default_station", userInfo.getTenantName());
        dpf.putSharedDatas("default_station_id", userInfo.getTenantId());
        dpf.putSharedDatas("default_station_url", userInfo.getTenantUrl());
        dpf.putSharedDatas("receiver_num", userInfo.getReceiverNum());
        dpf.putSharedDatas("mobile", userInfo.getMobile());
        dpf.putSharedDatas("balance", userInfo.getBalance() + "");//余额
        dpf.putSharedDatas("InviteId", userInfo.getInviteId());
        dpf.putSharedDatas("shop_id", userInfo.getShopId());
        dpf.putSharedDatas("shop_type", userInfo.getShopType());
        dpf.putSharedDatas("QRCode", userInfo.getQRCode());
        dpf.putSharedDatas("enable_jifen", userInfo.getPoint());//可用积分
        dpf.putSharedDatas("total_jifen", userInfo.getTotalPoint());
        dpf.putSharedDatas("email", userInfo.getEmail());
        // Balance is stored twice: as a string under "balance" above, and narrowed to float under
        // "cur_left_money".
        float tmpYE = (float) userInfo.getBalance();
        dpf.putSharedDatas("cur_left_money", tmpYE);
        dpf.putSharedDatas("default_shop_id", userInfo.getDefaultShopId());
        dpf.putSharedDatas("default_shop_name", userInfo.getDefaultShopName());
        // getMemberRank() is dereferenced without a null check, so the profile must include a
        // member rank.
        dpf.putSharedDatas("degreeMark", userInfo.getMemberRank().getDegreeMark());
        //保存店铺管理列表
        if (userInfo.getShopList() != null && userInfo.getShopList().size() > 0) {
            dpf.putSharedDatas("is_shop", true);
            if (Constants.userShopList == null) {
                Constants.userShopList = new ArrayList<>();
            } else {
                Constants.userShopList.clear();
            }
            Constants.userShopList.addAll(userInfo.getShopList());
        } else {
            dpf.putSharedDatas("is_shop", false);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to Umeng so the QQ and Weibo OAuth flows can report back to
        // this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // After OAuth succeeds, fetches the platform profile. Only a QQ profile continues, passing
        // openid, screen_name and profile_image_url to isRegister, so Weibo sign-in goes no
        // further here.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                if (share_media.equals(SHARE_MEDIA.QQ)) {
                    isRegister("qq", map.get("openid"), map.get("screen_name"), map.get("profile_image_url"));
                }


            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        showToast("登录失败请重试~");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        showToast("用户取消");
    }

    /**
     * 描述：第三方登陆验证账号是否存在
     */
    private void isRegister(String type, final String openid, final String username, final String headimage) {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app.example/api/member/v1/thirdPartyLogin");
            Map<String, Object> map = new HashMap<>();
            // Only "qq" and "wx" add an id key (qqOpenId or unionId); any other type sends just
            // the type field.
            switch (type) {
                case "qq":
                    map.put("qqOpenId", openid);
                    break;
                case "wx":
                    map.put("unionId", openid);
                    break;
                default:

            }
            map.put("type", type);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    final LoginResponse response = new Gson().fromJson(result, LoginResponse.class);
                    System.out.println("++++++++++++++++++++++++++" + result);
                    Logger.i(result);
                    if (response.getResultCode().equals("SUCCESS")) {
                        saveUserInfo(response.getResultObject());
                        // The phone number is queued as the JPush alias through mHandler, and the
                        // direct call below also sets the username as alias and tag.
                        setAlias(response.getResultObject().getPhone());
                        DemoDBManager.getInstance().closeDB();
                        Set<String> tags = new HashSet<String>();
                        tags.add(response.getResultObject().getUsername());
                        JPushInterface.setAliasAndTags(mContext, response.getResultObject().getUsername(), tags, null);
                        DemoHelper.getInstance().setCurrentUserName(response.getResultObject().getUsername());
                        EMClient.getInstance().login(response.getResultObject().getUsername(), response.getResultObject().getRestOpenID(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Logger.i("环信登录成功");
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                                // 更新当前用户的推送昵称
                                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(response.getResultObject().getNickname());
                                if (!updatenick) {
                                    Log.e("LoginActivity", "update current user nick fail");
                                }
                                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                                getImInfo();

                            }

                            @Override
                            public void onError(int i, String s) {
                                Logger.e("登录失败" + s);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                        // Any existing MainActivity is finished through its static instance before
                        // a new one is started from the application context.
                        finish();
                        if (MainActivity.instance != null)
                            MainActivity.instance.finish();
                        Intent intent = new Intent(LifeApplication.getContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {

                        // Error code -12 opens BindMobileActivity with extra type "qq" and a
                        // BindBean holding the openid, nickname and avatar, then closes this
                        // screen.
                        if (response.getErrorCode() == -12) {
                            System.out.println("++++++++++++++++++++++++++" + response.getErrorCode());
                            showToast(response.getErrorMsg());
                            Intent intent = new Intent(LifeApplication.getContext(), BindMobileActivity.class);
                            intent.putExtra("type", "qq");
                            Bundle bundle = new Bundle();
                            BindBean bindBean = new BindBean();
                            bindBean.setUserName(username);
                            bindBean.setHeadImgurl(headimage);
                            bindBean.setOpenid(openid);
                            bundle.putSerializable("data", bindBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                        System.out.println("++++++++++++++++++++++++++" + response.getErrorCode());
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // The same -12 handling applies when the reply comes as an HttpException body.
                    // A parse failure or a non-HTTP error shows a prompt and starts a new
                    // LoginActivity.
                    if (ex instanceof HttpException) {
                        String result = ((HttpException) ex).getResult();
                        try {
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getErrorCode() == -12) {
                                System.out.println("++++++++++++++++++++++++++" + response.getErrorCode());
                                showToast(response.getErrorMsg());
                                Intent intent = new Intent(LifeApplication.getContext(), BindMobileActivity.class);
                                intent.putExtra("type", "qq");
                                Bundle bundle = new Bundle();
                                BindBean bindBean = new BindBean();
                                bindBean.setUserName(username);
                                bindBean.setHeadImgurl(headimage);
                                bindBean.setOpenid(openid);
                                bundle.putSerializable("data", bindBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                            showToast(response.getErrorMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("请求无响应，请检查网络");
                            Intent intent = new Intent(LifeApplication.getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        showToast("未知错误，请稍后再试");
                        Intent intent = new Intent(LifeApplication.getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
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

    /**
     * Queues the phone number as the JPush alias on mHandler, which applies it with
     * mAliasCallback.
     */
    public void setAlias(String phone) {
        String alias = phone;

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

    }
}
