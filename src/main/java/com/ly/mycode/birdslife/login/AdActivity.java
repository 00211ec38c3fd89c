/*
 * Shows an ad screen with a four-second skip countdown and then chooses where to go: the guide
 * screen on first use, otherwise an automatic re-login with the credentials saved in preferences.
 * The timer's finish and the skip button both lead into isCheckLogin. The isChecking flag keeps
 * the login branch to one run. A successful server login stores the profile through saveUserInfo,
 * registers a JPush alias and tag, and then logs into the EMClient chat service. When that chat
 * login succeeds, getImInfo gathers contact, group-member and inviter names and merges their
 * member details into the JSON cache under "iminfo". Most paths end by opening MainActivity and
 * finishing this screen.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdActivity extends BaseActivity {

    private Button jumps;
    /**
     * Set once the saved-credential check begins and not reset in this class, so a later timer
     * finish or button tap returns early instead of starting a second login.
     */
    private boolean isChecking = false;
    /**
     * Runs 4000 ms in total with a tick every 1000 ms, and its finish runs the same check as the
     * skip button.
     */
    private CountDownTimer downTimer = new CountDownTimer(4000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2500 ms remaining shows "2s跳过".
            jumps.setText(millisUntilFinished / 1000 + "s跳过");
        }

        @Override
        public void onFinish() {
            // The label is set to zero here because onTick does not report a final zero value.
            jumps.setText("0s跳过");
            //跳转
            isCheckLogin();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        jumps = (Button) findViewById(R.id.jumps);
        jumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckLogin();
                // Cancelling stops onFinish from calling isCheckLogin again. This matters on the
                // first-use branch, which does not set isChecking.
                downTimer.cancel();
            }
        });
        downTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, onFinish could still run after destruction, touch the button and start
        // activities.
        downTimer.cancel();
    }

    /**
     * 自动登录
     */
    private void isCheckLogin(){
        //判断是不是刚讲入app，判断是不是第一时间间进入
        if (dpf.getBooleanSharedDatas("first_use",true)){
            // getBooleanSharedDatas defaults to true, so a missing "first_use" key counts as first
            // use. This branch neither sets isChecking nor finishes the ad screen.
            Intent intent = new Intent(this,GuideActivity.class);
            startActivity(intent);
        }else{
            if (isChecking) {
                return;
            }
            isChecking = true;
            String userName = dpf.getStringSharedDatas("username","");
            String psw = dpf.getStringSharedDatas("password","");
            // Read with a default of 0. If username and password exist but no time was stored, the
            // age check below treats the login as expired.
            long tiem = dpf.getLongSharedDatas("time",0);
            //判断是否登录，判断用户名字和密码是否为空和时间
            if (userName.isEmpty()||psw.isEmpty()){
                // If either value is empty, stored user data is cleared and the main screen opens
                // without any login request.
                dpf.clearUserDatas();
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                //判断登录时限
                if (System.currentTimeMillis()-tiem>=604800000){
                    dpf.clearUserDatas1();
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // The countdown label is replaced so the button shows that a login is running.
                    jumps.setText("登录中");
                    //登录
                    login(userName,psw);
                }
            }

        }
    }
    private void login(String userName, String psw) {

        // With no network the request is skipped and the main screen opens; the stored credentials
        // stay in place.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{

        // The map below is serialized to JSON and sent by xUtils as the raw POST body.
        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/login");
        Map<String, String> map = new HashMap<>();
        map.put("account", userName);
        // The stored password is already the digest that login sends.
        map.put("password", psw);
        map.put("IosTokeId", "android");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                LoginResponse response = new Gson().fromJson(result, LoginResponse.class);
                // Only the code "SUCCESS" counts as a login. Any other code opens the main screen
                // without saving a profile or starting the chat login.
                if (response.getResultCode().equals("SUCCESS")){
                    // The profile is saved before the push and chat steps and before MainActivity
                    // starts, so the next screen reads fresh preferences.
                    saveUserInfo(response.getResultObject());
                    HashSet<String> tags = new HashSet<String>();
                    // The username serves as the JPush alias and as the only tag.
                    tags.add(response.getResultObject().getUsername() );
                    JPushInterface.setAliasAndTags(mContext,
                            response.getResultObject().getUsername(),tags,null);

                    DemoDBManager.getInstance().closeDB();
                    DemoHelper.getInstance().setCurrentUserName(response.getResultObject().getUsername());
                    // The chat login uses the username and getRestOpenID as its credentials.
                    // Because it is asynchronous, the code below opens MainActivity without
                    // waiting for it.
                    EMClient.getInstance().login(response.getResultObject().getUsername(),
                            response.getResultObject().getRestOpenID(),
                            new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    Logger.i("环信登录成功");
                                    // Groups and conversations are loaded before getImInfo, which
                                    // reads the group list from the same group manager.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(response.getResultObject().getNickname());
                                    if (!updatenick) {
                                        Log.e("LoginActivity", "update current user nick fail");
                                    }
                                    DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
             // The contact cache is refreshed only after the chat login succeeds. When onError
             // fires, the cache is left as it was.
             getImInfo();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Logger.e("环信登录失败" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(AdActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // If ex is not an HttpException, the cast throws. The catch below then shows
                    // the generic network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // A server "ERROR" code shows the server's own message; any other parse result
                    // falls back to the generic toast.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        showToast("" + response.getErrorMsg());
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
                // After any request error the main screen still opens, so the ad screen never
                // stays waiting.
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }}

    private void getImInfo() {
        Map<String, EaseUser> m = DemoHelper.getInstance().getContactList();
        // A Hashtable is cloned so the loop walks a snapshot rather than the helper's live table.
        if (m instanceof Hashtable<?, ?>) {
            m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
        }
        List<String> userNames = new ArrayList<>();
        Iterator<Map.Entry<String, EaseUser>> iterator = m.entrySet().iterator();
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        while (iterator.hasNext()) {
            Map.Entry<String, EaseUser> entry = iterator.next();
            // Placeholder keys such as "item_new_friends", "item_chatroom" and "item_robots" are
            // skipped, along with any name on the chat blacklist.
            if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_chatroom")) {
                if (!entry.getKey().equals("item_robots")) {
                    // 黑名单userames list
                    if (!blackList.contains(entry.getKey())) {
                        EaseUser user = entry.getValue();
                        userNames.add(user.getUsername());
                    }
                }
            }
        }
        List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();
        // Each locally known group is fetched again from the server to get its current members. A
        // name is added only if it is not already in the list, so duplicates are dropped and
        // first-seen order is kept. A HyphenateException skips only that one group.
        for (int i=0;i<allGroups.size();i++){
            try {
                allGroups.get(i).getMembers();
                EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(allGroups.get(i).getGroupId());
                for (int j=0;j<group.getMembers().size();j++){
                   if (!userNames.contains(group.getMembers().get(j))){
                       userNames.add(group.getMembers().get(j));
                   }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        // Senders of stored invitations are added too, so their profiles get cached even if they
        // are not contacts.
        if (msgs != null && msgs.size() > 0) {
            for (InviteMessage msg:msgs
                 ) {
                if (!userNames.contains(msg.getFrom())){
                    userNames.add(msg.getFrom());
                }
            }
        }
        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/getMemberListByUserName");
        Map<String, Object> map = new HashMap<>();
        // The names go out as a JSON array, for example {"userNames":["a","b"]}.
        map.put("userNames", userNames);
        String body = new Gson().toJson(map);
        Logger.d("IM--member"+body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i("IM--member" +result);
                MemberListResponse response = new Gson().fromJson(result, MemberListResponse.class);
                if (response.getResultCode().equals("SUCCESS")){
                  ArrayList<ContactsDetail> resultObject = response.getResultObject();
                    // Merges into the existing cache instead of replacing it. Entries for names
                    // not returned are kept, and returned usernames overwrite their old entries.
                    String imMap = dpf.getStringSharedDatas("iminfo", "");
                    HashMap<String, ContactsDetail> maps;
                    if(!TextUtils.isEmpty(imMap)){
                        maps = new Gson().fromJson(imMap, new TypeToken<HashMap<String, ContactsDetail>>() {}.getType());
                    }
                    // 第一次生成map
                    else{
                        maps = new HashMap<>();
                    }
                    // Each returned member is keyed by username. If one username appears twice,
                    // the later entry wins.
                    for (int i = 0; i < resultObject.size(); i++) {
                        maps.put(resultObject.get(i).getUsername(), resultObject.get(i));
                    }
                    String all = new Gson().toJson(maps);
                    dpf.putSharedDatas("iminfo",all);
                }
                Logger.i(result);
            }

            // Request errors are ignored and the stored "iminfo" value stays unchanged.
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

    /**
     * 保存数据
     * @param userInfo
     */
    private void saveUserInfo(UserInfo userInfo) {
        dpf.putSharedDatas("token", userInfo.getToken());
        dpf.putSharedDatas("logo", userInfo.getLogo());
        // Besides the preference, the logo is kept in a static field that other code can read
        // directly.
        ContactsInfo.currentHeadImg = userInfo.getLogo();
        dpf.putSharedDatas("username", userInfo.getUsername());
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
        float tmpYE = (float) userInfo.getBalance();
        // The balance is cast to float because it is stored through the float overload of
        // putSharedDatas.
        dpf.putSharedDatas("cur_left_money", tmpYE);

        dpf.putSharedDatas("default_shop_id", userInfo.getDefaultShopId());
        dpf.putSharedDatas("default_shop_name", userInfo.getDefaultShopName());
        dpf.putSharedDatas("degreeMark", userInfo.getMemberRank().getDegreeMark());
                /*
                商铺
                 */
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
}
