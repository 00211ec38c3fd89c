/*
 * Runs once per process before any activity: onCreate saves the instance and then sets up the
 * network, image, logging, push, map, chat and WeChat libraries. Its static fields are
 * process-wide state that screens share, and they are lost when the process dies.
 */
package com.ly.mycode.birdslife;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.im.DemoHelper;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

/**
 * 应用入口：初始化网络、图片、日志、推送、地图、聊天和微信，并保存全局状态
 */
public class LifeApplication extends Application {
    /**
     * The same id is used both to create and to register the WeChat API, so both follow this
     * constant.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static LifeApplication instance;
    /**
     * 微信接口
     */
    public static IWXAPI api;
    /**
     * 短信验证码倒计时，注册和找回密码共用；codetime 为剩余毫秒，0 表示已过期
     */
    public static CountDownTimer time;
    public static long codetime;
    /**
     * 最近一次定位
     */
    public BDLocation currentLocation;
    /**
     * 微信支付完成后要办理的充值
     */
    public static boolean fromRechargePage, fromRechargeLiuliangPage, fromRechargeSDM;
    public static String rechargePhone, rechargeAmount, rechargeLiuliangItemid, rechargeSDMitemid,
            rechargeSDMitemNum, rechargeSDMaccount, rechargeorderId, rechargeprice, outerSn;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getContext and getInstance already return this application during the
        // library setup below.
        instance = this;
        x.Ext.init(this);
        Phoenix.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        SDKInitializer.initialize(this);
        JPushInterface.init(this);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        DemoHelper.getInstance().init(this);
    }

    /**
     * Both getters return the one instance, or null if called before onCreate has run.
     */
    public static LifeApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static IWXAPI getApi() {
        return api;
    }
}
