/*
 * Shows the user's followed sites or shops in a pull-to-refresh list and lets the user select and
 * delete entries. A pageTag of "SITE" loads station follows, and any other value loads shop
 * follows. getCollections is the one loader for the first load (type 0), pull-down refresh (1) and
 * pull-up load-more (2). Each posts a JSON body with token, page number and page size 10, and its
 * callback replaces or extends dataList and moves curPageIndex. dataList is read directly by
 * SiteShopAdapter, and each bean's selection flag carries edit-mode state between select-all, the
 * row checkboxes and cancelCollect. A successful delete triggers a refresh, so the list reloads
 * from page 0.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CollectionShopSiteFragment extends Fragment{
	@BindView(R.id.custom_view)
	XRefreshView refreshView;
	@BindView(R.id.conLv)
	SwipeMenuListView conListView;
	@BindView(R.id.bottomLayout)
	RelativeLayout bottomLayout;
	@BindView(R.id.selectAllImgv)
	ImageView selectAllImgv;
	
	/**
	 * Read from the arguments in onCreateView; it picks both the list endpoint and which screen a
	 * row click opens.
	 */
	private String pageTag; //页面标签
	
	/**
	 * Static, so every instance shares the time shown by the refresh header; it is written after
	 * each refresh and restored in initView.
	 */
	public static long lastRefreshTime;
	private SiteShopAdapter goodsAdapter;
	private List<GoodsCollectBean> dataList = new ArrayList<>();
	/**
	 * Becomes true at the end of onCreateView; before that, setUserVisibleHint skips loading, and
	 * after it each time the page turns visible reloads from page 0.
	 */
	private boolean isRequested = false;
	private int requestType = 0; //0:第一次请求，1：下拉刷新，2：上拉加载
	/**
	 * Index of the last page loaded; -1 means none yet, so the next non-refresh request asks for
	 * page 0.
	 */
	private int curPageIndex = -1; //分页请求  当前索引
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootv = inflater.inflate(R.layout.fragment_collection_goods,
                container, false);
        ButterKnife.bind(this, rootv);
        
        // Without arguments pageTag stays null, which selects the shop endpoint and leaves row
        // clicks with no branch to take.
        if(getArguments()!=null){
        	pageTag = getArguments().getString("pageTag");
        }
        
        initView();
        
        curPageIndex = -1;
        
        // This covers a page that is already visible when its view is created, because visibility
        // calls that arrived earlier were skipped while isRequested was false.
        if(getUserVisibleHint() && !isRequested){
        	getCollections(0);
        }
        
        isRequested = true;
        
        return rootv;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	
    	if(isVisibleToUser && isRequested){
    		// Edit mode is cleared before the reload replaces dataList, so no hidden selection
    		// survives into the new rows.
    		resetActionState();
    		
    		curPageIndex = -1;
    		
    		getCollections(0);
    	}
    
    }
    
	private void initView() {
		goodsAdapter = new SiteShopAdapter(getActivity());
		conListView.setAdapter(goodsAdapter);
		
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		refreshView.setAutoLoadMore(false);
		refreshView.setDampingRatio(2.3f);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			
			@Override
			public void onRefresh() {
				getCollections(1);
			}
			
			@Override
			public void onLoadMore(boolean isSilence) {
				getCollections(2);
			}
			
			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});
		refreshView.setMoveForHorizontal(true);
		
		conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				// The click position is used directly as an index into dataList, which is the list
				// the adapter draws from.
				GoodsCollectBean collectBean = dataList.get(position);
				if("SITE".equals(pageTag)){
					Intent it = new Intent(getActivity(), SiteActivity.class);
					it.putExtra("siteId", collectBean.getId());
					it.putExtra("siteUrl", collectBean.getUrl());
					it.putExtra("siteName", collectBean.getName());
					it.putExtra("pageTag", 0);
					it.putExtra("isNormalSite", true);
					startActivity(it);
				}else if("SHOP".equals(pageTag)){
					Intent it = new Intent(getActivity(), DianPuActivity.class);
					// DianPuActivity takes a list of shops plus an index, so the single followed
					// shop is wrapped as a one-element list at index 0.
					ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
					ServiceZoneBean bean = new ServiceZoneBean();
					bean.setShopId(collectBean.getId());
					bean.setName(collectBean.getName());
					tmpList.add(bean);
					it.putExtra("shopList", tmpList);
					it.putExtra("shopInx", 0);
					startActivity(it);
				}
			}
		});
	}
	
	/**
	 * Type 0 has no pull indicator to stop, so only refresh and load-more are handled.
	 */
	private void stopPulling(int type){
		if(type == 1){
			refreshView.stopRefresh();
		}else if(type == 2){
			refreshView.stopLoadMore();
		}
	}
	
	private void getCollections(final int reqType){
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		
		// Each early return stops the indicator for this request type, so a pull does not keep
		// spinning, and the loading dialog is never shown.
		if(!NetRequestUtils.checkIsLogined()){
			stopPulling(reqType);
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}else if(!CommonUtils.checkNetWorkStatus(parent)){
			stopPulling(reqType);
			parent.showToast("请检查网络");
			return;
		}
		
		// Holds the type of the most recently started request; the callbacks act on their own
		// reqType and use this field only to spot a stale load-more.
		requestType = reqType;
		
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		
		String urlStr;
		if("SITE".equals(pageTag)){
			urlStr = "https://m.service-host.example/api/concern/v1/getStationConcernList";
		}else{
			urlStr = "https://m.service-host.example/api/concern/v1/getShopConcernList";
		}
		RequestParams params = new RequestParams(urlStr);
		
		Map<String, Object> map = new HashMap<>();
		map.put("token", parent.dpf.getStringSharedDatas("token", ""));
		// Example: on the first load curPageIndex is -1, so page 0 is requested; after one
		// load-more it is 1. A refresh always asks for page 0.
		int tmpInx = curPageIndex+1;
		if(requestType == 1){
			tmpInx = 0;
		}
		map.put("pageNumber", tmpInx);
		// The size must match the "fewer than 10" check in onSuccess that decides whether more
		// pages may exist.
		map.put("pageSize", 10);
		String body = new Gson().toJson(map);
		
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				// A load-more answered after a newer first load or refresh started is dropped.
				if(reqType == 2 && requestType != 2){
					return;
				}
				BaseResponseBean<GoodsCollectBean> response = new Gson().fromJson(result,
								new TypeToken<BaseResponseBean<GoodsCollectBean>>() {
								}.getType());
				
				if (response.getResultCode().equals("SUCCESS"))   {
					List<GoodsCollectBean> tmpList = response.getResultObject();
					// A first load or refresh replaces the rows, while a load-more appends to
					// them.
					if(reqType != 2 ){
						dataList.clear();
					}
					
					if(tmpList != null){
						dataList.addAll(tmpList);
					}
					goodsAdapter.notifyDataSetChanged();
					
					// Example: first load sets the index from -1 to 0, a load-more sets it from 0
					// to 1, and a refresh sets it back to 0 whatever it was.
					if(reqType == 1){
						curPageIndex = 0;
					}else{
						curPageIndex++;
					}
					
					// A short page marks the end. Example: 7 items returned disables pull-up
					// loading, while exactly 10 keeps it on.
					if(tmpList==null || tmpList.size()<10){
						refreshView.setPullLoadEnable(false);
					}else{
						refreshView.setPullLoadEnable(true);
					}
					
				}else if( response.getResultCode().equals("NO_DATA")){
					// No more data, so pull-up is turned off. A load-more keeps the rows already
					// shown, while a first load or refresh empties the list.
					refreshView.setPullLoadEnable(false);
					
					if(reqType != 2 ){
						dataList.clear();
						goodsAdapter.notifyDataSetChanged();
					}
					
					parent.showToast("无数据");
				}else{
					parent.showToast(response.getErrorMsg());
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				
				try {
					// The cast throws for errors that are not HttpException; the catch below takes
					// that case and shows the no-response toast.
					String result = ((HttpException)ex).getResult();
					
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----", result);
					
					if (response.getResultCode().equals("ERROR"))  {
						
						// Error code -1 sends the user to login with request code 901, and the
						// flag brings an existing login screen to the front.
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+ response.getErrorMsg());
						}
						
					}else{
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
				// Runs after both success and error, so the dialog always closes and the indicator
				// matching this request's own type stops.
				parent.getLoadingProgressDialog().dismiss();
				if(reqType==1){
					refreshView.stopRefresh();
					// The time is kept in the static field so that a later instance's header can
					// show it.
					lastRefreshTime = refreshView.getLastRefreshTime();
					refreshView.restoreLastRefreshTime(lastRefreshTime);
				}else if(reqType==2){
					refreshView.stopLoadMore();
				}
				
			}
		});
		
	}
	
	private void cancelCollect(){
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		
		if(!CommonUtils.checkNetWorkStatus(parent)){
			parent.showToast("请检查网络");
			return;
		}
		
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		
		RequestParams params = new RequestParams("https://m.service-host.example/api/concern/v1/deleteConcern");
		Map<String, Object> map = new HashMap<>();
		map.put("token", parent.dpf.getStringSharedDatas("token", ""));
		
		// Only the concern ids of beans flagged as selected are sent; the endpoint deletes those
		// follows.
		List<String> cIdList = new ArrayList<>();
		if(dataList!=null){
			for(GoodsCollectBean tmpBean : dataList){
				if(tmpBean.isSlected()){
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
				ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
				if (response.getResultCode().equals("SUCCESS"))   {
					// A refresh reloads page 0 and clears dataList, so the deleted rows disappear
					// and the page counter resets.
					getCollections(1);
					parent.showToast("删除成功！");
				}else{
					parent.showToast(response.getErrorMsg());
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				
				try {
					String result = ((HttpException)ex).getResult();
					
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----", result);
					
					if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR"))  {
						
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+ response.getErrorMsg());
						}
						
					}else{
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
				parent.getLoadingProgressDialog().dismiss();
			}
		});
	}
	
	@OnClick({R.id.selectAllImgv, R.id.delAllTv})
	public void doClickEvent(View v){
		switch (v.getId()) {
		case R.id.selectAllImgv:
			
			// The new state comes from the button itself. Example: if it is unselected, it becomes
			// selected and every loaded bean is flagged.
			boolean isSelected = selectAllImgv.isSelected();
			selectAllImgv.setSelected(!isSelected);
			
			for (GoodsCollectBean item : dataList) {
				item.setSlected(!isSelected);
			}
			
			goodsAdapter.notifyDataSetChanged();
			
			break;
		case R.id.delAllTv:
			DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The delete request is sent only when the list is non-empty and at least one
					// bean is selected; otherwise a toast explains why.
					if(!dataList.isEmpty()){
						
						boolean dontDel = true;
						for(GoodsCollectBean tmp: dataList){
							if(tmp.isSlected()){
								dontDel = false;
								break;
							}
						}
						
						if(dontDel){
							Toast.makeText(getActivity(),"请选择要删除的内容！",Toast.LENGTH_SHORT).show();
							return;
						}
						
						
						cancelCollect();
					}else{
						Toast.makeText(getActivity(),"无收藏数据！",Toast.LENGTH_SHORT).show();
					}
				}
			
			}, "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Leaves edit mode: it hides the bottom action bar and clears both the select-all button and
	 * every bean's flag.
	 */
	private void resetActionState(){
		bottomLayout.setVisibility(View.GONE);
		selectAllImgv.setSelected(false);
		for (GoodsCollectBean item : dataList) {
			item.setSlected(false);
		}
		
		// The adapter exists only after initView, so this guards calls made before the view was
		// created.
		if(goodsAdapter!=null){
			goodsAdapter.setShowActionImgv(false);
		}
		
	}
	
	/**
	 * Public switch for edit mode. Showing the bottom bar and the row checkboxes together keeps
	 * select-all and delete usable only while the checkboxes are visible.
	 */
	public void doActionEvent(boolean isEdit) {
		if(isEdit){
			bottomLayout.setVisibility(View.VISIBLE);
			goodsAdapter.setShowActionImgv(true);
		}else{
			bottomLayout.setVisibility(View.GONE);
			goodsAdapter.setShowActionImgv(false);
		}
	}
	
	public class SiteShopAdapter extends BaseAdapter {
		private Context mContext;

		private boolean showActionImgv;
		
		public SiteShopAdapter(Context context) {
			this.mContext = context;
		}
		
		/**
		 * A redraw follows right away, so every visible row shows or hides its checkbox at once.
		 */
		public void setShowActionImgv(boolean showActionImgv) {
			this.showActionImgv = showActionImgv;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list view asks for no rows.
			return dataList==null ? 0 :dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so they change when rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its holder in its tag, so lookups and inflation
			// happen only for new rows.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.collection_site_shop_item,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final GoodsCollectBean bean = dataList.get(position);
			holder.nameTv.setText(bean.getName());
			
			// Selection lives on the bean rather than the view, so a recycled row shows the right
			// checkbox state; outside edit mode the state is kept but hidden.
			if(showActionImgv){
				holder.selectImgv.setVisibility(View.VISIBLE);
				holder.selectImgv.setSelected(bean.isSlected());
			}else{
				holder.selectImgv.setVisibility(View.GONE);
			}
			
			// The listener is replaced on every call because a recycled row may now show a
			// different bean. A tap flips that bean's flag and redraws the list.
			holder.selectImgv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bean.setSlected(!bean.isSlected());
					notifyDataSetChanged();
				}
			});
			Phoenix.with(holder.smallImgv).load(bean.getLogo());

			return convertView;
		}

		class ViewHolder {
			@BindView(R.id.nameTv)
			TextView nameTv;
			@BindView(R.id.smallImgv)
			SimpleDraweeView smallImgv;
			@BindView(R.id.selectImgv)
			ImageView selectImgv;

			/**
			 * ButterKnife fills the three fields from the row view, through the ViewHolder binding
			 * class.
			 */
			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
