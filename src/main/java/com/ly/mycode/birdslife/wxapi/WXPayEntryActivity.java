/*
 * Handles the payment result that the WeChat SDK delivers to this activity and, after a successful
 * payment, places the matching third-party order. The payment and order details are read from
 * static fields on LifeApplication, which the paying page sets before it starts the payment. Three
 * flags there choose which order calls run: mobile top-up, data plan, or utility bill. Each order
 * call posts a JSON body, and if the server answers with resultCode "ERROR" or the request fails,
 * it calls doRefundAction to post a refund for the same recharge order. Every path clears the
 * flags so that a later payment does not reuse them.
 */
package com.ly.mycode.birdslife.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
	 * first.
	 */
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent call returns this newer result
        // instead of the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish,errCode = " + resp.errCode);

		// 5 is the WeChat pay command type
		if (resp.getType() == 5) {
			// An errCode of 0 means the payment went through. Any other code clears all three
			// flags without placing an order, returns result code 1011 to the caller and closes
			// the activity.
			if(resp.errCode == 0){
				showToast("支付成功");
				// The runnable runs 30 ms later on the looper of the current thread. The flags are
				// checked one by one, not as else-if, so two flags set together would send two
				// order requests.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(LifeApplication.fromRechargePage){
							createBill();
						}
						if(LifeApplication.fromRechargeLiuliangPage){
							createLiuliangBill();
						}
						if(LifeApplication.fromRechargeSDM){
							payBill();
						}
						//恢复按钮模式
						LifeApplication.fromRechargePage = false;
						LifeApplication.fromRechargeLiuliangPage = false;
						LifeApplication.fromRechargeSDM = false;
						// Set before MainActivity starts so that it can tell it was reached from a
						// payment.
						MainActivity.fromPayPage = true;
						Intent it = new Intent(WXPayEntryActivity.this, MainActivity.class);
						startActivity(it);
						finish();
					}
				}, 30);
				
			}else{
				LifeApplication.fromRechargePage = false;
				LifeApplication.fromRechargeLiuliangPage = false;
				LifeApplication.fromRechargeSDM = false;
				showToast("支付失败，请重试");
				setResult(1011);		
				finish();
			}
			
		}
	}
	public static void createBill(){
		// Sends the phone number, amount and outerSn as JSON. Only a resultCode of "ERROR" or a
		// transport error leads to a refund; other result codes and cancellation do nothing more.
		final RequestParams entity = new RequestParams("https://shop.example/api/mobile/v1/createBill");
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobileNo", LifeApplication.rechargePhone);
		map.put("rechargeAmount", LifeApplication.rechargeAmount);
		map.put("outerSn", LifeApplication.outerSn);
		Gson gson = new Gson();
		String body = gson.toJson(map);
		Log.i("第三方", body);
		entity.setBodyContent(body);
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("第三方缴费", result);
				Gson gson = new Gson();
				ResponseMoudle getResponseStatusMoudle = gson.fromJson(result, ResponseMoudle.class);
				if(getResponseStatusMoudle.getResultCode().equals("ERROR")){
					doRefundAction();
				}
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				Log.i("第三方缴费", ex.toString());
				doRefundAction();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	public static void createLiuliangBill(){
		// Works like createBill but sends the data-plan item id in place of the amount.
		final RequestParams entity = new RequestParams("https://shop.example/api/mobileFlow/v1/mobileFlowCreateBill");
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobileNo", LifeApplication.rechargePhone);
		map.put("itemId", LifeApplication.rechargeLiuliangItemid);
		map.put("outerSn", LifeApplication.outerSn);
		Gson gson = new Gson();
		String body = gson.toJson(map);
		Log.i("第三方流量", body);
		entity.setBodyContent(body);
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("第三方流量缴费", result);
				// The item id is cleared only in onSuccess, before the response is parsed. After
				// an error the id keeps its old value.
				LifeApplication.rechargeLiuliangItemid = "";
				Gson gson = new Gson();
				ResponseMoudle getResponseStatusMoudle = gson.fromJson(result, ResponseMoudle.class);
				if(getResponseStatusMoudle.getResultCode().equals("ERROR")){
					doRefundAction();
				}
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				Log.i("第三方流量缴费", ex.toString());
				doRefundAction();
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
	 * 水电煤缴费
	 */
	public static void payBill(){
		// The utility-bill order sends the item id, item number and account, plus the shared
		// outerSn.
		final RequestParams entityB = new RequestParams("https://shop.example/api/lifePayment/v1/payBill");
		final Map<String, Object> mapB = new HashMap<String, Object>();
		mapB.put("itemId", LifeApplication.rechargeSDMitemid);
		mapB.put("itemNum", LifeApplication.rechargeSDMitemNum);
		mapB.put("rechargeAccount", LifeApplication.rechargeSDMaccount);
		mapB.put("outerSn", LifeApplication.outerSn);
		Gson gsonB = new Gson();
		String bodyB = gsonB.toJson(mapB);
		Log.i("第三方水电煤", bodyB);
		entityB.setBodyContent(bodyB);
		x.http().post(entityB, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("第三方水电煤", result);
				Gson gsonB = new Gson();
				ResponseMoudle getResponseStatusMoudle = gsonB.fromJson(result, ResponseMoudle.class);
				if(getResponseStatusMoudle.getResultCode().equals("ERROR")){
					doRefundAction();
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean b) {
				Log.i("第三方水电煤", ex.toString());
				doRefundAction();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onFinished() {
				// onFinished runs after either success or error, so the three utility fields are
				// cleared whatever the outcome. The refund request only reads the rechargeorderId
				// and rechargeprice fields, so clearing these does not affect it.
				LifeApplication.rechargeSDMitemid = "";
				LifeApplication.rechargeSDMitemNum = "";
				LifeApplication.rechargeSDMaccount = "";
			}
		});
	}
	/**
	 * 充值失败，退款处理
	 */
	public static void doRefundAction(){
    	// Posts a multipart form. The token and default shop id come from shared preferences and
    	// are an empty string if they were never saved. The order item id and price come from the
    	// recharge fields on LifeApplication. The request is sent once with no retry, and if it
    	// fails the only signal is the long toast in onError.
    	RequestParams entityR = new RequestParams("https://shop.example/api/refunds/v1/singleRefund");	
    	entityR.addBodyParameter("sign", "refunds");
    	entityR.setMultipart(true);
    	entityR.addBodyParameter("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
    	entityR.addBodyParameter("shopId", SharedPreferencesHelper.getInstance().getStringSharedDatas("default_shop_id",""));
    	entityR.addBodyParameter("orderItemId", LifeApplication.rechargeorderId);
    	entityR.addBodyParameter("price", LifeApplication.rechargeprice);
    	entityR.addBodyParameter("reason", "第三方充值失败");
    	Log.i("充值退款", entityR.getUri());
    	x.http().post(entityR, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("充值退款11", result);
			}
			@Override
			public void onError(Throwable ex, boolean b) {
				ex.printStackTrace();
				// The screen may be gone by now, so the notice goes through the application.
				Toast.makeText(x.app(), "退款失败，请联系客服", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onFinished() {
				
			}
		});
	}
}
