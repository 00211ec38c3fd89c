/*
 * Binds a QQ or WeChat sign-in to a mobile number: the user requests an SMS code, enters it, and
 * the activity posts the third-party profile from its intent, together with the phone and code, to
 * the bind endpoint. If the server asks for a password, a successful reply hands off to
 * SettingPwdActivity. Otherwise the returned user is saved in dpf preferences, JPush alias and
 * tags are registered, the Hyphenate IM client logs in and MainActivity opens. After IM login,
 * getImInfo gathers the known chat user names, asks the server for their member details and merges
 * them into the "iminfo" JSON cache. The TimeCount field ties the send-code reply to the button's
 * 60-second lockout and is cancelled in onDestroy.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen reached with the intent extras "type" and "data"; onCreate reads both before any click,
 * since bind relies on them.
 */
public class BindMobileActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_send_yzm)
    Button btnSendYzm;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Third-party profile from the "data" extra; its openid, user name and head image URL are sent
     * in the bind request.
     */
    private BindBean bindBean;
    /**
     * Sign-in source from the "type" extra; bind maps "qq" to the qqOpenId key and "wx" to
     * unionId, and sends the value itself as "type".
     */
    private String type;
    /**
     * Message code for mHandler; it only has to differ from MSG_SET_TAGS so handleMessage can tell
     * the two apart.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        ButterKnife.bind(this);
        // Both extras are read once here and kept for the life of the activity.
        type = getIntent().getStringExtra("type");
        bindBean = (BindBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its onTick and onFinish no longer update btnSendYzm after
        // the activity is gone; time stays null if no code was sent.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.btn_login, R.id.btn_send_yzm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: //返回
                finish();
                break;
            case R.id.btn_login: //绑定并登录
                // Only the code field is checked for emptiness here; the phone text goes to bind
                // as typed, with no isPhoneValid call on this path.
                if (!TextUtils.isEmpty(etYzm.getText().toString().trim())) {
                    // An empty head image URL is treated as a failed third-party sign-in: the user
                    // is sent back to LoginActivity and this screen closes.
                    if (!TextUtils.isEmpty(bindBean.getHeadImgurl())) {
                        bind();
                    } else {
                        showToast("登录失败！");
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showToast("验证码不能为空！");
                }
                break;
            case R.id.btn_send_yzm: //发送验证码
                // isPhoneValid shows its own toast on failure, so nothing else is needed when it
                // returns false.
                if (isPhoneValid(etPhone.getText().toString().trim()))
                    sendYzm();
                break;
        }
    }

    /**
     * Posts the bind request as a JSON body and handles the reply in the xUtils callback; the
     * loading dialog shown here is dismissed in onFinished.
     */
    private void bind() {//第三方登录绑定账号
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/thirdPartyBind");
            Map<String, String> map = new HashMap<String, String>();
            // For a type other than "qq" or "wx" neither id key is added, and the request carries
            // only the common fields below.
            switch (type) {
                case "qq"://qq登录
                    map.put("qqOpenId", bindBean.getOpenid());
                    break;
                case "wx"://微信登录
                    map.put("unionId", bindBean.getOpenid());
                    break;
            }
            map.put("type", type);
            map.put("mobile", etPhone.getText().toString().trim());
            map.put("code", etYzm.getText().toString().trim());
            map.put("nickname", bindBean.getUserName());
            map.put("avatar", bindBean.getHeadImgurl());
            // Gson turns the flat map into one JSON object with keys type, qqOpenId or unionId,
            // mobile, code, nickname and avatar; HashMap gives no fixed key order.
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LoginResponse response = new Gson().fromJson(result, LoginResponse.class);
                    // Any resultCode other than "SUCCESS" keeps the user on this screen with the
                    // server's errorMsg shown as a toast.
                    if (response.getResultCode().equals("SUCCESS")) {
                        // When the server asks for a password, nothing is saved here: the openid,
                        // type, token and the whole response go to SettingPwdActivity.
                        if (response.getResultObject().getIsCreatePassword()) {
                            Intent intent = new Intent(LifeApplication.getContext(), SettingPwdActivity.class);
                            intent.putExtra("openid", bindBean.getOpenid());
                            intent.putExtra("type", type);
                            intent.putExtra("token", response.getResultObject().getToken());
                            intent.putExtra("data", response);
                            startActivity(intent);
                        } else {
                            // Saves the session to preferences first; setAlias then uses the
                            // phone, while the JPush tag and IM steps below use the user name.
                            saveUserInfo(response.getResultObject());
                            // Queues the phone number as alias through mHandler; the direct call
                            // below sets the user name as alias and tag, with no callback.
                            setAlias(response.getResultObject().getPhone());
                            DemoDBManager.getInstance().closeDB();
                            Set<String> tags = new HashSet<>();
                            tags.add(response.getResultObject().getUsername());
                            JPushInterface.setAliasAndTags(mContext, response.getResultObject().getUsername(), tags, null);
                            // The IM helper is told the current user before EMClient.login, which
                            // uses the user name as account and restOpenID as password.
                            DemoHelper.getInstance().setCurrentUserName(response.getResultObject().getUsername());

                            EMClient.getInstance().login(response.getResultObject().getUsername(), response.getResultObject().getRestOpenID(), new EMCallBack() {//回调
                                @Override
                                public void onSuccess() {
                                    Logger.i("环信登录成功");
                                    // Groups and conversations are loaded right after login so the
                                    // getAllGroups call in getImInfo sees them.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(response.getResultObject().getNickname());
                                    if (!updatenick) {
                                        Log.e("LoginActivity", "update current user nick fail");
                                    }
                                    DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                                    // Runs only on IM login success; if IM login fails, the error
                                    // is logged and the member cache is not refreshed.
                                    getImInfo();
                                }

                                @Override
                                public void onError(int i, final String s) {
                                    Logger.e("登录失败" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });


                            // MainActivity is started right after the IM login is requested,
                            // without waiting for its callback.
                            Intent intent = new Intent(BindMobileActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        // Closes this screen on both success branches, so back navigation does not
                        // return to the bind form.
                        finish();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 接口信息错误
                    ex.printStackTrace();
                    // xUtils reports HTTP error statuses as HttpException, whose getResult holds
                    // the response body, which may carry a ResponseMoudle JSON.
                    if (ex instanceof HttpException) { // 网络错误
                        String result = ((HttpException) ex).getResult();
                        try {
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // Only a body whose resultCode is exactly "ERROR" shows the server
                            // message; an empty code, another code or an unparsable body falls
                            // back to the generic network toast.
                            if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR"))
                                showToast("请求无响应，请检查网络");
                            else {
                                showToast("" + response.getErrorMsg());
                                System.out.println("+++++++++..........++++" + response.getErrorMsg());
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
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after onSuccess, onError or onCancelled, so the dialog is closed
                    // whatever the outcome.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Builds a list of user names from contacts, groups and invitations, then posts it and caches
     * the returned member details under the "iminfo" preference.
     */
    private void getImInfo() {//获取IM成员列表
        Map<String, EaseUser> contacts = DemoHelper.getInstance().getContactList();
        // Iterates a shallow copy when the contact map is a Hashtable, so entries added or removed
        // elsewhere during the loop do not disturb this iterator.
        if(contacts instanceof Hashtable)
        {
            contacts = (Map<String, EaseUser>)((Hashtable<String, EaseUser>)contacts).clone();
        }
        List<String> userNames = new ArrayList<>();
        Iterator<Map.Entry<String,EaseUser>> iterator = contacts.entrySet().iterator();
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        while(iterator.hasNext()){
            Map.Entry<String,EaseUser> entry=iterator.next();
            // Skips the placeholder list entries and blacklisted users, and collects each
            // remaining contact's user name. Group members and invite senders below
            // are added as given.
            if(!entry.getKey().equals("item_new_friends") &&
                    !entry.getKey().equals("item_chatroom") && !entry.getKey().equals("item_robots")
                            && !blackList.contains(entry.getKey())){
                EaseUser user = entry.getValue();
               userNames.add(user.getUsername());
            }

        }

        // getAllGroups returns the groups already loaded after login; the member list of each is
        // then fetched from the server.
        List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();

        // Makes one blocking server request per group. A HyphenateException skips only that
        // group; the other groups are still gathered and the member request still goes out.
        for (int i = 0;i<allGroups.size();i++)
        {
            try {
                allGroups.get(i).getMembers();
                EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(allGroups.get(i).getGroupId());
                for (int j = 0;j<group.getMembers().size();j++)
                {
                    if(!userNames.contains(group.getMembers().get(j)))
                    {
                        userNames.add(group.getMembers().get(j));
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        // Senders of stored invitation messages are added too, so people who sent an invite
        // without being contacts still get details.
        InviteMessgeDao dao = new InviteMessgeDao(BindMobileActivity.this);
        List<InviteMessage> msgs = dao.getMessagesList();
        if(msgs!=null && msgs.size()>0)
        {
            for (InviteMessage msg:msgs)
            {
                if(!userNames.contains(msg.getFrom()))
                {
                    userNames.add(msg.getFrom());
                }
            }

        }

        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/getMemberListByUserName");
        Map<String, Object> map = new HashMap<String, Object>();
        // Sent as {"userNames":[...]}; an empty list is still posted when there are no contacts,
        // groups or invites.
        map.put("userNames", userNames);
        String body =  new Gson().toJson(map);
        Logger.d("IM--member"+body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i("IM--member"+result);
                MemberListResponse response = new Gson().fromJson(result, MemberListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    ArrayList<ContactsDetail> resultObject = response.getResultObject();
                    // Merges into the existing cache rather than replacing it: entries are keyed
                    // by username, so a cache holding a and b plus a reply with b and c ends with
                    // a, the new b and c. Errors and non-SUCCESS replies leave the cache
                    // untouched.
                    String imMap = dpf.getStringSharedDatas("iminfo", "");
                    HashMap<String,ContactsDetail> maps;
                    if(!TextUtils.isEmpty(imMap))
                    {
                        maps = new Gson().fromJson(imMap,
                                new TypeToken<HashMap<String,ContactsDetail>>(){}.getType());

                    }else
                    {
                        maps = new HashMap<>();
                    }

                    for(int i = 0;i<resultObject.size();i++)
                    {
                        maps.put(resultObject.get(i).getUsername(),resultObject.get(i));
                    }

                    String all = new Gson().toJson(maps);
                    dpf.putSharedDatas("iminfo",all);
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests an SMS code for the typed phone; only a "SUCCESS" reply starts the countdown, so
     * after a rejected request the button stays usable.
     */
    private void sendYzm() {//发送验证码
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("发送验证码...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/mobile/v1/code");
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", etPhone.getText().toString().trim());
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("发送成功");
                        // 60000 ms total with a tick every 1000 ms gives a 60-second lockout,
                        // shown second by second.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                    Logger.i(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 接口信息错误
                    ex.printStackTrace();
                    Logger.e("接口错误");
                    showToast("网络错误，请重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Accepts exactly 11 digits starting 13, 14, 15, 17 or 18; 13812345678 passes, while
     * 16812345678 and the ten-digit 1381234567 fail. Each failure shows its own toast before
     * returning false.
     */
    private boolean isPhoneValid(String phone) {
        /**
         * 正则表达手机号格式
         */
        String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        // Empty input is checked first, so a blank field gets the enter-number toast rather than
        // the format toast.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return false;
        } else if (!phone.matches(phoneFormat)) {
            showToast("手机号格式不正确!");
            return false;
        }
        return true;
    }

    /**
     * 保存登录信息
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo) {
        // Each field is written under its own key in dpf, so a later login overwrites the same
        // keys.
        dpf.putSharedDatas("token", userInfo.getToken());
        dpf.putSharedDatas("logo", userInfo.getLogo());
        // Also kept in a static field on ContactsInfo, so the head image is held in memory besides
        // the preference.
        ContactsInfo.currentHeadImg = userInfo.getLogo();
        dpf.putSharedDatas("username", userInfo.getUsername());
        dpf.putSharedDatas("expire", userInfo.getExpire());
        // Stores the save time in milliseconds next to the server's "expire" value.
        dpf.putSharedDatas("time", System.currentTimeMillis());
        dpf.putSharedDatas("nickname", userInfo.getNickname());
        dpf.putSharedDatas("userId", userInfo.getId());
        dpf.putSharedDatas("default_station", userInfo.getTenantName());
        dpf.putSharedDatas("default_station_id", userInfo.getTenantId());
        dpf.putSharedDatas("default_station_url", userInfo.getTenantUrl());
        dpf.putSharedDatas("receiver_num", userInfo.getReceiverNum());
        dpf.putSharedDatas("mobile", userInfo.getMobile());
        dpf.putSharedDatas("InviteId", userInfo.getInviteId());
        dpf.putSharedDatas("shop_id", userInfo.getShopId());
        dpf.putSharedDatas("shop_type", userInfo.getShopType());
        dpf.putSharedDatas("QRCode", userInfo.getQRCode());
        dpf.putSharedDatas("enable_jifen", userInfo.getPoint());
        dpf.putSharedDatas("total_jifen", userInfo.getTotalPoint());
        dpf.putSharedDatas("email", userInfo.getEmail());
        // The balance is narrowed to float before saving, so amounts with many significant digits
        // lose precision.
        float tmpYE = (float) userInfo.getBalance();
        dpf.putSharedDatas("cur_left_money", tmpYE);
        dpf.putSharedDatas("default_shop_id", userInfo.getDefaultShopId());
        dpf.putSharedDatas("default_shop_name", userInfo.getDefaultShopName());

        // A non-empty shop list sets is_shop and replaces the contents of the static
        // Constants.userShopList, creating it when null; a null or empty list only sets is_shop to
        // false and leaves that static list as it was.
        if (userInfo.getShopList() != null && userInfo.getShopList().size() > 0) {
            dpf.putSharedDatas("is_shop", true);
            if (Constants.userShopList == null)
                Constants.userShopList = new ArrayList<>();
            else {
                Constants.userShopList.clear();
            }
            Constants.userShopList.addAll(userInfo.getShopList());
        } else
            dpf.putSharedDatas("is_shop", false);
    }

    /**
     * Posts the alias to mHandler instead of calling JPush here; handleMessage then sets it with
     * mAliasCallback.
     */
    public void setAlias(String phone) {
        String alias = phone;
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Logs the outcome of the alias request: code 0 as success, 6002 ignored without a log, and
     * any other code as a failure with its number.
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
     * Handles codes the same way as mAliasCallback; it serves the tags-only request in
     * handleMessage.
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
     * Created with the no-argument constructor during field setup, so it is bound to the looper of
     * the thread that builds the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_SET_ALIAS carries a String alias and passes null tags; MSG_SET_TAGS carries a
            // Set of tags and passes a null alias; other codes are ignored.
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
     * Countdown behind the send-code button: it keeps the button disabled while running and
     * restores it when done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnSendYzm.setEnabled(true);
            btnSendYzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59400 ms left shows 重新获取59秒; the button is disabled
            // again on each tick.
            String strs = "重新获取" + millisUntilFinished / 1000 + "秒";
            btnSendYzm.setEnabled(false);
            btnSendYzm.setText(strs);
        }
    }

    /**
     * Replaced on each successful send-code reply and cancelled in onDestroy; null until the first
     * send succeeds.
     */
    private TimeCount time;
}
