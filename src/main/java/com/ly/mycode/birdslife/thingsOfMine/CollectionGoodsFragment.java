/*
 * Shows the signed-in user's collected goods as a paged, pull-to-refresh list and lets the user
 * select and delete entries. Page loads go through getGoodsCollections with a request type of
 * first load, refresh or load-more. Its callback replaces or extends the shared dataList, advances
 * curPageIndex, and turns load-more on or off. The adapter renders dataList and keeps each item's
 * selected flag. The select-all button and the per-row toggles change that flag, and cancelCollect
 * reads it to build its delete request. The host switches edit mode through doActionEvent, and
 * resetActionState drops it whenever the page is shown again.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.GoodsCollectBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CollectionGoodsFragment extends Fragment {

	@BindView(R.id.custom_view)
	XRefreshView refreshView;
	private CollectGoodsAdapter goodsAdapter;
	@BindView(R.id.conLv)
	SwipeMenuListView conListView;
	/**
	 * Shared by the fragment and the adapter; a first load or refresh replaces its contents, and a
	 * load-more appends to it.
	 */
	private List<GoodsCollectBean> dataList = new ArrayList<>();

	/**
	 * Set by the first onCreateView so that later visibility changes, not view creation, trigger
	 * reloads; it is never cleared, so a recreated view does not load on its own.
	 */
	private boolean isRequested = false;
	@BindView(R.id.bottomLayout)
	RelativeLayout bottomLayout;
	@BindView(R.id.selectAllImgv)
	ImageView selectAllImgv;
	/**
	 * The type of the most recently started request; the callbacks act on their own reqType and
	 * use this field only to spot a stale load-more.
	 */
	private int requestType = 0;//0初始，1，刷新，2，加载
	/**
	 * Index of the last page loaded; -1 means none yet, so the next request asks for page 0.
	 */
	private int curPageIndex = -1;
	/**
	 * Static so the last refresh time carries over to new instances of this fragment, which
	 * restore it in initView.
	 */
	public static long lastRefreshTime;

	public CollectionGoodsFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootv = inflater.inflate(R.layout.fragment_collection_goods, container, false);
		ButterKnife.bind(this, rootv);
		initView();
		curPageIndex = -1;
		// Loads here only if the page is already visible; if it becomes visible later,
		// setUserVisibleHint does the loading instead.
		if (getUserVisibleHint() && !isRequested) {
			getGoodsCollections(0);
		}
		isRequested = true;
		return rootv;
	}

	/**
	 * 判断当前页面是否可见
	 *
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isRequested keeps this from running before onCreateView has bound the views; each later
		// showing leaves edit mode and reloads from page 0.
		if (isVisibleToUser && isRequested) {
			resetActionState();
			curPageIndex = -1;
			getGoodsCollections(0);
		}
	}

	/**
	 * Must run after ButterKnife.bind, since it uses the bound list and refresh views.
	 */
	private void initView() {
		goodsAdapter = new CollectGoodsAdapter(getActivity());
		conListView.setAdapter(goodsAdapter);

		refreshView.setPullRefreshEnable(true); //true刷新
		refreshView.setPullLoadEnable(true);//true加载更多
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false); //是否自动刷新
		refreshView.setAutoLoadMore(false);//是否自动加载更多
		refreshView.setDampingRatio(2.3f); //阻尼比例
		// Pull-down refreshes from page 0 (type 1), and pull-up asks for the next page (type 2).
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				getGoodsCollections(1);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				getGoodsCollections(2);
			}

			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});
		refreshView.setMoveForHorizontal(true);

		conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsCollectBean collBean = dataList.get(position);
				Intent it = new Intent(getActivity(), ShopHtmlActivity.class);
				it.putExtra("goodsId", collBean.getId());
				it.putExtra("detailUrl", collBean.getUrl());
				startActivity(it);
			}
		});
	}

	/**
	 * Ends the pull animation when a request is abandoned before sending; a type 0 load has no
	 * animation to stop.
	 */
	private void stopPulling(int type) {
		if (type == 1) {
			refreshView.stopRefresh();
		} else if (type == 2) {
			refreshView.stopLoadMore();
		}
	}

	/**
	 * Sends one page request: reqType 0 is a first load, 1 a refresh and 2 a load-more. The login
	 * and network checks return before requestType is set, so a rejected call does not mark a
	 * pending load-more as stale.
	 */
	private void getGoodsCollections(final int reqType) {
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		if (!NetRequestUtils.checkIsLogined()) {
			stopPulling(reqType);
			((BaseCompatActivity) getActivity()).intoLogin();
			return;
		}
		if (!CommonUtils.checkNetWorkStatus(parent)) {
			stopPulling(reqType);
			parent.showToast("请检查网络");
			return;
		}
		requestType = reqType;

		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/getGoodsConcernList");
		Map<String, Object> map = new HashMap<>();
		map.put("token", parent.dpf.getStringSharedDatas("token", ""));
		// Example: with curPageIndex at -1, a first load asks for page 0; afterwards curPageIndex
		// is 0 and a load-more asks for page 1. A refresh asks for page 0 whatever the index.
		int tmpInx = curPageIndex + 1;
		if (requestType == 1) {
			tmpInx = 0;
		}
		map.put("pageNumber", tmpInx);
		// Must match the full-page size of 10 tested in onSuccess.
		map.put("pageSize", 10); //10
		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				// A load-more answered after a newer first load or refresh started is dropped.
				if (reqType == 2 && requestType != 2) {
					return;
				}
				BaseResponseBean<GoodsCollectBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<GoodsCollectBean>>() {
				}.getType());
				if (response.getResultCode().equals("SUCCESS")) {
					//获取数据
					List<GoodsCollectBean> tmpList = response.getResultObject();
					// Only a load-more keeps the rows already shown.
					if (reqType != 2) {
						dataList.clear();
					}
					if (tmpList != null) {
						dataList.addAll(tmpList);
					}
					goodsAdapter.notifyDataSetChanged();
					// A refresh restarts the count at page 0, while a first load or load-more
					// advances it by one; so a first load after the index was reset to -1 also
					// lands on 0.
					if (reqType == 1) {
						curPageIndex = 0;
					} else {
						curPageIndex++;
					}
					// A page shorter than 10, or an empty result, is taken as the last page, so
					// load-more is turned off; a full page turns it back on.
					if (tmpList == null || tmpList.size() < 10) {
						refreshView.setPullLoadEnable(false);
					} else {
						refreshView.setPullLoadEnable(true);
					}
				} else if (response.getResultCode().equals("NO_DATA")) {
					//没数据
					refreshView.setPullLoadEnable(false);
					// NO_DATA clears the list for a first load or refresh, but a load-more with no
					// further rows keeps what is shown; in both cases curPageIndex is left
					// unchanged.
					if (reqType != 2) {
						dataList.clear();
						goodsAdapter.notifyDataSetChanged();
					}
					parent.showToast("无数据");
				} else {
					// Any other result code only shows the server's message, leaving the list and
					// page index as they were.
					parent.showToast(response.getErrorMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				try {
					// Only an HttpException carries a body; any other error fails this cast, and
					// the catch below reports it.
					String result = ((HttpException) ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
					Log.w("HttpException+----", result);
					if (response.getResultCode().equals("ERROR")) {
						// Error code -1 is treated as an expired login: the login screen opens
						// with request code 901, which is also passed as the from extra.
						if (response.getErrorCode() == -1) {
							//token无效，重新登录
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						} else {
							parent.showToast(response.getErrorMsg() + "");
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
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs once the request ends, closing the dialog and the matching pull state; a
				// refresh also saves its time to the static field for later instances.
				parent.getLoadingProgressDialog().dismiss();
				if (reqType == 1) {
					refreshView.stopRefresh();
					lastRefreshTime = refreshView.getLastRefreshTime();
					refreshView.restoreLastRefreshTime(lastRefreshTime);
				} else if (reqType == 2) {
					refreshView.stopLoadMore();
				}
			}
		});
	}

	/**
	 * Deletes every selected item in one request, identified by its concern id rather than its
	 * goods id. On success it reloads through a refresh, which resets paging to page 0.
	 */
	private void cancelCollect() {
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		if (!CommonUtils.checkNetWorkStatus(parent)) {
			parent.showToast("请检查网络");
			return;
		}

		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");
		Map<String, Object> map = new HashMap<>();
		map.put("token", parent.dpf.getStringSharedDatas("token", ""));
		List<String> cIdList = new ArrayList<>();
		if (dataList != null) {
			for (GoodsCollectBean tmpBean : dataList) {
				if (tmpBean.isSlected()) {
					cIdList.add(tmpBean.getConcernId());
				}
			}
		}
		map.put("concernIds", cIdList);
		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
				if (response.getResultCode().equals("SUCCESS")) {
					//删除成功
					getGoodsCollections(1);
					parent.showToast("删除成功！");
				} else {
					parent.showToast(response.getErrorMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				try {
					String result = ((HttpException) ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
					Log.w("HttpException+----", result);
					// Unlike the page-load handler, this one checks for an empty result code
					// first, so a body without one falls through to the network message.
					if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
						if (response.getErrorCode() == -1) {
							//token无效，重新登录
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						} else {
							parent.showToast(response.getErrorMsg() + "");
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
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				parent.getLoadingProgressDialog().dismiss();
			}
		});
	}

	/**
	 * Handles clicks on both the select-all image and the delete text.
	 */
	@OnClick({R.id.selectAllImgv, R.id.delAllTv})
	public void doClickEvent(View v) {
		switch (v.getId()) {
			case R.id.selectAllImgv:
				// Select-all flips from the button's own state, not the items' state: if the
				// button is unselected, every item becomes selected, even ones that already were.
				boolean isSelected = selectAllImgv.isSelected();
				selectAllImgv.setSelected(!isSelected);
				for (GoodsCollectBean item : dataList) {
					item.setSlected(!isSelected);
				}
				goodsAdapter.notifyDataSetChanged();
				break;
			case R.id.delAllTv:
				// The delete request is sent only after confirmation and only if at least one item
				// is selected; an empty list or no selection just shows a toast.
				DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!dataList.isEmpty()) {
							boolean dontDel = true;
							for (GoodsCollectBean tmp : dataList) {
								if (tmp.isSlected()) {
									dontDel = false;
									break;
								}
							}
							if (dontDel) {
								Toast.makeText(getActivity(), "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
								return;
							}
							cancelCollect();
						} else {
							Toast.makeText(getActivity(), "无收藏数据！", Toast.LENGTH_SHORT).show();
						}
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
		}
	}

	/**
	 * Leaves edit mode and clears the select-all button and every item's selected flag.
	 */
	private void resetActionState() {
		bottomLayout.setVisibility(View.GONE);
		selectAllImgv.setSelected(false);
		for (GoodsCollectBean item : dataList) {
			item.setSlected(false);
		}
		if (goodsAdapter != null) {
			goodsAdapter.setShowActionImgv(false);
		}
	}

	/**
	 * 处理编辑事件
	 *
	 * @param isEdit，编辑模式
	 */
	public void doActionEvent(boolean isEdit) {
		if (isEdit) {
			bottomLayout.setVisibility(View.VISIBLE);
			goodsAdapter.setShowActionImgv(true);
		} else {
			bottomLayout.setVisibility(View.GONE);
			goodsAdapter.setShowActionImgv(false);
		}
	}

	/**
	 * 自定义收藏的商品adapter
	 */
	public class CollectGoodsAdapter extends BaseAdapter {
		/**
		 * When true, each row shows a select icon that mirrors its item's flag; the setter redraws
		 * the list so the change appears at once.
		 */
		private boolean showActionImgv;

		public void setShowActionImgv(boolean showActionImgv) {
			this.showActionImgv = showActionImgv;
			notifyDataSetChanged();
		}

		private Context mContext;

		public CollectGoodsAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row's holder from its tag and rebinds every view, so each visibility
		 * set here has a matching else that undoes the state the recycled row had.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.commodity_listitem, null);
				holder = new ViewHolder(convertView);
				//缓存View的Holder
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GoodsCollectBean bean = dataList.get(position);
			holder.goodsNameTv.setText(bean.getName());
			// The pattern #.00 drops the leading zero, so 0.5 formats as ".50" and is patched to
			// "0.50"; 12.3 gives "12.30".
			DecimalFormat df = new DecimalFormat("#.00");
			String tmp = df.format(bean.getPrice());
			if (tmp.startsWith(".")) {
				tmp = "0" + tmp;
			}
			holder.priceTv.setText("￥ " + tmp);
			holder.discribeTv.setVisibility(View.GONE);
			// The divider is hidden only under the last row.
			if (position == getCount() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			if (showActionImgv) {
				holder.selectImgv.setVisibility(View.VISIBLE);
				holder.selectImgv.setSelected(bean.isSlected());
			} else {
				holder.selectImgv.setVisibility(View.GONE);
			}
			// A fresh listener is set on every bind, so the toggle acts on this position's bean
			// and not on the one the recycled row showed before.
			holder.selectImgv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.setSlected(!bean.isSlected());
					notifyDataSetChanged();
				}
			});
			//商品图片
			Phoenix.with(holder.smallImgv).load(bean.getImage());
			return convertView;
		}

		/**
		 * Holds one row's views, which are filled in its constructor.
		 */
		class ViewHolder {
			@BindView(R.id.goodsNameTv)
			TextView goodsNameTv;
			@BindView(R.id.priceTv)
			TextView priceTv;
			@BindView(R.id.discribeTv)
			TextView discribeTv;
			@BindView(R.id.smallImgv)
			SimpleDraweeView smallImgv;
			@BindView(R.id.bottomLine)
			View bottomLine;
			@BindView(R.id.selectImgv)
			ImageView selectImgv;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	} //end adaper商品

}
