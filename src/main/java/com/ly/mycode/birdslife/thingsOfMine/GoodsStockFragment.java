/*
 * Shows a paged stock list for the user's default shop, fetched ten rows at a time from a JSON
 * POST endpoint into one list that StockAdapter displays. A fetch starts from onCreateView or
 * setUserVisibleHint once the view exists and the fragment is visible, and again on
 * pull-to-refresh or load-more, each passing a request type. requestType and curPageIndex are
 * fields shared between getGoodsStocks and its async callbacks, so the callbacks act on whatever
 * type the latest request stored. Tapping a row opens StockGuiGeActivity with that item.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.StockAdapter;
import com.ly.mycode.birdslife.dataBean.StockBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品库存页面框架
 */

public class GoodsStockFragment extends Fragment {
	/**
	 * Set at the end of onCreateView; setUserVisibleHint checks it so a visibility change that
	 * arrives before the views are bound does not start a fetch.
	 */
	private boolean isViewPrepared;// 标志位，标志已经初始化完成。
	/**
	 * The same list instance is handed to the adapter in initView, so the callbacks change it in
	 * place and then call notifyDataSetChanged.
	 */
	private List<StockBean> dataList = new ArrayList<>();
	private StockAdapter stockAdapter;

	@BindView(R.id.listview) ListView listView;
	@BindView(R.id.custom_view) XRefreshView refreshView;
	/**
	 * Static, so the refresh header's last-refresh time outlives this fragment instance and is
	 * shared by all instances.
	 */
	public static long lastRefreshTime;
	private int requestType = 0;// 0-刷新  1-下拉刷新  2-加载更多
	/**
	 * Index of the last page loaded; -1 means none, so the next page asked for is curPageIndex + 1
	 * = 0.
	 */
	private int curPageIndex = -1;

	public GoodsStockFragment() {
		// Required empty public constructor
	}

	public static GoodsStockFragment newInstance() {
		GoodsStockFragment fragment = new GoodsStockFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_goods_stock, container, false);
		ButterKnife.bind(this, rootView);

		initView();

		curPageIndex = -1;
		// Fetches here only when the view is first built while already visible; otherwise the
		// fetch waits for setUserVisibleHint, which needs isViewPrepared set on the next step.
		if (!isViewPrepared && this.getUserVisibleHint()) {
			getGoodsStocks(0);
		}
		isViewPrepared = true;
		return rootView;
	}

	/**
	 * 本方法会先于onCreateView执行，如需处理Dialog等中的context请在onCreatedView中处理
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the fragment becomes visible after its view exists, paging restarts at page 0
		// with a type-0 request that replaces the list.
		if (isVisibleToUser && isViewPrepared) {
			curPageIndex = -1;
			getGoodsStocks(0);
		}
	}

	private void initView() {
		stockAdapter = new StockAdapter(getActivity(), "1");
		stockAdapter.setDataList(dataList);
		listView.setAdapter(stockAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), StockGuiGeActivity.class);
				// position indexes dataList directly because the adapter displays that same list.
				it.putExtra("goodsInfo", (Serializable) dataList.get(position));
				startActivity(it);
			}
		});

		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		refreshView.setAutoLoadMore(false);
		refreshView.setDampingRatio(2.1f);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				getGoodsStocks(1);
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				getGoodsStocks(2);
			}
			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});
	}

	/**
	 * 库存列表
	 */
	private void getGoodsStocks(int reqType) {
		// The host must be a BaseCompatActivity, whose login flow, toast, loading dialog and
		// preferences are used below.
		final BaseCompatActivity parent = (BaseCompatActivity)getActivity();

		// Both checks return before requestType changes or the dialog is shown.
		if (!NetRequestUtils.checkIsLogined()) {
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}

		if (!CommonUtils.checkNetWorkStatus(parent)) {
			parent.showToast("请检查网络");
			return;
		}

		// Stored in a field because the callbacks read it later, after this method has returned.
		requestType = reqType;
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();

		RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/list");

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", parent.dpf.getStringSharedDatas("token", ""));
		// After the first page curPageIndex is 0, so load-more asks for page 1; a pull-refresh
		// (type 1) always asks for page 0.
		int tmpInx = (curPageIndex+1);
		if (requestType == 1) {
			tmpInx = 0;
		}
		map.put("pageNumber", tmpInx);
		map.put("pageSize", 10);
		map.put("isReserve", false);
		// 商户
		map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));
		// Token and shop id come from shared preferences, defaulting to empty strings, and the
		// whole map is sent as a JSON body.
		String body = new Gson().toJson(map);
		// 自定义参数提交
		params.setBodyContent(body);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				try {
					JSONObject rootObj = new JSONObject(result);
					String retCode = rootObj.getString("resultCode");
					if (retCode.equals("SUCCESS")) {
						String goodStr = rootObj.getJSONObject("resultObject").getString("goods");
						List<StockBean> tmpList = new Gson().fromJson(goodStr,
								new TypeToken<List<StockBean>>(){}.getType());

						// Types 0 and 1 replace the rows and re-enable load-more for the new first
						// page; type 2 appends.
						if (requestType != 2) {
							dataList.clear();
							refreshView.setPullLoadEnable(true);
						}
						if (tmpList != null) {
							dataList.addAll(tmpList);
						}
						stockAdapter.notifyDataSetChanged();

						// A refresh fetched page 0, so the index is set to 0; type 0 from -1 also
						// lands on 0 by incrementing, and type 2 moves one page on.
						if (requestType == 1) {
							curPageIndex = 0;
						} else {
							curPageIndex++;
						}

						// A page shorter than the page size of 10, for example 7 rows, marks the
						// end, so load-more is switched off.
						if (tmpList==null || tmpList.size()<10) {
							refreshView.setPullLoadEnable(false);
						}
					} else if (retCode.equals("NO_DATA")) {
						refreshView.setPullLoadEnable(false);
						// On load-more the rows already shown are kept; on a replace request the
						// list is emptied.
						if (requestType != 2) {
							dataList.clear();
							stockAdapter.notifyDataSetChanged();
						}
						parent.showToast("无数据");
					} else {
						parent.showToast(rootObj.optString("errorMsg"));
					}
				} catch (Exception e) {
					// Parse failures are only printed; onFinished still closes the dialog and
					// indicators.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				try {
					// Only an HttpException carries a response body. Any other error fails this
					// cast and ends in the catch, which shows the network message.
					String result = ((HttpException) ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
					Log.w("HttpException+----", result);
					if (response.getResultCode().equals("ERROR")) {
						int code = response.getErrorCode();
						// Error code -1 opens LoginActivity for result with request code 901, also
						// passed as the "from" extra; REORDER_TO_FRONT brings an existing instance
						// forward instead of stacking a new one.
						if (code == -1) {
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						} else {
							parent.showToast("" + response.getErrorMsg());
						}
					} else {
						parent.showToast("请求无响应，请检查网络");
					}
				} catch (Exception e) {
					e.printStackTrace();
					parent.showToast("请求无响应，请检查网络");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs after onSuccess, onError or onCancelled, so the dialog and the indicator
				// matching the request type are closed here.
				parent.getLoadingProgressDialog().dismiss();
				if (requestType == 1) {
					refreshView.stopRefresh();
					// Reading and restoring the time keeps the header label and the static field
					// in step for the next initView.
					lastRefreshTime = refreshView.getLastRefreshTime();
					refreshView.restoreLastRefreshTime(lastRefreshTime);
				} else if (requestType == 2) {
					refreshView.stopLoadMore();
				}
			}
		});
	}

}
