/*
 * Handles results sent back by the WeChat SDK. A successful login authorization starts a chain of
 * three HTTP posts: the code is exchanged for an access token, the token for the WeChat profile,
 * and the profile's unionId for an app login. A share result only shows a toast. After an app
 * login succeeds, user fields go into the dpf preference store, JPush alias and tags are set, and
 * the Hyphenate chat client logs in; once that succeeds, getImInfo merges server member details
 * into the "iminfo" preference. Each step starts only from the previous xUtils callback's
 * onSuccess, so the requests run strictly one after another.
 */
package com.ly.mycode.birdslife.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.login.BindBean;
import com.ly.mycode.birdslife.dataBean.login.UserInfo;
import com.ly.mycode.birdslife.dataBean.login.WeChatInfoBean;
import com.ly.mycode.birdslife.dataBean.login.WechatBean;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.im.db.InviteMessgeDao;
import com.ly.mycode.birdslife.im.domain.InviteMessage;
import com.ly.mycode.birdslife.login.BindMobileActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.LoginResponse;
import com.ly.mycode.birdslife.network.MemberListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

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
 * Passed as the IWXAPIEventHandler to LifeApplication.api.handleIntent in onCreate, so the SDK
 * reports the response carried by the launching intent through onResp.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Compared against resp.getType() in onResp: 1 selects the login branch and 2 the share
     * branch. Any other type falls to the default case and leaves the activity open.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hands the intent that started this activity to the SDK; without this call neither onReq
        // nor onResp is invoked and nothing below runs.
        LifeApplication.api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Login and share results share this entry point and are told apart only by resp.getType().
     * Each branch then switches on errCode.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:  //微信登陆
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // The cast to SendAuth.Resp is made only inside the login branch. The code
                        // is the one-time value the token request in getWXToken exchanges.
                        String code=((SendAuth.Resp) resp).code;
                        System.out.println("微信登陆回掉执行code="+code);
                        getWXToken(code);
                        break;
                    default:
                        // Any login result other than ERR_OK, such as a cancel or a denial, closes
                        // the activity without a message.
                        finish();
                        break;
                }
                break;
            case RETURN_MSG_TYPE_SHARE:        //微信分享
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Toast.makeText(this, "分享被拒绝", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    default:
                        // Other share codes show a toast, but unlike the three cases above they do
                        // not call finish.
                        Toast.makeText(this, "分享返回", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**通过code获取token
     * @param code
     */
    private void getWXToken(String code) {
        // Without a connection only a toast is shown: no request is sent and the activity is not
        // finished here.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            // The dialog stays up across the whole request chain; the methods in this class
            // dismiss it only in their error callbacks.
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            // The token endpoint takes the app credentials and the authorization code as query
            // parameters. grant_type=authorization_code asks it to exchange the code for an access
            // token and openid.
            final String url ="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code" ;
            final RequestParams params = new RequestParams(url);
            Map<String, Object> map = new HashMap<String, Object>();
            // An empty map serializes to "{}", so every input travels in the query string and the
            // body carries nothing.
            String responseData = new Gson().toJson(map);
            params.setBodyContent(responseData);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {

                    Logger.i("+656+6+++++++++++++++++");
                    System.out.println("根据微信返回的code获取token=++++++++++");
                    // The parsed WechatBean supplies the access_token and openid that getWXInfo
                    // puts into the profile request.
                    final WechatBean response= new Gson().fromJson(result, WechatBean.class);
                    // Chaining through the callback means isRegister starts only after the profile
                    // request succeeds, with the parsed profile.
                    getWXInfo(response, new onGetInfoSuccess() {
                        @Override
                        public void onSuccess(WeChatInfoBean weChatInfoBean) {
                            isRegister(weChatInfoBean);
                        }
                    });
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed token request ends the flow: the dialog is dismissed and the
                    // activity closes.
                    getLoadingProgressDialog().dismiss();
                    showToast("未知错误，请稍后再试");
                    finish();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
    /**
     * 判断是否是注册用户
     */
    private void isRegister(final WeChatInfoBean wechatBean) {
        // As in getWXToken, no network means only a toast; the login check is not sent.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            // Asks the app server to log in with the WeChat unionId. The "type" value "wx"
            // identifies the login source, the same value later passed to BindMobileActivity.
            final RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/thirdPartyLogin");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("unionId", wechatBean.getUnionid());
            map.put("type", "wx");
            String responseData = new Gson().toJson(map);
            params.setBodyContent(responseData);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    final LoginResponse response = new Gson().fromJson(result, LoginResponse.class);
                    System.out.println("++++++++++++++++++++++++++" + response.getResultCode());
                    Logger.i(response.getResultCode());
                        // On SUCCESS the user data is saved before MainActivity is started, so the
                        // preference values are already written when the new screen starts.
                        if (response.getResultCode().equals("SUCCESS")) {
                            saveUserInfo(response.getResultObject());
                            // Two alias calls are made: setAlias sends the phone number through
                            // mHandler, while the next JPush call passes the username as alias
                            // plus a one-element tag set and a null callback.
                            setAlias(response.getResultObject().getPhone());
                            // The chat helper's database is closed before the current user name is
                            // switched to this account.
                            DemoDBManager.getInstance().closeDB();
                            Set<String> tags = new HashSet<>();
                            tags.add(response.getResultObject().getUsername());
                            JPushInterface.setAliasAndTags(mContext, response.getResultObject().getUsername(), tags, null);
                            DemoHelper.getInstance().setCurrentUserName(response.getResultObject().getUsername());
                            // Chat login uses the username as the account and restOpenID as the
                            // password. It returns at once, and the callbacks run later.
                            EMClient.getInstance().login(response.getResultObject().getUsername(), response.getResultObject().getRestOpenID(), new EMCallBack() {//回调
                                @Override
                                public void onSuccess() {
                                    // ** manually load all local groups and conversation
                                    Logger.i("环信登录成功");
                                    // Groups and conversations are loaded into memory here, before
                                    // getImInfo reads the contact list and group list.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();

                                    // update current user's display name for push notifications
                                    boolean updatenick = EMClient.getInstance().pushManager().
                                            updatePushNickname(
                                                    response.getResultObject().getNickname());
                                    // A failed push nickname update is only logged; login
                                    // continues.
                                    if (!updatenick) {
                                        Log.e("LoginActivity", "update current user nick fail");
                                    }
                                    DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                                    // getImInfo runs only after the chat login succeeds, because
                                    // it reads contacts, the blacklist and groups from the
                                    // logged-in client.
                                    getImInfo();
                                }


                                @Override
                                public void onError(int i, String s) {
                                    // A chat login failure is only logged; navigation to
                                    // MainActivity has already happened.
                                    Logger.e("登录失败" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });

                                    // Navigation does not wait for the chat login callback, so
                                    // onSuccess or onError above may run after this activity has
                                    // finished.
                                    finish();
                                    // Any existing MainActivity is closed through its static
                                    // instance so that a fresh one starts for the logged-in user.
                                    if (MainActivity.instance != null) {
                                        MainActivity.instance.finish();
                                    }
                                    Intent intent = new Intent(LifeApplication.getContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();


                        }else {
                            // Error code -12 sends the user to BindMobileActivity. The BindBean
                            // carries the WeChat nickname and avatar, and the unionId is stored in
                            // its openid field. The return keeps the generic error toast below
                            // from also showing.
                            if(response.getErrorCode()==-12){
                                System.out.println("++++++++++++++++++++++++++" + response.getErrorCode());
                                showToast(response.getErrorMsg());
                                Intent intent = new Intent(LifeApplication.getContext(), BindMobileActivity.class);
                                intent.putExtra("type", "wx");
                                Bundle bundle = new Bundle();
                                BindBean bindBean=new BindBean();
                                bindBean.setUserName(wechatBean.getNickname());
                                bindBean.setHeadImgurl(wechatBean.getHeadimgurl());
                                bindBean.setOpenid(wechatBean.getUnionid());
                                bundle.putSerializable("data", bindBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            // Any other failure code only shows the server's message.
                            System.out.println("++++++++++++++++++++++++++" + response.getErrorCode());
                            showToast(response.getErrorMsg());
                        }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // For an HttpException, xUtils exposes the response body through getResult. It
                    // is parsed as a ResponseMoudle so the same -12 check can run on error
                    // responses.
                    if (ex instanceof HttpException) {
                        final String result = ((HttpException) ex).getResult();
                        try {
                            ResponseMoudle response = new Gson().fromJson(
                                    result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // Same binding route as in onSuccess, built from the same WeChat
                            // profile fields.
                            if(response.getErrorCode()==-12){
                                System.out.println("++++++++++++++++++++++++++" + response.getErrorCode());
                                showToast(response.getErrorMsg());
                                Intent intent = new Intent(LifeApplication.getContext(), BindMobileActivity.class);
                                intent.putExtra("type", "wx");
                                Bundle bundle = new Bundle();
                                BindBean bindBean=new BindBean();
                                bindBean.setUserName(wechatBean.getNickname());
                                bindBean.setHeadImgurl(wechatBean.getHeadimgurl());
                                bindBean.setOpenid(wechatBean.getUnionid());
                                bundle.putSerializable("data", bindBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                            showToast(response.getErrorMsg());
                        } catch (Exception e1) {
                                e1.printStackTrace();
                                showToast("请求无响应，请检查网络");
                                Intent intent = new Intent(LifeApplication.getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                                // Errors that are not an HttpException also send the user back to
                                // LoginActivity.
                                showToast("未知错误，请稍后再试");
                                Intent intent = new Intent(LifeApplication.getContext(), LoginActivity.class);
                                startActivity(intent);
                        }
                        }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
    /**
     * 获取微信用户信息
     * @param onGetInfoSuccess
     */
    private void getWXInfo(final WechatBean wechatBean, final onGetInfoSuccess onGetInfoSuccess) {
        // Without a network connection, onGetInfoSuccess is never called, so isRegister does not
        // run.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            // The profile request uses the access token and openid from the token step. The empty
            // JSON body below only fills the POST.
            final String url ="https://api.weixin.qq.com/sns/userinfo?access_token="+wechatBean.getAccess_token()+"&openId="+wechatBean.getOpenid() ;
            final RequestParams params = new RequestParams(url);
            Map<String, Object> map = new HashMap<String, Object>();
            String responseData = new Gson().toJson(map);
            params.setBodyContent(responseData);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    System.out.println("++++++++weixin++++++"+result);
                    final WeChatInfoBean response= new Gson().fromJson(result, WeChatInfoBean.class);
                    // Passes the parsed profile to the caller's callback; in this class that
                    // callback is isRegister.
                    onGetInfoSuccess.onSuccess(response);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    getLoadingProgressDialog().dismiss();
                    showToast("未知错误，请稍后再试");
                    finish();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * A single-method callback that lets getWXInfo hand its parsed profile to the next step
     * without knowing what that step is.
     */
    public interface onGetInfoSuccess{
        void onSuccess(WeChatInfoBean weChatInfoBean);
    }
    /**
     * Message codes for mHandler: MSG_SET_ALIAS carries a String alias and MSG_SET_TAGS carries a
     * Set of tags in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Runs JPush alias and tag calls from queued messages. Each case casts msg.obj to the type its
     * sender put there, so a sender must match the message code to the right object type.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };
    /**
     * The phone number is used as the alias unchanged. Sending it through mHandler defers the
     * JPush call to the handler's queue, and its result arrives in mAliasCallback.
     */
    public void setAlias(String phone) {
        String alias = phone;

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * The result code 0 is logged as success, 6002 is dropped without a log, and any other code is
     * logged with its value.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("设置别名","成功");
                    break;
                case 6002:
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.i("设置别名","失败"+code);
                    break;
            }
        }

    };

    /**
     * Handles tag results with the same rules as mAliasCallback, including the same log messages.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("设置别名","成功");
                    break;
                case 6002:
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.i("设置别名","失败"+code);
                    break;
            }
        }
    };
    /**
     * 获取环信好友目录
     */
    private void getImInfo(){
        // A Hashtable contact list is cloned so the loop walks a shallow snapshot and not the live
        // map the chat helper holds.
        Map<String, EaseUser> m = DemoHelper.getInstance().getContactList();
        if (m instanceof Hashtable<?, ?>) {
            m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
        }
            final List<String> userNames = new ArrayList<String>();
            Iterator<Map.Entry<String, EaseUser>> iterator = m.entrySet().iterator();
            // The blacklist is read once before the loop and checked per entry by a linear list
            // search.
            List<String> blackList =  EMClient.getInstance().contactManager().getBlackListUsernames();

            // Keeps real contacts only: the three fixed placeholder keys and blacklisted usernames
            // are skipped. The name added is the EaseUser's username, not the map key.
            while (iterator.hasNext()) {
                Map.Entry<String, EaseUser> entry = iterator.next();
                // 兼容以前的“申请与通知”和“群聊”和"聊天室"
                if (!entry.getKey().equals("item_new_friends") &&
                        !entry.getKey().equals("item_chatroom") &&
                        !entry.getKey().equals("item_robots") &&
                        !blackList.contains(entry.getKey())){
                    EaseUser user = entry.getValue();
                    userNames.add(user.getUsername());
                }

            }
        // Fetches each group from the server to get its members. A HyphenateException for one
        // group is printed and the loop moves on to the next group.
        List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();
        for(int i=0;i<allGroups.size();i++){
            try {
                allGroups.get(i).getMembers();
                EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(allGroups.get(i).getGroupId());
                for(int j=0;j<group.getMembers().size();j++){
                    // The contains check keeps names unique. For example, contacts [a, b] plus
                    // group members [b, c] give [a, b, c].
                    if(!userNames.contains(group.getMembers().get(j)))
                    userNames.add(group.getMembers().get(j));
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        // Senders of stored invite messages are added too, with the same duplicate check, so
        // strangers who sent requests also get member details.
        if(msgs!=null&&msgs.size()>0){
            for (InviteMessage msg : msgs){
                if(!userNames.contains(msg.getFrom())) {
                    userNames.add(msg.getFrom());
                }
            }
        }
        // Posts {"userNames": [...]} to look up member details for every collected name in one
        // request.
        final RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/getMemberListByUserName");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userNames", userNames);
        String responseData = new Gson().toJson(map);
        Logger.d("IM--member"+responseData);
        params.setBodyContent(responseData);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Logger.i("IM--member"+result);
                final MemberListResponse response=new Gson().fromJson(result, MemberListResponse.class);
                // Merges into the existing "iminfo" JSON map keyed by username. Returned entries
                // overwrite older ones and other entries stay. For example, stored {a, b} plus
                // returned {b, c} gives {a, b, c}, with b replaced.
                if(response.getResultCode().equals("SUCCESS")){
                    ArrayList<ContactsDetail> resultObject=response.getResultObject();
                    String imMap = dpf.getStringSharedDatas("iminfo", "");
                    HashMap<String, ContactsDetail> maps;
                    if(!TextUtils.isEmpty(imMap)){
                        maps = new Gson().fromJson(imMap, new TypeToken<HashMap<String, ContactsDetail>>() {}.getType());
                    }else {
                        maps = new HashMap<String, ContactsDetail>();
                    }

                     for(int i=0;i<resultObject.size();i++){
                         maps.put(resultObject.get(i).getUsername(),resultObject.get(i));
                    }
                    String all=new Gson().toJson(maps);
                    dpf.putSharedDatas("iminfo",all);
                }
                Logger.i(result);

            }

            // Failures are ignored, so the previously stored "iminfo" map remains as it was.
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
     * Copies the login result into the dpf preference store under fixed keys. The "time" key
     * records the save moment in milliseconds next to the server's expire value.
     */
    public void saveUserInfo(UserInfo userInfo) {
        dpf.putSharedDatas("token",userInfo.getToken());
        dpf.putSharedDatas("logo", userInfo.getLogo());
        // The avatar is also kept in the static ContactsInfo.currentHeadImg so that code reading
        // it directly sees the new user's value.
        ContactsInfo.currentHeadImg=userInfo.getLogo();
        dpf.putSharedDatas("username", userInfo.getUsername());
        dpf.putSharedDatas("expire", userInfo.getExpire());
        dpf.putSharedDatas("time",System.currentTimeMillis());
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
        // The balance is stored twice: as a string under "balance" and as a float under
        // "cur_left_money".
        dpf.putSharedDatas("balance", userInfo.getBalance()+"");
        dpf.putSharedDatas("QRCode", userInfo.getQRCode());
        dpf.putSharedDatas("enable_jifen", userInfo.getPoint());
        dpf.putSharedDatas("total_jifen", userInfo.getTotalPoint());
        dpf.putSharedDatas("email", userInfo.getEmail());
        // Narrowing to float keeps only about seven significant digits; for example, 12345678.9
        // would be stored as 12345679.0.
        float tmpYE=(float) userInfo.getBalance();
        dpf.putSharedDatas("cur_left_money",tmpYE);
        dpf.putSharedDatas("default_shop_id",userInfo.getDefaultShopId());
        dpf.putSharedDatas("default_shop_name",userInfo.getDefaultShopName());
        // A non-empty shop list sets is_shop to true and refills the static Constants.userShopList
        // in place (creating it if null), so holders of that list see the new shops. Otherwise
        // only is_shop is set to false.
        if(userInfo.getShopList()!=null&&userInfo.getShopList().size()>0){
            dpf.putSharedDatas("is_shop",true);
            if (Constants.userShopList == null) {
                Constants.userShopList = new ArrayList<UserInfo.ShopListBean>();
            } else {
                Constants.userShopList.clear();
            }
            Constants.userShopList.addAll(userInfo.getShopList());
        }else {
            dpf.putSharedDatas("is_shop",false);
        }
    }
}
