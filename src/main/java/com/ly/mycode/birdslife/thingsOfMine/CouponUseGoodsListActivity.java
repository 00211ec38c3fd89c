/*
 * Shows the goods whose ids arrive in the launching Intent's "ids" extra, and opens a screen for
 * whichever row is tapped. onCreate binds the views, then initViews installs the adapter and click
 * handler, then getData loads the rows. getData either sends the user to login, warns when
 * offline, or posts the ids as a JSON body and fills the adapter on a SUCCESS reply. The click
 * handler branches on the row's type string, sending the user to RechargeActivity,
 * LifePaymentMainActivity or ShopHtmlActivity.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.GetGoodsByidsAdapter;
import com.ly.mycode.birdslife.dataBean.getGoodsByIdsBean;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CouponUseGoodsListActivity extends BaseCompatActivity {

	@BindView(R.id.custom_view)
	XRefreshView customView;
	@BindView(R.id.listview)
	ListView listview;

	/**
	 * Holds the loaded rows; the click handler reads getDataList() by the clicked position, so
	 * positions must index this list.
	 */
	private GetGoodsByidsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_goodslist);
		// Must run before initViews, since listview stays null until ButterKnife fills it.
		ButterKnife.bind(this);
		initViews();
		// Runs after initViews because the reply is written into the adapter created there.
		getData();
	}

	private void initViews() {
		adapter = new GetGoodsByidsAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Types "chongliuliang" and "huafeichongzhi" go to RechargeActivity, which gets
				// the row's type and id.
				if (adapter.getDataList().get(position).getType().equals("chongliuliang") || adapter.getDataList().get(position).getType().equals("huafeichongzhi")) {
					startActivity(new Intent(getApplicationContext(), RechargeActivity.class).putExtra("type", adapter.getDataList().get(position).getType()).putExtra("id", adapter.getDataList().get(position).getId()));
				} else if (adapter.getDataList().get(position).getType().equals("dianfeijiaona") || adapter.getDataList().get(position).getType().equals("shuifeijiaona") || adapter.getDataList().get(position).getType().equals("ranqifeijiaona")) {
					// The three payment types open LifePaymentMainActivity with no extras, so the
					// chosen row is not passed on.
					startActivity(new Intent(getApplicationContext(), LifePaymentMainActivity.class));
				} else {
					// Every other type opens the shop detail page, which gets the row's URL, ids,
					// names, image, reserve flag and category type.
					Intent it = new Intent(getApplicationContext(), ShopHtmlActivity.class);
					it.putExtra("pageTag", "1");
					it.putExtra("detailUrl", adapter.getDataList().get(position).getUrl());
					it.putExtra("goodsId", adapter.getDataList().get(position).getId());
					it.putExtra("goodsName", adapter.getDataList().get(position).getName());
					it.putExtra("shopId", adapter.getDataList().get(position).getShopId());
					it.putExtra("shopName", adapter.getDataList().get(position).getShopName());
					it.putExtra("image", adapter.getDataList().get(position).getImage());
					it.putExtra("isReserve", adapter.getDataList().get(position).isReserve());
					it.putExtra("categoryType", adapter.getDataList().get(position).getCategoryType());
					startActivity(it);
				}
			}
		});
	}


	@OnClick(R.id.backBtn)
	public void onViewClicked(View view) {
		// backBtn is the only id bound to this handler; it closes the screen.
		switch (view.getId()) {
			case R.id.backBtn:
				finish();
				break;
		}
	}

	private void getData() {
		// Login is checked first, so a logged-out user who is also offline goes to login rather
		// than seeing the network toast.
		if (!NetRequestUtils.checkIsLogined()) {
			((BaseCompatActivity) mContext).intoLogin();
		} else if (!CommonUtils.checkNetWorkStatus(mContext)) {
			showToast("请检查网络");
		} else {
			RequestParams params = new RequestParams("https://m.shop.example/api/goods/v1/getGoodsByIds");
			Map<String,String> map = new HashMap<>();
			map.put("ids",getIntent().getStringExtra("ids"));
			String body = new Gson().toJson(map);
			params.setBodyContent(body);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.i("商品集合", result);
					getGoodsByIdsBean response = new Gson().fromJson(result, getGoodsByIdsBean.class);
					// Only a SUCCESS result replaces the adapter's rows; any other code leaves the
					// list as it was and shows nothing.
					if (response.getResultCode().equals("SUCCESS")) {
						adapter.setDataList(response.getResultObject());
					}
					Logger.i(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("商品集合", ex.toString());
					// On a failed request the list keeps its current rows and only a toast is
					// shown.
					showToast("加载失败，请稍后重试");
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
}
