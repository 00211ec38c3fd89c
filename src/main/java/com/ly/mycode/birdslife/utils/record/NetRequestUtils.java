package com.ly.mycode.birdslife.utils.record;

import android.text.TextUtils;

import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

/**
 * Holds the request-type tags and a login check based on the locally stored token.
 */
public class NetRequestUtils {
	//请求类型
	public enum ERequestType{
		REQ_LOGIN,//登录
		REQ_MOBILE_CODE,//获取验证码
		REQ_REGISTER,//注册
		REQ_FINDPASSWORD,//找回密码
		REQ_MODIFY_PASSWORD,//修改密码
		REQ_BIND_EMAIL,//绑定邮箱
		REQ_STATION_AREA,//根据城定获取服务站
	    REQ_SET_DEFAULT_STATION,//设置默认服务站
	    REQ_FIND_STATION,//查找服务站点
	    REQ_BANNER,//banner广告
	    REQ_ADD_RECEIVER,//添加收件人地址
	    REQ_RECEIVER_LIST,//我的收件人列表
	    REQ_SET_DEF_RECEIVER,//设置默认收件人
	    REQ_UPDATE_RECEIVER,//修改我的收件人列表
	    REQ_ALL_AREA,//获取所有的城市列表
	    REQ_BUYER_ORDERS,//认证买手订单
	    REQ_MAKE_ORDER,//认证买手下单
	    REQ_MAKE_CART_ORDER,//认证买手购物车下单
	    REQ_DEL_RECEIVER,//删除收件人
	    REQ_PRODUCT_CATEGORYS,//商品分类列表
	    REQ_GOODS_LIST,//商品列表
	    REQ_GOODS_GUIGE,//商品规格
	    REQ_GOODS_INTO_CART,//商品进购物车
	    REQ_UPDATE_CART_QUANTITY,//修改购物车数量
	    REQ_DEL_CART_GOODS,//删除购物车中的商品
	    REQ_CART_GOODS_LIST,//获取购物车商品列表
	    REQ_MODIFY_NICK_NAME,//修改昵称
	    REQ_SHOP_ORDERS,//商家订单
	    REQ_BUYER_ORDER_CANCEL,//买手订单取消
	    REQ_SHOP_ORDER_CANCEL,//商家订单取消
	    REQ_SHOP_PASS_ORDER,//商家订单通过
	    REQ_SHOP_NOT_PASS_ORDER,//商家订单未通过
	    REQ_UPDATE_ORDER_SEND_STATE,//更改订单发货状态
	    REQ_UPDATE_ORDER_RECEVIE_STATE,//确认收货
	    REQ_SHOW_CLASS,//秀圈分类
	    REQ_SHOW_STATION_LIST,//获取秀圈服务站列表
	    REQ_ADD_SHOW_STATION,//加入秀圈服务站
	    REQ_DEL_SHOW_STATION,//取消秀圈服务站
	    REQ_SHOW_PRAISE,//点赞
	    REQ_SHOW_COMMENT,//评论
	    REQ_ADD_COLLECTION,//添加收藏
	    REQ_NEAR_STATION,//查找附近的服务站点
	    REQ_SHOP_NAVS,//获取店内导航
	    REQ_SHOP_CATEGORY,//商家分类
	    REQ_SHOP_GOODS,//商家商品
	    REQ_HELP_CLASSES,//帮你分类
	    REQ_HELP_LISTS,//帮你列表
	    REQ_ADD_HELP,//发布帮你
	    REQ_GOODS_COLLECTION,//添加商品收藏
	    REQ_ADD_FOLLOW,//添加粉丝
	    REQ_FOLLOW_LIST,//粉丝列表
	    REQ_FIND_MEMBER,//查找会员
	    REQ_FIND_STATIONS,//查找附近商家
	    REQ_POSTMAN_LIST,//查找跑腿列表
	    REQ_RESERVE_RULES,//获取预约规则
	    REQ_HELP_ANSWERS,//帮你回答
	    REQ_ADD_HELP_ANSWER,//发布帮你回答
	    REQ_PRODUCT_INFO,//商品详情
	    REQ_RECOMMEND_MEMBERS,//获取推荐用户

	    
	    REQ_RECOMMEND_ORDERS,//获取推荐跑腿
	    REQ_GET_NEW_VERSION,//获取最新版本
	    REQ_SERVICE_PREFECTURE,//服务分类
	    REQ_ADD_CHART_GROUP,//添加粉群
	    REQ_STATION_GROUPS,//粉群列表
	    REQ_SHOW_COLLECTION_LIST,//获取秀圈收藏
	    REQ_HELP_COLLECTION_LIST,//帮你收藏
	    REQ_KNOWS_COLLECTION_LIST,//文章收藏
	    REQ_SHOP_INFOS,//商家信息
	    REQ_USER_HEADER_NICHEN,//会员头像昵称
	    REQ_MODIFY_AVATOR,//修改会员头像
	    REQ_SHOW_HISTORYS,//浏览历史
	    /**
	     * Same description as REQ_SHOW_HISTORYS, but it is a separate constant and a distinct
	     * request type.
	     */
	    REQ_HELP_HISTORYS,//浏览历史
	    REQ_SHOP_COLLECTION_LIST,//商家收藏
	    REQ_DEL_COLLECTION,//删除收藏
	    REQ_LOGIN_OUT,//退出登录
	    REQ_ANSWER_CLASSES,//答题分类
	    REQ_SITE_COLLECTION_LIST,//站点收藏
	    REQ_VERIFIED_AGENT,//认证某人
	    REQ_ADD_AGENT_ADDRESS,//认证某人地址
	    REQ_BYAGENT_ADDRESS,//认证某人地址
	    REQ_MAKE_AGENT_ORDER,//认证某人下单
	    REQ_MAKE_AGENT_CART_ORDER,//认证某人购物车下单
	    REQ_CANCEL_FOLLOW,//取消粉丝
	    REQ_ADD_QUESTIONS,//提交任务

	    /**
	     * The lowercase "l" is part of the constant's name, so renaming it changes its name() and
	     * every reference to it.
	     */
	    REQ_QUESTION_lIST,//获取任务
	    REQ_POSTMAN_TYPE,//跑腿种类
	    REQ_RULE_LIST_BY_DET,//预约跑腿规则
	    REQ_SHOP_DEPARTMENTS,//部门
	    REQ_CHECK_IS_COLLECTION,//是否收藏
	    REQ_DEPARTMENT_MANS,//部门用户
	    REQ_ADD_MEMBER_STEP1,//预约用户步骤1
	    REQ_GOOD_CUSTOMERS,//获取好友
	    REQ_CHECK_IS_FOLLOW,//判断是否关注
	    REQ_ADD_MEMBER_STEP2,//预约用户步骤2
	    REQ_PRODUCT_BY_DATE,//展览预约
	    REQ_ADD_RESERVE_ORDER,//展览预约
	}
	/**
	 * 检查是否登录
	 */
	public static boolean checkIsLogined(){
		// The token stored under "token" is the only login signal. The "" default makes a missing
		// entry read the same as an empty one.
		String securitykey = SharedPreferencesHelper.getInstance().getStringSharedDatas("token", "");
		// TextUtils.isEmpty is true for both null and "", so either case counts as logged out. Any
		// other stored value, even whitespace, counts as logged in.
		if(TextUtils.isEmpty(securitykey)){
		    return false;
	    }else{
		    return true;
	    }
	}
}
