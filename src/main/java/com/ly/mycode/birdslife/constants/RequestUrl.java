/*
 * Lists the HTTP endpoint addresses the app calls, one public static final String per server
 * action, with no methods and no mutable state. Every address is a full literal that repeats the
 * BASE_URL prefix rather than being built from it, so a host change means editing each string.
 * Most paths read module, v1, action, but shop info, logistics, payment, bank card and content put
 * v1 before the module. Some names share one path, such as CANCEL_COLLECTION and DELETE_COLLECT.
 * As compile-time constants, their values are copied into the classes that read them, so those
 * callers must be rebuilt after any edit.
 */
package com.ly.mycode.birdslife.constants;

/*********************************************************************//**
 * 接口的url集合
 ***********************************************************************/
public class RequestUrl {
	/**
	 * This is the common prefix that every other constant here spells out in full. None of them is
	 * derived from it, so it only has an effect where a caller reads it directly, for example to
	 * join it with a relative path. It ends with a slash, so a path joined onto it should not
	 * begin with one, or the result would contain a double slash.
	 */
	public static final String BASE_URL = "https://m.shop.example/api/";
	/**获取版本信息**/
	public static final String APP_UPDATE = "https://m.shop.example/api/app/v1/update";
	/**注册**/
	public static final String REGISTER = "https://m.shop.example/api/member/v1/register";
	/**登陆**/
	public static final String LOGIN = "https://m.shop.example/api/member/v1/login";
	/**获取地区列表**/
	public static final String AREA ="https://m.shop.example/api/area/v1/all";
	/**发送验证码**/
	public static final String CODE ="https://m.shop.example/api/mobile/v1/code";
	/**找回密码**/
	public static final String FIND_PSW="https://m.shop.example/api/member/v1/findPassword";
	/**修改头像**/
	public static final String MODIFY_AVATAR="https://m.shop.example/api/member/v1/modifyAvatar";
	/**修改昵称**/
	public static final String MODIFY_NICKNAME="https://m.shop.example/api/member/v1/modifyNickName";
	
	/**获取全部无人站信息**/
	public static final String GET_ALL_STATION="https://m.shop.example/api/station/v1/find";
	/**获取附近无人站列表**/
	public static final String GET_NEAR_STATIONS="https://m.shop.example/api/station/v1/near";
	/**设置默认无人站**/
	public static final String SET_DEFAULT_STATION="https://m.shop.example/api/station/v1/setDefault";
	/**获取无人站的区**/
	public static final String GET_STATION_AREAS="https://m.shop.example/api/area/v1/station";
	/**获取站点的群组列表**/
	public static final String GROUP_LIST="https://m.shop.example/api/group/v1/stationGroup";

	/**获取首页banner**/
	public static final String GET_MAINPAGE_BANNER = "https://m.shop.example/api/ad/v1/banner";

	/**获取首页第二个banner**/
	public static final String GET_MAINPAGE_BANNER2 = "https://m.shop.example/api/ad/v1/banner2";
	
	/**收藏商品**/
	public static final String COLLECT="https://m.shop.example/api/concern/v1/addConcernByType";
	/**取消收藏**/
	public static final String CANCEL_COLLECTION="https://m.shop.example/api/concern/v1/deleteConcern";
	/**获取收藏的商品**/
	public static final String GET_COLLECTION_GOODS="https://m.shop.example/api/concern/v1/getGoodsConcernList";
	/**获取收藏的求助**/
	public static final String GET_HELP_COLLECTION="https://m.shop.example/api/concern/v1/getHelpConcernList";
	/**获取收藏的店铺**/
	public static final String GET_COLLECTION_SHOPS="https://m.shop.example/api/concern/v1/getShopConcernList";
	/**获取收藏的展示**/
	public static final String  GET_SHOW_COLLECTION="https://m.shop.example/api/concern/v1/getshowStationConcernList";
	/**获取收藏的驿站**/
	public static final String GET_COLLECTION_SITES="https://m.shop.example/api/concern/v1/getStationConcernList";
	/**判断是否收藏**/
	public static final String GOOD_IS_COLLECTED="https://m.shop.example/api/concern/v1/isConcern";


	/**删除收藏**/
	public static final String DELETE_COLLECT="https://m.shop.example/api/concern/v1/deleteConcern";
	/**关注**/
	public static final String FOLLOW="https://m.shop.example/api/follow/v1/addFollowByType";
	/**取消关注**/
	public static final String CANCEL_FOLLOW="https://m.shop.example/api/follow/v1/cancelFollow";
	/**是否关注**/
	public static final String CHECK_IS_FOLLOW="https://m.shop.example/api/follow/v1/isFollow";
	/**获得关注列表**/
	public static final String GET_FOLLOW_LIST="https://m.shop.example/api/follow/v1/getFollowList";

	
	/**delete**/
	public static final String DELETE_HELP="https://m.shop.example/api/help/v1/delete";
	/**求助发布**/
	public static final String HELP_SEND="https://m.shop.example/api/help/v1/addHelp";
	/**获取求助列表**/
	public static final String HELP_LIST="https://m.shop.example/api/help/v1/getHelpList";
	/**获取求助分类**/
	public static final String HELP_CLASSIFY="https://m.shop.example/api/helpClassify/v1/getHelpClassifyList";
	/**获取发布的求助**/
	public static final String FABU_HELP="https://m.shop.example/api/help/v1/getMeHelpList";
	/**获取获取求助回答列表**/
	public static final String HELP_ANSWER="https://m.shop.example/api/help/v1/getHelpAnswerList";
	/**增加求助回答**/
	public static final String HELP_ADD_ANSWER="https://m.shop.example/api/answer/v1/addAnswer";


	/**delete**/
	public static final String DELETE_MY_INTERLOCUTIONS="https://m.shop.example/api/help/v1/delete";
	/**提交咨询信息**/
	public static final String SUBMIT_INTERLOCUTION_INFO="https://m.shop.example/api/help/v1/releaseQuestions";
	/**获取咨询列表**/
	public static final String GET_INTERLOCUTION_LIST="https://m.shop.example/api/help/v1/getQuestionsList";
	/**获取提问分类**/
	public static final String ANSWER_CLASSIFY="https://m.shop.example/api/helpClassify/v1/getAnswerClassifyList";
	/**根据分类获取详细列表**/
	public static final String INFO_ANSWER_LIST="https://m.shop.example/api/help/v1/getHelpList";


	/**delete**/
	public static final String DELETE_SHOW="https://m.shop.example/api/showStation/v1/deleteShowStation";
	/**发布秀**/
	public static final String SHOW_SEND="https://m.shop.example/api/showStation/v1/addShowStation";
	/**获取展示列表**/
	public static final String SHOW_LIST="https://m.shop.example/api/showStation/v1/getShowStationList";
	/**获取发布的展示**/
	public static final String FABU_SHOW="https://m.shop.example/api/showStation/v1/getMeShowStationList";
	/**根据id获取展示**/
	public static final String GET_SHOW_BY_ID="https://m.shop.example/api/showStation/v1/getShowStationById";
	/**评论**/
	public static final String SHOW_COMMENT="https://m.shop.example/api/showComment/v1/showComment";
	/**点赞**/
	public static final String SHOW_PRAISE="https://m.shop.example/api/showPraise/v1/showPraise";
	/**取消点赞**/
	public static final String CANCEL_PRISE="https://m.shop.example/api/showPraise/v1/cancel";
	/**获取秀的分类**/
	public static final String SHOW_CLASSIFY="https://m.shop.example/api/showClassify/v1/getShowClassifyList";


	
	/**获取商品分类**/
	public static final String GET_GOODS_TYPES="https://m.shop.example/api/product/v1/product";
	/**获取店铺分类**/
	public static final String GET_SHOP_TYPES="https://m.shop.example/api/shop/v1/category";
	/**获取店铺商品分类列表**/
	public static final String SHOP_CATEGORY_LIST="https://m.shop.example/api/productCategory/v1/productCategoryList";
	/**设置默认店铺**/
	public static final String SET_DEFAULT_SHOP="https://m.shop.example/api/shop/v1/setDefaultShop";
	/**获取店铺信息**/
	public static final String GET_SHOP_INFOS="https://m.shop.example/api/v1/shop/info";
	/**获取积分记录**/
	public static final String GET_SCORE_HISTORY="https://m.shop.example/api/point/v1/history";
	/**获取收货地址**/
	public static final String ADDRESS_LIST="https://m.shop.example/api/receiver/v1/list";

	/**获取物流公司列表**/
	public static final String GET_LOGISTICS_LIST="https://m.shop.example/api/v1/logistics/list";
	/**获取物流轨迹信息**/
	public static final String GET_LOGISTICE_TARCES="https://m.shop.example/api/v1/logistics/info";

	/**返回首页需要的店铺数据
	 get请求
	 param:shopid,value*/
	//*****获取开通的的服务专区列表[null]
	public static final String GET_SERVICE_ZONE="https://m.shop.example/api/shop/v1/getServicePrefecture";
	/**
	 * This is the shop navigation action in the same shop/v1 module as GET_SERVICE_ZONE and
	 * SET_DEFAULT_SHOP. The GET note with shopid and value in the block comment above sits before
	 * GET_SERVICE_ZONE, not next to this constant.
	 */
	public static final String GET_SHOPS_NAV="https://m.shop.example/api/shop/v1/nav";
	//*****获取广告列表post{"shopId": 7	}-
	public static final String GET_shopBanner="https://m.shop.example/api/ad/v1/shopBanner";
	/**首页获取推荐商品列表
	 {keyType	类型（关键字1商品ID 2商品名称 3店铺ID 4店铺名称）	integer
	 key	关键字	string
	 pageIndex	当前页	integer
	 pageSize	每页条数	integer
	 }*/
	//*****获取商品列表
	public static final String GET_GOODS_LIST="https://m.shop.example/api/productCategory/v1/getGoods";
	//*****获取商品详情
	public static final String GET_GOODSINFO_BY_ID="https://m.shop.example/api/goods/v1/getGoodsById";
	/**获取商品客服**/
	public static final String GET_GOODS_CUSTOMER = "https://m.shop.example/api/goods/v1/getCustomerService";

	/**
	 * This is the order list for the shop side, through the shopOrderList action of order/v1. The
	 * buyer's list in BUYER_ORDER_LIST uses the plain list action, so the two constants reach
	 * different server actions and must not be swapped.
	 */
	public static final String SELLER_ORDER_LIST = "https://m.shop.example/api/order/v1/shopOrderList";
	
	/**
	 * This is the seller approval of an order, through the passed action. It pairs with
	 * SELLER_ORDER_NOT_PASSED, which differs only in its last path segment.
	 */
	public static final String SELLER_ORDER_PASSED = "https://m.shop.example/api/order/v1/passed";
	/**
	 * This is the rejection counterpart of SELLER_ORDER_PASSED. The path segment is noPassed, not
	 * notPassed as the constant name reads, so a path rebuilt from the name would not match.
	 */
	public static final String SELLER_ORDER_NOT_PASSED = "https://m.shop.example/api/order/v1/noPassed";
	
	/**
	 * This is the buyer-side cancel, through the canceled action of the order module.
	 * SELLER_ORDER_CANCELED below uses the separate shopCanceled action, so the constant a caller
	 * picks decides which server action handles the cancel.
	 */
	public static final String BUYER_ORDER_CANCELED="https://m.shop.example/api/order/v1/canceled";
	
	/**
	 * This is the shop-side cancel, through the shopCanceled action of the order module. It is
	 * distinct from the buyer's canceled action in BUYER_ORDER_CANCELED.
	 */
	public static final String SELLER_ORDER_CANCELED="https://m.shop.example/api/order/v1/shopCanceled";
	
	
	/**
	 * This is the buyer order list, using the order module's plain list action. SELLER_ORDER_LIST
	 * uses shopOrderList instead.
	 */
	public static final String BUYER_ORDER_LIST = "https://m.shop.example/api/order/v1/list";
	/**
	 * This is the buyer's confirmation of receipt, through the received action of the order
	 * module.
	 */
	public static final String BUYER_ORDER_RECEIVED = "https://m.shop.example/api/order/v1/received";
	/**
	 * Despite the SELLER_ prefix and the state wording in the name, the path is only the order
	 * module's send action. Nothing in the string itself marks it as seller-only.
	 */
	public static final String SELLER_ORDER_UPDATE_SEND_STATE = "https://m.shop.example/api/order/v1/send";
	
	/**
	 * This submits an order from the cart, through cartSave in order/v1. CART_GOODS_ORDER_SUBMIT
	 * below uses the plain save action, so using the wrong constant sends the request to a
	 * different action.
	 */
	public static final String CART_ORDER_SUBMIT = "https://m.shop.example/api/order/v1/cartSave";
	/**
	 * This submits an order for a single item, through save in order/v1. The cart, reserve and
	 * agent variants around it all build on the same stem: cartSave, reserveSave, agentSave,
	 * agentCartSave and agentReserveSave.
	 */
	public static final String CART_GOODS_ORDER_SUBMIT = "https://m.shop.example/api/order/v1/save";
	//预约商品下单
	public static final String MAKE_RESERVE_GOODS_ORDER = "https://m.shop.example/api/order/v1/reserveSave";
	//代下单：购物车
	public static final String MAKE_CART_AGENT_ORDER = "https://m.shop.example/api/order/v1/agentCartSave";
	//代下单：单个商品
	public static final String MAKE_GOODS_AGENT_ORDER = "https://m.shop.example/api/order/v1/agentSave";
	//代下单：预约商品
	public static final String MAKE_RESERVE_GOODS_AGENT_ORDER = "https://m.shop.example/api/order/v1/agentReserveSave";
	
	//支付
	public static final String ALI_PAYMENT = "https://m.shop.example/api/v1/payment/create";
	
	
	/**微信登陆接口**/
	//查询第三方账户是否绑定商城账户，返回用户信息
	public static final String GET_WEIXIN_LOGIN="https://m.shop.example/api/member/v1/thirdPartyLogin";
	//第三方账号绑定商城账户
	public static final String GET_WEIXIN_BIND_LOGIN="https://m.shop.example/api/member/v1/thirdPartyBind";
	//第三方登录设置密码
	public static final String GET_WEIXIN_SETTING_PWD="https://m.shop.example/api/member/v1/savePassword";
	//根据这个地址查询是否注册过
	public static final String GET_ACCOUNT_BY_MEMBER="https://m.shop.example/api/member/v1/getMemberByAccount";
	/**消息提示**/
	public static final String GET_NOTIFY="https://m.shop.example/api/notify/v1/getHistory";
	/**
	 * This is the order notification history, through getOrderHistory in the notify module. It
	 * sits beside GET_NOTIFY's getHistory and GET_PLATFORM's getPlatformHistory, and the three
	 * differ only in the action name.
	 */
	public static final String ORDER_HISTORY="https://m.shop.example/api/notify/v1/getOrderHistory";
	/**
	 * This is the platform notification history, the third member of the getHistory family in the
	 * notify module.
	 */
	public static final String GET_PLATFORM="https://m.shop.example/api/notify/v1/getPlatformHistory";
	/**
	 * This marks notifications as read, through the modifyRead action of the notify module.
	 */
	public static final String MODIFY_READ="https://m.shop.example/api/notify/v1/modifyRead";
	/**
	 * This deletes notifications through the notify module's delete action. DELETE_NEWS_INFOS
	 * further down uses the content module's delete action instead, so the two are separate
	 * endpoints.
	 */
	public static final String NOTIFY_DEL="https://m.shop.example/api/notify/v1/delete";
	/**返回VIP所有Info**/
	public static final String GET_SCORE_MONEY_FOR_VIP="https://m.shop.example/api/member/v1/info";
	/**获取新消息**/
	public static final String GET_NEWS="https://m.shop.example/api/notify/v1/getNewInfo";
	/**判断是否清空数据框*/
	public static final String EMPTY_ORDER="https://m.shop.example/api/notify/v1/emptyOrder";
	/**签到**/
	public static final String DOING_DAY_SIGN="https://m.shop.example/api/signIn/v1/save";
	//***获取优惠券列表
	public static final String GET_COUPON_CENTER="https://m.shop.example/api/coupon/v1/CouponCenter";
	//优惠券分配优惠券产品种类
	public static final String GET_COUPONPRODUCTCATEGORY="https://m.shop.example/api/coupon/v1/getCouponProductCategory";
	
	//获取店铺优惠券列表
	public static final String ShopCouponCenter="https://m.shop.example/api/coupon/v1/ShopCouponCenter";
	//show 获取全部消息列表
	public static final String GET_NEWS_LIST="https://m.shop.example/api/v1/content/history";
	//删除消息
	public static final String DELETE_NEWS_INFOS="https://m.shop.example/api/v1/content/delete";
	//单品购物车列表
	public static final String	GET_CART_PRODUCTLIST="https://m.shop.example/api/cart/v1/getCartProduct";
	//修改购物车商品请求数量
	public static final String UODATE_CART_QUANTITY="https://m.shop.example/api/cart/v1/updateCartQuantity";
	//删除购物车内商品
	public static final String DELETE_CART_PRODUCTE="https://m.shop.example/api/cart/v1/deleteCartProduct";
	//单品加入购物车
	public static final String	ADD_GOODS_INTO_CART="https://m.shop.example/api/cart/v1/addCart";
	//getShopGoods获取店铺商品可销售的数量当数量等于-1时为不限量
	public static final String GET_GOODS_IN_SHOP="https://m.shop.example/api/shop/v1/getShopGoods";
	/**
	 * This is the stock list for goods, the list action in stock/v1. The neighbouring stock
	 * actions share the same module prefix: getReserveDateList, getReserveProduct, product,
	 * historyStock, updateStock and reserveStock.
	 */
	public static final String GET_STOCK_OF_GOODS="https://m.shop.example/api/stock/v1/list";
	//获取商品可预约日期
	public static final String GET_PRODUCT_RESERVE_DATE="https://m.shop.example/api/stock/v1/getReserveDateList";
	//用于预约商品类型
	public static final String GET__RESERVE_PRODUCTS="https://m.shop.example/api/stock/v1/getReserveProduct";
	//reserve库存信息
	public static final String GET_GOODS_RESERVE_TIME="https://m.shop.example/api/reserve/v1/rules";
	//查询某个店铺的地址是否有这个商品,以及满送金额
	public static final String GET_PRODUCT_OF_STOCK_GOODS="https://m.shop.example/api/stock/v1/product";
	//根据预约日期判断可以订购的商品类型
	public static final String GET_GOODS_TYPE_BY_DATE="https://m.shop.example/api/reserve/v1/getProduct";
	//根据预约号和地址获取运费
	public static final String GET_YUNFEI_OF_GOODS="https://m.shop.example/api/freight/v1/getFreight";
	//查看商家库存
	public static final String GET_STOCK_HISTORY="https://m.shop.example/api/stock/v1/historyStock";
	
	//正常货物发货
	public static final String SEND_NORMAL_GOODS="https://m.shop.example/api/shipping/v1/save";
	//服务专区和商品库存变化
	public static final String UPDATE_STOCK_OF_PROCUCT="https://m.shop.example/api/stock/v1/updateStock";
	//预约商品专区库存扣减
	public static final String UPDATE_STOCK_OF_RESERVE_PROCUCT="https://m.shop.example/api/stock/v1/reserveStock";
	//退款
	public static final String SINGLE_GOODS_REFUND="https://m.shop.example/api/refunds/v1/singleRefund";
	//退货
	public static final String ALL_GOODS_REFUND="https://m.shop.example/api/refunds/v1/fullRefund";//邮寄实物换退款
	//同意退款
	public static final String AGREE_REFUND="https://m.shop.example/api/refunds/v1/agreeRefund";
	//拒绝退款
	public static final String REFUSE_GOODS_REFUND="https://m.shop.example/api/refunds/v1/refuseRefund";
	//获取退款原因
	public static final String QUERY_REFUND_REASON="https://m.shop.example/api/refunds/v1/getRefundReason";
	
	
	//获取商户会员
	public static final String MEMBER_LIST="https://m.shop.example/api/member/v1/getMemberListByUserName";
	//添加商户会员(第一步)
	public static final String POSTMAN_MGR_ADDING_STEP1="https://m.shop.example/api/member/v1/addMemberOne";
	//添加商户会员(第二步)
	public static final String POSTMAN_MGR_ADDING_STEP2="https://m.shop.example/api/member/v1/addMemberTwo";
	//获取商户会员角色
	public static final String GET_ROLES_OF_SHOP="https://m.shop.example/api/frontRole/v1/getFrontRoleList";
	//添加角色
	public static final String ADDING_SHOP_ROLE="https://m.shop.example/api/frontRole/v1/save";
	//修改角色
	public static final String MODIFY_SHOP_ROLE="https://m.shop.example/api/frontRole/v1/modify";
	//删除角色
	public static final String DELETE_SHOP_ROLE="https://m.shop.example/api/frontRole/v1/delete";
	//获取所有角色类型
	public static final String GET_ALL_ROLES_TYPE="https://m.shop.example/api/frontFunction/v1/getFrontFunctionListByShop";
	//获取角色类型的权限
	public static final String GET_RIGHTS_BY_SHOP="https://m.shop.example/api/frontFunction/v1/getFrontFunctionSetByShop";
	
	//获取部门列表
	public static final String GET_DEPARTMENT_LIST="https://m.shop.example/api/shopDepartment/v1/getShopDepartmentByShop";
	//获取部门成员
	public static final String GET_DEPARTMENT_PERSON="https://m.shop.example/api/shopDepartment/v1/getShopDepartmentPostMan";
	//获取部门名称和角色类型
	public static final String GET_DEPARTMENT_ROLES="https://m.shop.example/api/frontRole/v1/getFrontRoleListByDet";
	//修改人员信息到部门
	public static final String MODIFY_PERSON_INFO="https://m.shop.example/api/shopDeptMemberFrontRole/v1/modify";
	//批量删除部门人员
	public static final String DELETE_DEPARTMENT_MEMBER="https://m.shop.example/api/shopDeptMemberFrontRole/v1/delete";
	//商品投诉咨询
	public static final String GET_POSTMAN_TYPE="https://m.shop.example/api/shopPost/v1/getShopPostManByShop";
	//商品投诉咨询
	public static final String EXPERT_LIST="https://m.shop.example/api/shopPost/v1/getShopPostManList";
	
	//生成账单（契约 ）
	public static final String createBill="https://m.shop.example/api/mobile/v1/createBill";
	
	//提现到银行卡：
	public static final String GET_MONEY_TO_CARD="https://m.shop.example/api/money/v1/withdrawals";
	
	//商家提交订单异常账单：
	public static final String SUBMIT_BILL_ABNORMAL="https://m.shop.example/api/bills/v1/abnormalBills";
	
	//商家确认账单：
	public static final String SHOPER_CONFIRM_BILL="https://m.shop.example/api/bills/v1/confirmBill";
	
	//获取账单列表：
	public static final String QUERY_BILLS_LIST="https://m.shop.example/api/bills/v1/list";
	
	//获取账单详情：：
	public static final String QUERY_BILL_DETAIL="https://m.shop.example/api/bills/v1/getOrderDetail";
	
	//获取佣金调整详情：
	public static final String QUERY_ADJUST_ORDER="https://m.shop.example/api/bills/v1/getSettlementBillDiffAdjustmentList";
	
	//撤单&拒收单：
	public static final String QUERY_REFUND_ORDER="https://m.shop.example/api/bills/v1/getSettlementRefundsOrderList";
	
	//亚投投订单：
	public static final String QUERY_TUOTOU_ORDER="https://m.shop.example/api/bills/v1/getSettlementTuoTouOrderList";
	//生活缴费生活订单
	public static final String addOrderRechargeLife="https://m.shop.example/api/order/v1/addOrderRechargeLife";
	//生活缴费流量
	public static final String  addOrderRechargePhoneFlow="https://m.shop.example/api/order/v1/addOrderRechargePhoneFlow";
	//生活缴费话费
	public static final String  addOrderRechargePhone="https://m.shop.example/api/order/v1/addOrderRechargePhone";
	
	//绑定银行卡：
	public static final String BIND_BANK_CARD = "https://m.shop.example/api/v1/bankCard/bind";
	
	//绑定银行卡列表：
	public static final String BANK_CARD_LIST = "https://m.shop.example/api/v1/bankCard/list";
	
	//银行卡预校验：
	public static final String CHECK_BANK_CARD = "https://m.shop.example/api/v1/bankCard/validate";
	
	//余额提现：
	public static final String withdrawals="https://m.shop.example/api/myWithdraw/v1/withdrawals";
	
	//退货物流申请
	public static final String	salesReturnLogisticsApply="https://m.shop.example/api/salesReturn/v1/salesReturnLogisticsApply";
	
	//商家同意退货并退款
	public static final String	confirmSalesReturnAndRefunds="https://m.shop.example/api/salesReturn/v1/confirmSalesReturnAndRefunds";
	
	//绑定邮箱
	public static final String	BIND_MAIL="https://m.shop.example/api/member/v1/bindEmail";
	
	/**
	 * This changes a member's password through modifyPassword in member/v1. It is a separate
	 * action from FIND_PSW's findPassword.
	 */
	public	static final String	CHANGE_PSW="https://m.shop.example/api/member/v1/modifyPassword";
	
	/**
	 * This changes the member's mobile number through changeMobile in member/v1, the same module
	 * as REGISTER and LOGIN.
	 */
	public	static final String	CHANGE_MOBILE="https://m.shop.example/api/member/v1/changeMobile";
	
	/**
	 * This returns the member's own coupons through myCoupon in coupon/v1. GET_COUPON_CENTER and
	 * ShopCouponCenter are in the same module.
	 */
	public static final String MY_COUPON = "https://m.shop.example/api/coupon/v1/myCoupon";
	
	/**
	 * This claims a coupon through getCoupon in coupon/v1. Although the name says POST, the string
	 * carries no method, so the caller chooses the HTTP verb.
	 */
	public static final String POST_GETCOUPON="https://m.shop.example/api/coupon/v1/getCoupon";
	
	/**
	 * This returns recommended orders through getRecommendOrder in recommend/v1. Callers must use
	 * the identifier exactly as spelled, RECOMMD, not RECOMMEND.
	 */
	public static final String GET_RECOMMD_ORDERS = "https://m.shop.example/api/recommend/v1/getRecommendOrder";
	
	/**
	 * This returns the recommended member list through getRecommendMemberList in recommend/v1.
	 */
	public static final String GET_RECOMMD_VIPS = "https://m.shop.example/api/recommend/v1/getRecommendMemberList";
	
	/**
	 * This returns the order amount summary through the orderAmount action of the recommend
	 * module.
	 */
	public static final String GET_RECOMMD_ORDER_AMOUNT = "https://m.shop.example/api/recommend/v1/orderAmount";
	
	/**
	 * This is the member counterpart of GET_RECOMMD_ORDER_AMOUNT, through memberAmount in
	 * recommend/v1.
	 */
	public static final String GET_RECOMMD_MEMBER_AMOUNT = "https://m.shop.example/api/recommend/v1/memberAmount";
	
	/**
	 * Although the name refers to the recommend feature, the path is findMember in the member
	 * module, not in the recommend module.
	 */
	public static final String RECOMMEND_FIND_MEMBER = "https://m.shop.example/api/member/v1/findMember";
	
	/**
	 * This looks up a station by name through findStationByName in station/v1, the same module as
	 * GET_ALL_STATION and GET_NEAR_STATIONS.
	 */
	public static final String RECOMMEND_FIND_STATION = "https://m.shop.example/api/station/v1/findStationByName";
	
	/**
	 * The name refers to a GX list under recommend, but the path is the history action of the
	 * recharge module.
	 */
	public static final String GET_RECOMMEND_GX_LIST = "https://m.shop.example/api/recharge/v1/history";
	
	//增加代理人收货地址
	public static final String ADD_AGENT_MAN_RECEIVE_ADDRESS = "https://m.shop.example/api/receiver/v1/agentSave";
	
	//代理人收货地址列表
	public static final String AGENT_MAN_RECEIVE_ADDRESS = "https://m.shop.example/api/receiver/v1/getByAgentList";
	
	//代理人认证
	public static final String VERIFIED_AGENT_MAN = "https://m.shop.example/api/member/v1/verifiedAgent";
	
	
	/**
	 * This adds a receiving address through save in receiver/v1. ADDRESS_LIST, ADDRESS_UPDATE,
	 * ADDRESS_DEL and ADDRESS_DEFAULT share this module, while the agent variant above uses
	 * agentSave.
	 */
	public static final String ADDRESS_ADD="https://m.shop.example/api/receiver/v1/save";
	/**
	 * This updates an existing receiving address through the update action of receiver/v1.
	 */
	public static final String ADDRESS_UPDATE = "https://m.shop.example/api/receiver/v1/update";
	/**
	 * This deletes a receiving address through the delete action of receiver/v1. It is distinct
	 * from the delete actions of other modules used elsewhere in this class.
	 */
	public static final String ADDRESS_DEL="https://m.shop.example/api/receiver/v1/delete";
	/**
	 * This sets the default receiving address through the default action of receiver/v1.
	 */
	public static final String ADDRESS_DEFAULT="https://m.shop.example/api/receiver/v1/default";
	//获取店铺地址
	public static final String getShopAddress = "https://m.shop.example/api/receiver/v1/getShopAddress";
	
	/**
	 * This returns order details by id through getOrderById in order/v1, mirroring
	 * GET_GOODSINFO_BY_ID in the goods module.
	 */
	public static final String GET_ORDERINFO_BY_ID = "https://m.shop.example/api/order/v1/getOrderById";
	
	//查询套餐列表
	public static final String mobileFlowItemsList = "https://m.shop.example/api/mobileFlow/v1/mobileFlowItemsList";
	//充值
	public static final String mobileFlowCreateBill = "https://m.shop.example/api/mobileFlow/v1/mobileFlowCreateBill";

	//获取所有公告
	public static final String getPlate = "https://m.shop.example/api/v1/content/getPlate";
	//获取主页公告
	public static final String mainPlate = "https://m.shop.example/api/v1/content/mainPlate";
	//通过id获取公告
	public static final String contentInfo = "https://m.shop.example/api/v1/content/contentInfo";
	//获取店铺公告
	public static final String shopMainPlate = "https://m.shop.example/api/v1/content/shopMainPlate";
	//活动
	public static final String getActivity = "https://m.shop.example/api/v1/content/getActivity";
	//更据名字搜索公告
	public static final String findContent = "https://m.shop.example/api/v1/content/findContent";
	//查询快递物流
	public static final String queryExpress = "https://m.shop.example/api/express/v1/query";
	//快递公司简称查询
	public static final String queryExpressCorp = "https://m.shop.example/api/express/v1/queryExpressCorp";
	//搜索店铺
	public static final String searchShopList = "https://m.shop.example/api/shop/v1/searchShopList";
	//呼叫帮助
	public static final String callHelp = "https://m.shop.example/api/shop/v1/callHelp";
	//生活缴费-查询水煤代缴项
	public static final String waterCoalItemList = "https://m.shop.example/api/lifePayment/v1/waterCoalItemList";
	//查询水煤代缴项属性
	public static final String waterCoalItemPropsList = "https://m.shop.example/api/lifePayment/v1/waterCoalItemPropsList";
	//查询水煤代缴账户信息
	public static final String waterCoalGetAccountInfo ="https://m.shop.example/api/lifePayment/v1/waterCoalGetAccountInfo";
	//生活缴费下单
	public static final String payBill ="https://m.shop.example/api/lifePayment/v1/payBill";
	//查找是否为新人
	public static final String checkNewGiftPackage = "https://m.shop.example/api/event/v1/checkNewGiftPackage";
	//获取所有快递公司
	public static final String getWLCompany = "https://m.shop.example/api/salesReturn/v1/getWLCompany";
	//获取订阅商品退单申请信息
	public static final String getSalesReturn = "https://m.shop.example/api/salesReturn/v1/getSalesReturn";
	//订阅商品退单申请最大退款金额查询
	public static final String getRefundsMax = "https://m.shop.example/api/refunds/v1/getRefundsMax";
	//订阅商品退单申请
	public static final String salesReturn = "https://m.shop.example/api/salesReturn/v1/salesReturnApply";
	//普通商品退单退货信息查询
	public static final String getRefund = "https://m.shop.example/api/refunds/v1/getRefund";
	//注册是否为合法手机号
	public static final String isPhone = "https://m.shop.example/api/member/v1/isPhone";
	//获取商家收货地址
	public static final String getSalesReturnAddress = "https://m.shop.example/api/salesReturn/v1/getSalesReturnAddress";
	//退单不同意
	public static final String disagreeSalesReturn = "https://m.shop.example/api/salesReturn/v1/disagreeSalesReturn";
	//退单同意
	public static final String agreeSalesReturn = "https://m.shop.example/api/salesReturn/v1/agreeSalesReturn";
	/**
	 * This returns shop information through getShopInfo in shop/v1. GET_SHOP_INFOS earlier uses a
	 * path with v1 placed before shop, so the two names reach different actions.
	 */
	public static final String getShopInfo = "https://m.shop.example/api/shop/v1/getShopInfo";
	/**
	 * This returns the presents attached to an order, through getPresentsByOrder in order/v1.
	 */
	public static final String getPresentsByOrder = "https://m.shop.example/api/order/v1/getPresentsByOrder";
	/**
	 * This returns present details for a product through getPresentInfoByProduct, which is also in
	 * order/v1 rather than in the goods module.
	 */
	public static final String getPresentInfoByProduct = "https://m.shop.example/api/order/v1/getPresentInfoByProduct";
	/**
	 * This selects a coupon through selectCoupon in coupon/v1, alongside MY_COUPON and
	 * POST_GETCOUPON.
	 */
	public static final String selectCoupon = "https://m.shop.example/api/coupon/v1/selectCoupon";
	
	
	//疾病搜索
	public static final String diseaseSearch = "https://m.shop.example/api/disease/v1/search";
	//疾病查询
	public static final String query = "https://m.shop.example/api/disease/v1/query";
	//id查询
	public static final String diseaseQueryByid = "https://m.shop.example/api/disease/v1/queryById";
	//通过商品id列表
	public static final String getGoodsByIds = "https://m.shop.example/api/goods/v1/getGoodsByIds";
	//获取活动内容
	public static final String getEventGiftList = "https://m.shop.example/api/event/v1/getEventGiftList";
	//返回店铺服务信息
	public static final String getShopGoods2 = "https://m.shop.example/api/shop/v1/getShopGoods2";
	//保存生活缴费账单信息
	public static final String addMemberLifePaymentRecord = "https://m.shop.example/api/memberLifePaymentRecord/v1/addMemberLifePaymentRecord";
	//删除生活缴费账单信息
	public static final String deleteMemberLifePaymentRecord = "https://m.shop.example/api/memberLifePaymentRecord/v1/deleteMemberLifePaymentRecord";
	//违章车辆列表查询
	public static final String trafficViolationItemList  = "https://m.shop.example/api/lifeServe/v1/trafficViolationItemList";
	//获取保存的生活缴费账户信息
	public static final String getMemberLifePaymentGroupList = "https://m.shop.example/api/memberLifePaymentGroup/v1/getMemberLifePaymentGroupList";
	//保存生活缴费账户信息
	public static final String addMemberLifePaymentGroup = "https://m.shop.example/api/memberLifePaymentGroup/v1/addMemberLifePaymentGroup";
	//验证信息
	public static final String verification = "https://m.shop.example/api/member/v1/verification";
	//获取红包
	public static final String getRedPacket = "https://m.shop.example/api/member/v1/getRedPacket";
}
