/*
 * Lets a user identified by an openid and a type of "qq" or "wx" set a password, then finishes
 * signing them in. The intent supplies openid, type, token and a serialized LoginResponse. On a
 * button press the trimmed password is checked, hashed with MD5, uppercased and posted as JSON. A
 * SUCCESS result stores the LoginResponse profile, resets push alias and tags, starts the IM login
 * and opens MainActivity; any other result or a request error returns to LoginActivity. After the
 * IM login succeeds, getImInfo collects user names and merges server member details into the
 * "iminfo" cache.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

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
import com.ly.mycode.birdslife.dataBean.login.UserInfo;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.im.db.InviteMessgeDao;
import com.ly.mycode.birdslife.im.domain.InviteMessage;
import com.ly.mycode.birdslife.network.LoginResponse;
import com.ly.mycode.birdslife.network.MemberListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.ClearEditText;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks for both the back and confirm buttons itself; the password field is bound by
 * ButterKnife, while the two buttons are looked up by hand.
 */
public class SettingPwdActivity extends BaseActivity implements View.OnClickListener {


    ImageView btnBack;
    Button btn_login1;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    /**
     * openid, type and token are read once from intent extras; type decides which request key
     * carries openid.
     */
    private String openid;
    private String type;
    private String token;
    /**
     * Profile from an earlier login, read from the "data" extra; its result object supplies the
     * username, IM password and every stored field after success.
     */
    private LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpwd_login);
        // Binding must follow setContentView so that etPassword resolves to a view in the inflated
        // layout.
        ButterKnife.bind(this);
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        token = getIntent().getStringExtra("token");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btn_login1 = (Button) findViewById(R.id.btn_login1);
        btnBack.setOnClickListener(this);
        btn_login1.setOnClickListener(this);
        loginResponse = (LoginResponse) getIntent().getSerializableExtra("data");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login1:
                // The text is trimmed first, so input made only of spaces counts as empty; the
                // same trimmed text is hashed later.
                if (isPasswordValid(etPassword.getText().toString().trim())) {
                    bindWxPwd();
                }
                break;
        }

    }

    /**
     * Rejects only the empty string and shows a toast; no length or character rules are applied.
     */
    private boolean isPasswordValid(String password) {
        boolean validates = true;
        if ("".equals(password)) {
            showToast("请输入密码");
            validates = false;
        }
        return validates;
    }

    private void bindWxPwd(){
        // The network check comes before the loading dialog is shown, so an offline press returns
        // with no dialog open.
        if(!CommonUtils.checkNetWorkStatus(mContext)){
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://api.example/api/member/v1/savePassword");
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        // "qq" sends openid as qqOpenId and "wx" sends it as unionId; any other type sends neither
        // key but still sends type.
        switch (type){
            case "qq":
                map.put("qqOpenId",openid);
                break;
            case "wx":
                map.put("unionId",openid);
                break;
        }
        map.put("type",type);
        // saveUserInfo stores the same uppercased hash under "password", so both places must
        // derive it the same way.
        map.put("password",MD5.md5(etPassword.getText().toString().trim()).toUpperCase());
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // Only the exact code "SUCCESS" counts as success; every other code takes the else
                // branch.
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("修改成功");
                    // The profile saved here comes from the intent's LoginResponse, not from this
                    // request's response.
                    saveUserInfo(loginResponse.getResultObject());//保持历史记录
                    // The IM database is closed before the current IM user name is changed below.
                    DemoDBManager.getInstance().closeDB();
                    //重置并绑定极光标签
                    HashSet<String> tags = new HashSet<>();
                    tags.add(loginResponse.getResultObject().getUsername());
                    // Alias and the single tag are both the username; the null callback means the
                    // result is not reported.
                    JPushInterface.setAliasAndTags(mContext, loginResponse.getResultObject().getUsername(), tags, null);

                    DemoHelper.getInstance().setCurrentUserName(loginResponse.getResultObject().getUsername());
                    // The login is asynchronous: the code after this call opens MainActivity and
                    // finishes this screen without waiting, so these callbacks run after the
                    // screen is gone. getRestOpenID is passed as the IM password.
                    EMClient.getInstance().login(loginResponse.getResultObject().getUsername(), loginResponse.getResultObject().getRestOpenID(), new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            Logger.i("环信登录成功");
                            // Groups and conversations are loaded before getImInfo runs, so its
                            // getAllGroups call sees the loaded groups.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            // update current user's display name for push notifications
                            boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                                    loginResponse.getResultObject().getNickname());
                            if (!updatenick) {
                                Log.e("LoginActivity", "update current user nick fail");
                            }
                            //更新自己用户信息
                            DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                            // Member info is fetched only when the IM login succeeds; onError only
                            // logs, and the cache is left unchanged.
                            getImInfo();
                        }
                        @Override
                        public void onProgress(int progress, String status) {
                        }
                        @Override
                        public void onError(int code, String message) {
                            Logger.e("登录失败"+message);
                        }
                    });

                    Intent intent = new Intent(LifeApplication.getContext(),MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    // A server error shows its message and sends the user back to LoginActivity.
                    showToast(response.getErrorMsg());
                    Intent intent = new Intent(LifeApplication.getContext(),LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // An HttpException carries the server body. If that body parses with code "ERROR",
                // its message is shown; another code or a parse failure shows the generic network
                // toast. Any non-HTTP error shows the unknown-error toast. Every branch then
                // returns to LoginActivity.
                if(ex instanceof HttpException) { // 网络错误
                    String result = ((HttpException) ex).getResult();
                    try {
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // If Gson returns null for a null or empty body, the getResultCode call
                        // throws, and the catch below shows the generic toast.
                        if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                            showToast(""+response.getErrorMsg());
                            System.out.println("+++++++++..........++++"+response.getErrorMsg());
                        }else {
                            showToast("请求无响应，请检查网络");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }else { // 其他错误
                    showToast("未知错误，请稍后再试");
                }
                Intent intent = new Intent(LifeApplication.getContext(),LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a de-duplicated list of user names from contacts, from the members of every group as
     * fetched from the server, and from invite senders. It posts that list and merges the returned
     * member details into the "iminfo" cache, keyed by username.
     */
    private void getImInfo(){
        Map<String, EaseUser> m = DemoHelper.getInstance().getContactList();
        // A Hashtable contact map is cloned, so the loop walks a snapshot rather than the live
        // map.
        if(m instanceof Hashtable)
            m = (Map<String,EaseUser>)((Hashtable<String,EaseUser>)m).clone();
        List<String> userNames = new ArrayList<>();
        Iterator<Map.Entry<String,EaseUser>> iterator=m.entrySet().iterator();
        List<String> blackList=EMClient.getInstance().contactManager().getBlackListUsernames();
        while(iterator.hasNext()){
            Map.Entry<String,EaseUser> entry=iterator.next();
            // Placeholder list entries and blacklisted users are skipped.
            if(entry.getKey().equals("item_new_friends")||entry.getKey().equals("item_chatroom")
                    ||entry.getKey().equals("item_robots") ||blackList.contains(entry.getKey())){
                continue;
            }
            EaseUser user = entry.getValue();
            userNames.add(user.getUsername());
        }
        List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();


        // Each group's members are re-fetched from the server. A HyphenateException for one group
        // is logged and the loop moves on, and contains checks keep names unique.
        for (int i = 0;i<allGroups.size();i++){
            try {
                List<String> members = allGroups.get(i).getMembers();
                EMGroup groupFromServer = EMClient.getInstance().groupManager().getGroupFromServer(allGroups.get(i).getGroupId());

                for (int j = 0;j<groupFromServer.getMembers().size();j++){
                    if (!userNames.contains(groupFromServer.getMembers().get(j))){
                        userNames.add(groupFromServer.getMembers().get(j));
                    }
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        // Senders of invite messages are added too, so people who are not yet contacts still get
        // cached details.
        if (msgs != null && msgs.size()>0){
            for (InviteMessage msg: msgs) {
                if (!userNames.contains(msg.getFrom())){
                    userNames.add(msg.getFrom());
                }
            }
        }
        RequestParams params = new RequestParams("https://api.example/api/member/v1/getMemberListByUserName");
        Map<String,Object> map = new HashMap<>();
        // The body has the form {"userNames":[...]}, for example {"userNames":["a","b"]}.
        map.put("userNames",userNames);
        String body = new Gson().toJson(map);
        Logger.d("IM--member"+body);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.i("IM--member"+result);
                MemberListResponse response = new Gson().fromJson(result, MemberListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    ArrayList<ContactsDetail> resultObject = response.getResultObject();
                    //保存im人员信息
                    Map<String, ContactsDetail> maps;
                    // The existing cache is parsed and updated in place: if it holds a and b and
                    // the response returns b and c, the result holds a, the new b, and c.
                    String map2 = dpf.getStringSharedDatas("iminfo","");
                    if (!TextUtils.isEmpty(map2)) {
                        maps = new Gson().fromJson(map2, new TypeToken<HashMap<String, ContactsDetail>>() {
                        }.getType());
                    }else {
                        maps = new HashMap<>();
                    }
                    for (int i = 0;i<resultObject.size();i++){
                        maps.put(resultObject.get(i).getUsername(),resultObject.get(i));
                    }
                    String all = new Gson().toJson(maps);
                    dpf.putSharedDatas("iminfo",all);
                }
                Logger.i(result);
            }

            // Request errors are ignored, and the cached "iminfo" stays as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Writes the profile fields under fixed keys. The password is re-derived from etPassword, so
     * this must run while the field still holds the submitted text.
     */
    public void saveUserInfo(UserInfo userInfo) {
        dpf.putSharedDatas("token", userInfo.getToken());
        dpf.putSharedDatas("logo", userInfo.getLogo());
        ContactsInfo.currentHeadImg = userInfo.getLogo();//保存头像
        dpf.putSharedDatas("username", userInfo.getUsername());
        dpf.putSharedDatas("password", MD5.md5(etPassword.getText().toString().trim()).toUpperCase());
        dpf.putSharedDatas("expire", userInfo.getExpire());
        dpf.putSharedDatas("time", System.currentTimeMillis());//保存登录时间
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
        // The balance is narrowed to float before it is stored.
        float tmpYE = (float) userInfo.getBalance();
        dpf.putSharedDatas("cur_left_money", tmpYE);
        dpf.putSharedDatas("default_shop_id",userInfo.getDefaultShopId());
        dpf.putSharedDatas("default_shop_name",userInfo.getDefaultShopName());
        // A non-empty shop list sets is_shop to true and replaces the contents of the shared
        // Constants.userShopList, creating it if null, else clearing it first so that earlier
        // entries go. A null or empty list sets is_shop to false and leaves that list unchanged.
        if(userInfo.getShopList()!=null&&userInfo.getShopList().size()>0){
            dpf.putSharedDatas("is_shop",true);
            if(Constants.userShopList==null){
                Constants.userShopList=new ArrayList<>();
            }else{
                Constants.userShopList.clear();
            }
            Constants.userShopList.addAll(userInfo.getShopList());
        }else{
            dpf.putSharedDatas("is_shop",false);
        }
    }
}
