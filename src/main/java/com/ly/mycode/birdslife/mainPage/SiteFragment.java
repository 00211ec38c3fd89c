/*
 * Shows one service station's web page in a WebView under a native title bar, and adds a share
 * button and a popup menu of station actions. The actions are: pick another station, set this one
 * as default, collect or uncollect it, and follow or unfollow its notices. Each action posts a
 * JSON body with the saved token through xUtils and keeps its result in fields. collectionId and
 * followId decide the menu labels, noticeChannelId comes from the page through the "service"
 * JavaScript bridge, and shareBean holds share data the page supplies. The page load and
 * checkIsCollected run when the fragment becomes visible; checkIsFollow runs once the page reports
 * its notice channel id.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.PopSelAdapter;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.ShareInfoBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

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
 * Every request method casts getActivity() to BaseCompatActivity for its toast, loading dialog and
 * dpf preferences, so the host must be one; a station change also casts the host to SiteActivity.
 */
public class SiteFragment extends Fragment {

	/**
	 * siteId, siteName and siteUrl start from the arguments and are replaced by onActivityResult
	 * and updateSiteInfo. When siteUrl is null, no page is loaded and sharing is refused.
	 */
	private String siteId;
	private String siteName;
	private String siteUrl;
	/**
	 * Stays false until the first onCreateView ends; setUserVisibleHint ignores visibility before
	 * then because titleTv and webView are bound only in onCreateView.
	 */
	private boolean isRequested;

	@BindView(R.id.webView) BaseWebView webView;

	@BindView(R.id.actAgreementPb) ProgressBar	pbBar;
	@BindView(R.id.titleTv) TextView titleTv;  //站点名称
	@BindView(R.id.moreImgv) ImageView moreMenuImgv;

	/**
	 * Replaced on each menu tap; the item click handler dismisses whichever popup is current.
	 */
	private PopupWindow popupWindow = null;

    /**
     * Parallel arrays handed to PopSelAdapter: 5 entries for normal sites, 2 otherwise. The click
     * handler tells the layouts apart by this length. The last two slots are always collect and
     * follow, and they are relabelled in place.
     */
    private String [] menuLables ;
	private int []menuIcons;

	private boolean isNormalSite=false;
	/**
	 * Sent as contentId by addNoticeFollow and checkIsFollow; null until the page calls
	 * service.callback.
	 */
	private String noticeChannelId;
	/**
	 * Non-empty while the user follows this station's notices. checkIsFollow and addNoticeFollow
	 * set it; cancelFollow and a station change clear it.
	 */
	private String followId;

	/**
	 * Stores the four values in the argument bundle so that onCreate reads them back, including
	 * after the system recreates the fragment.
	 */
	public static SiteFragment newInstance(String siteId, String siteName, String siteUrl, boolean isNormalSite) {
		SiteFragment fragment = new SiteFragment();
		Bundle args = new Bundle();
		args.putString("siteId", siteId);
		args.putString("siteName", siteName);
		args.putString("siteUrl", siteUrl);
		args.putBoolean("isNormalSite",isNormalSite);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		siteId = bundle.getString("siteId");
		siteName = bundle.getString("siteName");
		siteUrl = bundle.getString("siteUrl");
		isNormalSite = bundle.getBoolean("isNormalSite",false);
        // Normal sites get three station entries ahead of collect and follow. So collect sits at
        // position 3 of 5 here and at position 0 of 2 otherwise; entries with no mipmap id hold
        // -9999.
        if(isNormalSite){
            menuLables = new String[5];
            menuLables[0] = "附近服务站";
            menuLables[1] = "所有服务站";
            menuLables[2] = "设为默认服务站";
            menuLables[3] = "收藏";
            menuLables[4] = "关注公告";
            menuIcons = new int[5];
            menuIcons[0] = -9999;
            menuIcons[1] = -9999;
            menuIcons[2] = -9999;
            menuIcons[3] = R.mipmap.btn_collection;
            menuIcons[4] = -9999;
        }else{
            menuLables = new String[2];
            menuLables[0] = "收藏";
            menuLables[1] = "关注公告";
            menuIcons = new int[2];
            menuIcons[0] =  R.mipmap.btn_collection;
            menuIcons[1] = -9999;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_site, container, false);
		// Must run before initView and any use of webView or titleTv, since these fields are
		// filled only by this bind.
		ButterKnife.bind(this, rootView);

		// Reset so that the collect entry shows the uncollected label until checkIsCollected
		// answers for this view.
		collectionId = null;

		initView();

		// The page loads here only if the fragment is already visible when its view is first
		// built; otherwise setUserVisibleHint loads it later. Every load path appends
		// "?source=app" to siteUrl.
		if (getUserVisibleHint() && !isRequested) {
			if (siteUrl!=null) {
				Logger.i("/////////////**********-------22siteURL=  "+siteUrl+"?source=app");
				webView.loadUrl(siteUrl+"?source=app");
			}

			checkIsCollected();
		}
		// Set even when nothing was loaded, so later visibility changes know the views exist and
		// can do the load.
		isRequested = true;
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs each time the fragment becomes visible after its view exists, so paging back to it
		// reloads the page and the collected state.
		if (isVisibleToUser && isRequested) {
			titleTv.setText(siteName);
			if (siteUrl!=null) {
				Logger.i("/////////////**********-------siteURL=  "+siteUrl+"?source=app");
				// The page load is posted to run 50 ms later on this thread's looper, while
				// checkIsCollected starts at once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(siteUrl+"?source=app");
					}
				},50) ;

			}

			checkIsCollected();
		}
	}

	private void initView() {
		titleTv.setText(siteName);
		// Page scripts reach the JavaScriptInterface methods as window.service; only methods
		// annotated @JavascriptInterface are callable from the page.
		webView.addJavascriptInterface(new JavaScriptInterface(), "service");

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Each time progress reaches 100 the bar hides and the page's ChannelId() function
				// runs. This also happens after a station change reloads the page.
				if (newProgress >= 100) {
					pbBar.setVisibility(View.GONE);
					webView.loadUrl("javascript:ChannelId()");
				} else {
					// Shows the bar again when a new load starts after an earlier one has hidden
					// it.
					if (pbBar.getVisibility() == View.GONE)
						pbBar.setVisibility(View.VISIBLE);
					pbBar.setProgress(newProgress);
				}
			}
		});

	}


	private void testEvaluateJavascript() {
		if (Build.VERSION.SDK_INT >= 19) { // 判断安卓版本，利于webview添加JS监听
			webView.evaluateJavascript("ChannelId()",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							noticeChannelId = value;
							Logger.i("---------***公告id==== "+value);
							checkIsFollow();
						}
					});
		}
	}

	/**
	 * Builds a new popup on every tap. It derives the last two labels from collectionId and
	 * followId, binds them to a PopSelAdapter and shows the list under the tapped button.
	 */
	@OnClick(R.id.moreImgv)
	public void showMoreMenu(View v){

		//加载布局
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_sel_bg,null);

		NOScollListView listView = (NOScollListView)contentView.findViewById(R.id.listview);
		setMargins(listView,0,CommonUtils.dip2px(getActivity(),27),0,0);
		int menuSize = menuLables.length;
		// The collect slot is menuSize-2, which is index 3 of 5 or index 0 of 2. TextUtils.isEmpty
		// treats both null and "" as not collected.
		if(TextUtils.isEmpty(collectionId)){
			menuLables[menuSize-2] = "收藏";
			menuIcons[menuIcons.length-2] = R.mipmap.btn_collection;
		}else{
			menuLables[menuSize-2] = "已收藏";
			menuIcons[menuIcons.length-2] = R.mipmap.btn_collection_select;
		}

		// The follow slot is the last index. Only its label changes; its icon stays as onCreate
		// set it.
		if(TextUtils.isEmpty(followId)){
			menuLables[menuSize-1] = "关注公告";
		}else{
			menuLables[menuSize-1] = "已关注";
		}
		final PopSelAdapter popAdapter =new PopSelAdapter(getActivity(),menuLables,menuIcons,"");
		listView.setAdapter(popAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Login is checked per click. Every action except the two station pickers calls
				// intoLogin when logged out, and the popup is dismissed either way.
				boolean isLogined = NetRequestUtils.checkIsLogined();
				// Branches on the array length, not on isNormalSite, so each position means what
				// onCreate put there.
				if(menuLables.length==5){
					if(position==0){ //附近服务站
						// Both pickers use request code 100, which onActivityResult treats as a
						// station change.
						Intent it = new Intent(getActivity(),NearStationActivity.class);
						startActivityForResult(it,100);

					}else if(position == 1){  //所有站点
						Intent it = new Intent(getActivity(), CityGroupActivity.class);
						startActivityForResult(it,100);

					}else if(position == 2){  //设为默认服务站
						if(isLogined){
                            setDefaultSite();
                        }else{
                            ((BaseCompatActivity)getActivity()).intoLogin();
                        }

					}else if(position == 3){  //收藏

						if(isLogined){
							// The adapter item at this position is compared with the uncollected
							// label; any other value, such as "已收藏", leads to cancelCollect.
							String lables = popAdapter.getItem(3).toString();
							if("收藏".equals(lables)){
								collectTheSite();
							}else{
								cancelCollect();
							}
						}else{
							((BaseCompatActivity)getActivity()).intoLogin();
						}

					}else if(position == 4){  //关注
						if(isLogined){
							// Same choice for follow: the unfollowed label "关注公告" leads to
							// addNoticeFollow, anything else to cancelFollow.
							String lables = popAdapter.getItem(4).toString();
							if("关注公告".equals(lables)){
								addNoticeFollow();
							}else{
								cancelFollow();
							}
						}else{
							((BaseCompatActivity)getActivity()).intoLogin();
						}

					}
				}else if(menuLables.length==2){
					if(position==0){  //收藏
						if(isLogined){
							String lables = popAdapter.getItem(position).toString();
							if("收藏".equals(lables)){
								collectTheSite();
							}else{
								cancelCollect();
							}
						}else{
							((BaseCompatActivity)getActivity()).intoLogin();
						}

					}else if(position == 1){ //关注
						if(isLogined){
							String lables = popAdapter.getItem(position).toString();
							if("关注公告".equals(lables)){
								addNoticeFollow();
							}else{
								cancelFollow();
							}
						}else{
							((BaseCompatActivity)getActivity()).intoLogin();
						}

					}
				}
				if (popupWindow!=null){
					popupWindow.dismiss();
				}
			}
		});
		// A focusable popup (last argument true) with a width taken from dimens and its height
		// wrapping the list.
		popupWindow = new PopupWindow(contentView,(int)getResources().getDimension(R.dimen.popwindow_width), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable()); //要为popwindow设置一个背景才有效

		//设置popupwindow显示位置（与按钮右边对齐）
		int xoff = v.getMeasuredWidth()-popupWindow.getWidth();
		// xoff is the button width minus the popup width; for example 40 - 150 = -110 px moves the
		// popup left so both right edges meet.
		popupWindow.showAsDropDown(v, xoff,0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A station picked in NearStationActivity or CityGroupActivity switches the title, the
		// page and the collected state. Share data, collectionId and followId of the old station
		// are dropped first, and exchangeSite on the SiteActivity host is told the new values.
		if(requestCode == 100){
			if(resultCode == getActivity().RESULT_OK){
				// Expects a StationResponseBean.StationDetailBean under the "siteInfo" extra of
				// the returned intent.
				StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
				siteId = siteBean.getId();
				siteName = siteBean.getName();
				siteUrl = siteBean.getUrl();
				shareBean = null;
				collectionId = null;
				followId = null;

				titleTv.setText(siteName);
				webView.loadUrl(siteUrl+"?source=app");
				checkIsCollected();

				((SiteActivity)getActivity()).exchangeSite(siteId,siteName,siteUrl);
			}
		}

	}

	/**
	 * 设置默认站点
	 */
	private void setDefaultSite() {
		// Posts the token and siteId. On SUCCESS it saves this station's name, id and url in
		// preferences under the default_station keys; any other result code shows the server's
		// errorMsg.
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		// Repeats the login check made by the menu, so a direct call while logged out also goes to
		// intoLogin.
		if(!NetRequestUtils.checkIsLogined()){
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}
		if(!CommonUtils.checkNetWorkStatus(parent)){
			parent.showToast("请检查网络");
			return;
		}
		// The dialog shown here is dismissed in onFinished, which xUtils runs after success, error
		// or cancellation alike.
		parent.getLoadingProgressDialog().setLoadingText("正在处理...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.service.example/api/station/v1/setDefault");
		Map<String, Object> map = new HashMap<String, Object>();
		// The token comes from preferences, with "" when none is stored.
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		map.put("id", siteId);
		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
				if(response.getResultCode().equals("SUCCESS")){
					parent.showToast("默认服务站设置成功！");
					// Saves the field values as they are when the response arrives, so a station
					// change made meanwhile would be saved instead.
					parent.dpf.putSharedDatas("default_station",siteName);
					parent.dpf.putSharedDatas("default_station_id",siteId);
					parent.dpf.putSharedDatas("default_station_url",siteUrl);
				}else{
					parent.showToast(response.getErrorMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// Only an HttpException carries a response body. Any other Throwable fails the
				// cast, lands in the catch and shows the network toast. A body whose resultCode is not
				// "ERROR" is reported as no response, and errorCode -1 sends the user to
				// LoginActivity with request code 901.
				try {
					String result = ((HttpException)ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----",result);
					if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
						parent.showToast("请求无响应，请检查网络");
					}else{
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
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

	//收藏服务站点
	private String collectionId ;
	/**
	 * Adds the station as a "serviceStation" concern. On SUCCESS the concernId inside resultObject
	 * becomes collectionId and the collect entry is relabelled "已收藏".
	 */
	private void collectTheSite(){
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		if(!NetRequestUtils.checkIsLogined()){
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}
		if(!CommonUtils.checkNetWorkStatus(parent)){
			parent.showToast("请检查网络");
			return;
		}
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.service.example/api/concern/v1/addConcernByType");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		map.put("concernType","serviceStation");
		map.put("contentId",siteId);

		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				// resultCode starts as "", so a failed parse takes the else path with the
				// data-error toast. For example, a body without resultCode throws in getString and
				// shows "数据异常，请重试".
				String resultCode = "";
				String errorMsg = "";
				try{
					JSONObject responObj = new JSONObject(result);
					resultCode = responObj.getString("resultCode");
					if(resultCode.equals("SUCCESS")){
						JSONObject contentObj = responObj.getJSONObject("resultObject");
						collectionId = contentObj.optString("concernId");

					}else{
						errorMsg = responObj.optString("errorMsg");
					}
				}catch (Exception e){
					e.printStackTrace();
					errorMsg = "数据异常，请重试";
				}

				// The arrays change in place here; the next showMoreMenu derives them again from
				// collectionId anyway.
				if(resultCode.equals("SUCCESS")){
					menuLables[menuLables.length-2] = "已收藏";
					menuIcons[menuIcons.length-2] = R.mipmap.btn_collection_select;
					parent.showToast("收藏成功！");
				}else{
					parent.showToast(errorMsg);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// Same error handling as setDefaultSite's onError: only an HttpException body with
				// resultCode ERROR gets a server message or the re-login path with code 901.
				try {
					String result = ((HttpException)ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----",result);
					if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
						parent.showToast("请求无响应，请检查网络");
					}else{
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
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

	//检查是否收藏
	private void checkIsCollected(){
		// Offline it returns silently without a toast; online it shows the loading dialog while
		// the check runs.
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();

		if(!CommonUtils.checkNetWorkStatus(parent)){
			return;
		}
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.service.example/api/concern/v1/isConcern");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		map.put("contentId",siteId);
		map.put("concernType","serviceStation");
		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				try{
					JSONObject responObj = new JSONObject(result);
					if(responObj.getString("resultCode").equals("SUCCESS")){
						JSONObject contentObj = responObj.getJSONObject("resultObject");
						// getBoolean throws when isConcern is missing or not a boolean, which
						// skips the next line and leaves collectionId unchanged.
						contentObj.getBoolean("isConcern");
						// optString gives "" when concernId is absent, which showMoreMenu reads as
						// not collected.
						collectionId = contentObj.optString("concernId");
					}


				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				try {
					String result = ((HttpException)ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----",result);
					if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
						parent.showToast("请求无响应，请检查网络");
					}else{
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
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

	//取消收藏
	private void cancelCollect(){
		// Sends collectionId as the only element of concernIds, or an empty list when it is null.
		// On SUCCESS collectionId is cleared so the menu shows the uncollected label next time.
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		if(!NetRequestUtils.checkIsLogined()){
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}
		if(!CommonUtils.checkNetWorkStatus(parent)){
			parent.showToast("请检查网络");
			return;
		}
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.service.example/api/concern/v1/deleteConcern");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		List<String> cIdList = new ArrayList<>();
		if(collectionId!=null){
			cIdList.add(collectionId);
		}
		map.put("concernIds",cIdList);

		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
				if(response.getResultCode().equals("SUCCESS")){
					collectionId = null;
					parent.showToast("收藏取消成功！");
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
					Log.w("HttpException+----",result);
					if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
						parent.showToast("请求无响应，请检查网络");
					}else{
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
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

	//关注公告
	private void addNoticeFollow(){
		// Follows the notice channel noticeChannelId for this station with followType "channel".
		// On SUCCESS the returned id becomes followId and the follow entry reads "已关注".
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		if(!NetRequestUtils.checkIsLogined()){
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}
		if(!CommonUtils.checkNetWorkStatus(parent)){
			parent.showToast("请检查网络");
			return;
		}
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.service.example/api/follow/v1/addFollowByType");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		map.put("followType","channel");
		map.put("contentId",noticeChannelId);
		map.put("stationId",siteId);

		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				String resultCode = "";
				String errorMsg = "";
				try{
					JSONObject responObj = new JSONObject(result);
					resultCode = responObj.getString("resultCode");
					if(resultCode.equals("SUCCESS")){
						// resultObject is read here as a plain string, unlike the object
						// checkIsFollow reads. If it is absent, followId becomes "", and the next
						// menu opens with "关注公告" again.
						followId = responObj.optString("resultObject");
					}else{
						errorMsg = responObj.optString("errorMsg");
					}
				}catch (Exception e){
					e.printStackTrace();
					errorMsg = "数据异常，请重试";
				}
				if(resultCode.equals("SUCCESS")){
					menuLables[menuLables.length-1] = "已关注";
					parent.showToast("关注成功！");
				}else{
					parent.showToast(errorMsg);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				try {
					String result = ((HttpException)ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----",result);
					if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
						parent.showToast("请求无响应，请检查网络");
					}else{
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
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

	//取消关注
	private void cancelFollow(){
		// Sends followId as the single element of followIds; on SUCCESS followId is cleared so the
		// next menu offers to follow again.
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
		if(!NetRequestUtils.checkIsLogined()){
			((BaseCompatActivity)getActivity()).intoLogin();
			return;
		}
		if(!CommonUtils.checkNetWorkStatus(parent)){
			parent.showToast("请检查网络");
			return;
		}
		parent.getLoadingProgressDialog().setLoadingText("请稍候...");
		parent.getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.service.example/api/follow/v1/cancelFollow");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		List<String> ids = new ArrayList<String>();
		ids.add(followId);
		map.put("followIds", ids);

		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
				if(response.getResultCode().equals("SUCCESS")){
					followId = null;
					parent.showToast("关注取消成功！");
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
					Log.w("HttpException+----",result);
					if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
						parent.showToast("请求无响应，请检查网络");
					}else{
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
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

	//检查是否关注了本站公告
	private void checkIsFollow(){
		// Runs in the background: no loading dialog, an empty onFinished, and nothing when
		// offline. It needs noticeChannelId, so callers run it after the page has reported one.
		final BaseCompatActivity parent = (BaseCompatActivity) getActivity();

		if(!CommonUtils.checkNetWorkStatus(parent)){
			return;
		}
		RequestParams params = new RequestParams("https://m.service.example/api/follow/v1/isFollow");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", parent.dpf.getStringSharedDatas("token",""));
		map.put("contentId",noticeChannelId);
		map.put("followType","channel");
		map.put("stationId",siteId);
		String body = new Gson().toJson(map);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.i(result);
				try{
					JSONObject responObj = new JSONObject(result);
					if(responObj.getString("resultCode").equals("SUCCESS")){
						JSONObject contentObj = responObj.getJSONObject("resultObject");
						// followId becomes the followId inside resultObject, or "" when that field
						// is absent, which counts as not following.
						followId = contentObj.optString("followId");
					}

				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				try {
					String result = ((HttpException)ex).getResult();
					ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
					Log.w("HttpException+----",result);
					// Unlike the other error handlers, only an ERROR body gets a toast or the
					// re-login path; other bodies and non-HTTP failures stay silent.
					if(!TextUtils.isEmpty(response.getResultCode())&&response.getResultCode().equals("ERROR")){
						if(response.getErrorCode() == -1){
							parent.showToast("登录失效，请重新登录");
							Intent relogin = new Intent(getActivity(), LoginActivity.class);
							relogin.putExtra("from", 901);
							relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivityForResult(relogin, 901);
						}else{
							parent.showToast(""+response.getErrorMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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
	 * Methods here are called from page JavaScript on the WebView's own background thread, not the
	 * main thread.
	 */
	class JavaScriptInterface {
		@JavascriptInterface
		public void callback(String noticeId) {
			noticeChannelId = noticeId;
			Logger.i("#########------***公告id == == "+noticeId);
			checkIsFollow();
		}


		@JavascriptInterface
		public void openProductDetail(String goodsId) {
			Logger.i("#########------***商品id == == "+goodsId);
			Intent it = new Intent(getActivity(), ShopHtmlActivity.class);
			it.putExtra("goodsId", goodsId);
			startActivity(it);
		}


		@JavascriptInterface
		public void openshop(String shopid) {
			Logger.i("#########------***店铺id == == "+shopid);
			Intent it = new Intent(getActivity(), DianPuActivity.class);
			ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
			ServiceZoneBean bean = new ServiceZoneBean();
			bean.setShopId(shopid);
			bean.setName("店铺");
			tmpList.add(bean);
			it.putExtra("shopList", tmpList);
			it.putExtra("shopInx", 0);
			startActivity(it);
		}


		@JavascriptInterface
		public void appShare(String title,String content,String imageUrl,String detailUrl) {
			Logger.i("#########----appShare--*** title="+title+"---content="+content+">>>>"+imageUrl+">>>>"+detailUrl);
			shareBean = new ShareInfoBean();
			shareBean.setTitle(title);
			shareBean.setContent(content);
			shareBean.setImageUrl(imageUrl);
			shareBean.setDetailUrl(detailUrl);
		}

	}
	//友盟分享
	private ShareInfoBean shareBean;
	/**
	 * Reports the share outcome as a short toast that starts with the platform name; failures also
	 * log the throwable's message.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(getActivity(), platform + " 分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), platform + " 分享失败", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Changes nothing when the view's layout params carry no margins; otherwise it sets all four
	 * margins in pixels and requests a new layout.
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}


	/**
	 * Also writes into the argument bundle, so a recreated fragment starts from the new site. It
	 * does not reload the page or rerun the checks; the next setUserVisibleHint(true) does that.
	 */
	public void updateSiteInfo(String siteId,String siteName,String siteUrl){
		Bundle bundle = getArguments();
		if(bundle!=null){
			bundle.putString("siteId",siteId);
			bundle.putString("siteName",siteName);
			bundle.putString("siteUrl",siteUrl);
		}

		this.siteId = siteId;
		this.siteName = siteName;
		this.siteUrl = siteUrl;

	}

	//分享站点
	@OnClick(R.id.shareImgv)
	public void doShareEvent(View targv){
		BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        // With no siteUrl there is nothing to share, so only the failure toast is shown.
        if(siteUrl==null){
            parent.showToast("站点信息获取失败，无法分享！");
        }else{
            // Share data from the page takes precedence; an empty image url falls back to the app
            // logo as the thumbnail.
            if(shareBean!=null){
                UMImage thumb;
                if (TextUtils.isEmpty(shareBean.getImageUrl())) {
                    thumb = new UMImage(getActivity(), R.mipmap.app_logo);
                } else {
                    thumb = new UMImage(getActivity(), shareBean.getImageUrl());
                }
                UMWeb web = new UMWeb(shareBean.getDetailUrl());
                web.setThumb(thumb);
                web.setDescription(shareBean.getContent());
                web.setTitle(shareBean.getTitle());
                // Opens the Umeng share panel listing WeChat, QQ and WeChat Moments, with results
                // reported to umShareListener.
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
            }else{
                // Default share of siteUrl with the app logo. The description embeds the saved
                // nickname and mobile, each "" when not stored.
                UMImage thumb = new UMImage(getActivity(), R.mipmap.app_logo);
                UMWeb web = new UMWeb(siteUrl);
                String nickname = parent.dpf.getStringSharedDatas("nickname", "");
                String mobile = parent.dpf.getStringSharedDatas("mobile", "");

                web.setThumb(thumb);
                web.setDescription("您的朋友" + nickname + "(" + mobile + ")推荐您乐享候鸟云生活");
                web.setTitle("候鸟云APP站点分享");
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
            }
        }
	}

}
