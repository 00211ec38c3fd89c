/*
 * Lists the signed-in user's expired coupons ten per page, with pull-to-refresh and pull-up
 * load-more. initData posts the token, the type "abandoned" and a page number; its callback
 * replaces dataList on a first load or refresh and appends to it on a load-more. The inner adapter
 * renders dataList directly. The first load runs from onCreateView if the fragment is already
 * visible, and each later time it becomes visible, setUserVisibleHint reloads page one. Load-more
 * is turned off once a page comes back short or empty.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.login.ShowCouponBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExpiredCouponFragment extends Fragment {
	private static final String TAG = "ExpiredCouponFragment";
	@BindView(R.id.conLv)
	SwipeMenuListView conLv;
	@BindView(R.id.custom_view)
	XRefreshView customView;
	View rootView;
	/**
	 * Static, so the last refresh time outlives this instance and is restored into each new
	 * XRefreshView.
	 */
	public static long lastRefreshTime;

	/**
	 * Set in onCreateView; initData reads the token from it, so no request may run before the view
	 * is created.
	 */
	public SharedPreferencesHelper dpf;
	private ExpiredCouponAdapter expiredCouponAdapter;
	/**
	 * Shared with the inner adapter, which reads it directly; every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ShowCouponBean> dataList = new ArrayList<>();

	private View emptyView;
	/**
	 * Set true once the view exists; setUserVisibleHint checks it so a visibility change never
	 * loads before dpf and the views are ready.
	 */
	private boolean isRequested = false;//是否请求过数据
	private int requestType = 0;//判断加载数据的类型，0-是刚加载进来时，1-是下滚动刷新，2-是上滑动加载更多
	private int curPageIndex = 0;//是当前请求数据的indexpage（从0开始）


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		dpf = SharedPreferencesHelper.getInstance();

		// The root view is kept across view recreation, so binding, setup and the first load
		// happen once per fragment instance and later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_coupon, container, false);
			ButterKnife.bind(this, rootView);
			initView();
			curPageIndex = 0;
			// If the fragment is hidden when its view is built, the first load waits for
			// setUserVisibleHint(true).
			if (getUserVisibleHint() && !isRequested) {
				initData(0);
			}
			// Set even when no request was sent, so the next time the fragment becomes visible it
			// loads.
			isRequested = true;
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, page one is fetched again with type 0, replacing
		// the list.
		if (isVisibleToUser) {
			if (isRequested) {
				curPageIndex = 0;
				initData(0);
			}
		}
	}

	private void initView() {
		expiredCouponAdapter = new ExpiredCouponAdapter(getActivity());
		conLv.setAdapter(expiredCouponAdapter);
		// The empty view is inflated without a parent, added beside the list and registered with
		// it, so it shows whenever the adapter count is 0.
		emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
		((TextView) emptyView.findViewById(R.id.text)).setText("暂无优惠券");
		((ImageView) emptyView.findViewById(R.id.image)).setVisibility(View.GONE);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) conLv.getParent()).addView(emptyView);
		conLv.setEmptyView(emptyView);
		customView.setPullRefreshEnable(true);
		customView.setPullLoadEnable(true);
		customView.restoreLastRefreshTime(lastRefreshTime);
		// Automatic refresh and load-more are off, so requests come only from user pulls or this
		// class's own calls.
		customView.setAutoRefresh(false);
		customView.setAutoLoadMore(false);
		customView.setDampingRatio(2.3f);
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// Type 1 makes onFinished stop the refresh animation and save the refresh time.
				initData(1);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Type 2 asks for the page after curPageIndex and makes onFinished stop the
				// load-more animation.
				initData(2);
			}

			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});
		customView.setMoveForHorizontal(true);
		conLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * rType is 0 for a first or visible load, 1 for a refresh and 2 for a load-more. When the
	 * login or network check fails, no request is sent, and any running pull animation is not
	 * stopped here.
	 */
	private void initData(final int rType) {
		if (!NetRequestUtils.checkIsLogined()) {
			((BaseCompatActivity) getActivity()).intoLogin();
		} else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// The callbacks read rType, not this field, so an older reply keeps its own type even
			// after a newer request overwrites it.
			this.requestType = rType;
			String urlStr = "https://m.shop.example/api/coupon/v1/myCoupon";
			RequestParams params = new RequestParams(urlStr);
			Map<String, Object> map = new HashMap<String, Object>();
			// Reads the stored token, or an empty string when none is saved.
			map.put("token", dpf.getStringSharedDatas("token", ""));
			map.put("type", "abandoned");
			// Worked numbers: a first load or a refresh sends pageNumber 1, and success makes
			// curPageIndex 1. The next load-more sends 2.
			int tmpInx = curPageIndex + 1;
			if (rType != 2) tmpInx = 1;
			map.put("pageNumber", tmpInx);
			// Page size 10 matches the short-page test below that turns off load-more.
			map.put("pageSize", 10);

			String body = new Gson().toJson(map);
			Logger.d(body);
			params.setBodyContent(body);

			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// A load-more answered after a newer first load or refresh started is dropped.
					if (rType == 2 && requestType != 2) {
						return;
					}

					Log.i(TAG, result);
					// A TypeToken is needed because the generic element type would otherwise be
					// lost and the rows would not parse as ShowCouponBean.
					BaseResponseBean<ShowCouponBean> response = new Gson().fromJson(result,
							new TypeToken<BaseResponseBean<ShowCouponBean>>() {
							}.getType());
					if (response.getResultCode().equals("SUCCESS")) {
						List<ShowCouponBean> tmpList = response.getResultObject();
						// First loads and refreshes start from an empty list; load-more keeps the
						// current rows.
						if (rType != 2) {
							dataList.clear();
							// Re-enables load-more that an earlier short page had turned off.
							customView.setPullLoadEnable(true);
						}
						if (tmpList != null) {
							dataList.addAll(tmpList);
						}
						expiredCouponAdapter.notifyDataSetChanged();
						if (rType != 2) {
							curPageIndex = 1;
						} else {
							curPageIndex++;
						}
						// Fewer than 10 rows, or none, turns load-more off until the next first
						// load or refresh succeeds.
						if (tmpList == null || tmpList.size() < 10) {//当前页从第0页开始，每页有10条数据；当返回的数据条数小于10，强制停止滚动
							customView.setPullLoadEnable(false);
						}
					} else if (response.getResultCode().equals("NO_DATA")) {
						// NO_DATA always turns off load-more; for a load-more the current rows
						// stay, otherwise the list is emptied and the empty view shows.
						customView.setPullLoadEnable(false);
						if (rType != 2) {
							dataList.clear();
							expiredCouponAdapter.notifyDataSetChanged();
						}
					} else {
						// Any other result code shows the server's message and leaves the list
						// unchanged.
						Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
					}


				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					String result = null;
					try {
						// Errors other than HttpException fail this cast. The catch below takes
						// them, prints a trace and shows a network toast.
						result = ((HttpException) ex).getResult();
						ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
						Log.w("HttpException+----", result);
						if (response.getResultCode().equals("ERROR")) {
							// Error code -1 means the login has lapsed; LoginActivity is opened
							// for a result with request code 901.
							if (response.getErrorCode() == -1) {
								Toast.makeText(getActivity(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
								Intent relogin = new Intent(getActivity(), LoginActivity.class);
								relogin.putExtra("from", 901);
								// Brings an existing login screen to the front instead of stacking
								// a new one.
								relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivityForResult(relogin, 901);
							} else {
								Toast.makeText(getActivity(), response.getErrorMsg() + "", Toast.LENGTH_SHORT).show();
							}
						} else {
							// A reply whose code is not ERROR gets the generic network toast.
							Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "请求无响应，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {
					// Type 0 starts no pull animation, so only refreshes and load-mores need to be
					// stopped here.
					if (rType == 1) {
						customView.stopRefresh();
						// The time is saved in the static field so the next instance shows the
						// same last-refresh time.
						lastRefreshTime = customView.getLastRefreshTime();
						customView.restoreLastRefreshTime(lastRefreshTime);
					} else if (rType == 2) {
						customView.stopLoadMore();
					}
				}
			});
		}
	}

	/**
	 * Renders the outer fragment's dataList with no copy of its own, so it shows whatever the
	 * request callbacks last stored there.
	 */
	public class ExpiredCouponAdapter extends BaseAdapter {

		private Context mContext;

		public ExpiredCouponAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// An empty list gives a count of 0, which makes the list show emptyView.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the id.
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so views are looked up only once
			// per inflated row.
			if (view == null) {
				view = View.inflate(mContext, R.layout.allgetcoupon_listitem, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ShowCouponBean showCouponBean = dataList.get(position);
			holder.couponType.setText(showCouponBean.getShopName() + "\n" + showCouponBean.getCouponName());
			holder.couponPrice.setText("¥" + showCouponBean.getDiscountPrice());
			holder.couponFullSize.setText("满" + showCouponBean.getMinimumPrice() + "可用");

			SimpleDateFormat formater = new SimpleDateFormat();
			formater.applyPattern("yyyy-MM-dd");
			// Begin and end dates are parsed as epoch milliseconds and shown as "yyyy-MM-dd" in
			// the default time zone; a value that is not a whole number throws
			// NumberFormatException.
			holder.couponTime.setText(formater.format(Long.valueOf(showCouponBean.getBeginDate())) + "至" + formater.format(Long.valueOf(showCouponBean.getEndDate())));
			// Every row gets the same expired style, whatever the coupon data says: a white tag
			// with a grey outline and grey "已过期" text.
			holder.background.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_packet));
			holder.couponTv.setText("已过期");
			holder.couponTv.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.couponTv.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.grey));
			holder.couponTv.getDelegate().setStrokeWidth(1);
			holder.couponTv.setTextColor(mContext.getResources().getColor(R.color.grey));
			return view;
		}

		/**
		 * Caches one row's views; the ButterKnife.bind call in its constructor fills the fields
		 * through the matching binding class.
		 */
		class ViewHolder {
			@BindView(R.id.coupon_price)
			TextView couponPrice;
			@BindView(R.id.coupon_full_size)
			TextView couponFullSize;
			@BindView(R.id.coupon_type)
			TextView couponType;
			@BindView(R.id.coupon_time)
			TextView couponTime;
			@BindView(R.id.coupon_tv)
			RoundTextView couponTv;
			@BindView(R.id.background)
			RelativeLayout background;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
