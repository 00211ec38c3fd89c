/*
 * Settings screen that shows the installed version name and cache size, clears the cache after a
 * confirmation dialog, and checks for an app update. initData reads versionCode from the package
 * info, and checkUpdate posts it with the platform name and compares the server's versionNumber
 * with it to choose between starting the update flow and reporting the app as current.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.Update;
import com.ly.mycode.birdslife.network.AppUpdateResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DataCleanManager;
import com.ly.mycode.birdslife.utils.UpdateUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends BaseActivity {

	@BindView(R.id.rl_clean)
	RelativeLayout rlClean;
	@BindView(R.id.rl_version)
	RelativeLayout rlVersion;
	@BindView(R.id.rl_share)
	RelativeLayout rlShare;

	@BindView(R.id.tv_cache)
	TextView tvCache;
	@BindView(R.id.tv_version)
	TextView tvVersion;

	/**
	 * Installed version code from the package manager; stays 0 if the lookup fails, in which case
	 * any server version above 0 counts as newer.
	 */
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);

		initView();
		initData();
	}

	private void initData() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
			tvVersion.setText("v" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Shown when measuring the cache throws, so the label is never left unset.
		String cache = "0";
		try {
			cache = DataCleanManager.getTotalCacheSize(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvCache.setText(cache);
	}

	private void initView() {

	}

	/**
	 * One handler for three rows; the share row has no action.
	 */
	@OnClick({R.id.rl_clean, R.id.rl_version, R.id.rl_share})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_clean:
				AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("确定要清除缓存？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showToast("正在清除");
								// Clearing runs on the UI thread before the success toast, and the
								// label is set to a fixed zero value instead of being measured
								// again.
								DataCleanManager.clearAllCache(mContext);
								showToast("清除成功");
								tvCache.setText("0K");
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				alertDialog.show();
				break;
			case R.id.rl_version:
				checkUpdate();
				break;
			case R.id.rl_share:
				break;
		}
	}

	private void checkUpdate() {
		if (!CommonUtils.checkNetWorkStatus(mContext)) {
			showToast("请检查网络");
			return;
		}
		getLoadingProgressDialog().setLoadingText("请稍后...");
		getLoadingProgressDialog().show();
		RequestParams params = new RequestParams("https://m.shop.example/api/app/v1/update");
		Map<String, String> map = new HashMap<>();
		// The version code is sent as a string.
		map.put("versionNumber", versionCode + "");
		map.put("type", "Android");

		String body = new Gson().toJson(map);
		Logger.d(body);
		params.setBodyContent(body);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				AppUpdateResponse response = new Gson().fromJson(result, AppUpdateResponse.class);
				Logger.i(result);
				if (response.getResultCode().equals("SUCCESS")) {
					Update update = response.getResultObject();
					// Only a strictly greater server version starts the update flow: local 12 with
					// server 13 updates, while 12 or lower shows the up-to-date toast.
					if (update.getVersionNumber() > versionCode) {
						//执行检测升级功能
						UpdateUtils.getUpdateUtils().checkAppUpdate(mContext, true, update);
					} else {
						showToast("已经是最新版本");
					}
				} else {
					showToast(response.getErrorMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failures and HTTP error statuses alike end here with a single failure
				// toast.
				ex.printStackTrace();
				// Every request error is reported as a failed update check.
				showToast("检查更新失败，请稍后重试");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success or error, so the progress dialog is always dismissed.
				getLoadingProgressDialog().dismiss();
			}
		});
	}
}
