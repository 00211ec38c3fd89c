/*
 * Lists a fixed set of chat entries built in code, with pull-to-refresh and load-more gestures
 * that only stop their indicators after two seconds and fetch nothing. Tapping any row opens
 * EcChatActivity for the same fixed user id. The delayed stops run on a Handler owned by the
 * activity, and onDestroy clears its queue so none run after the activity is destroyed.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NormalMsgAdapter;
import com.ly.mycode.birdslife.dataBean.MsgDescriptionBean;
import com.ly.mycode.birdslife.im.EcChatActivity;

import java.util.ArrayList;
import java.util.List;

public class GouTongHistoryActivity extends BaseActivity {

	@BindView(R.id.listview) ListView listView;

	@BindView(R.id.custom_view) XRefreshView refreshView;
	/**
	 * Static, so the header's last-refresh time carries over between instances of this activity.
	 */
	public static long lastRefreshTime;
	private NormalMsgAdapter msgAdapter;
	private List<MsgDescriptionBean> msgDataList = new ArrayList<>();
	/**
	 * One Handler serves both delayed stops, so onDestroy can drop all of them in one call.
	 */
	private final Handler refreshHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gou_tong_history);
		ButterKnife.bind(this);

		// initData runs first so the list already holds its four rows when it is handed to the
		// adapter.
		initData();
		initView();
	}

	/**
	 * Builds four rows: one text message and three identical voice entries from the same sender.
	 */
	private void initData() {
		MsgDescriptionBean bean = new MsgDescriptionBean();
		bean.setMsgTitle("老张");
		bean.setMsgDesc("周末一起去玄武湖赏荷花");
		bean.setSmallPicUrl("http://p3.pstatp.com/list/190x124/150c000a724595bdc692");
		msgDataList.add(bean);
		bean = new MsgDescriptionBean();
		bean.setMsgTitle("老王");
		bean.setMsgDesc("[ 语音 ]");
		bean.setSmallPicUrl("http://p1.pstatp.com/list/364x360/127b0000377d6e60eee5");
		msgDataList.add(bean);
		bean = new MsgDescriptionBean();
		bean.setMsgTitle("老王");
		bean.setMsgDesc("[ 语音 ]");
		bean.setSmallPicUrl("http://p1.pstatp.com/list/364x360/127b0000377d6e60eee5");
		msgDataList.add(bean);
		bean = new MsgDescriptionBean();
		bean.setMsgTitle("老王");
		bean.setMsgDesc("[ 语音 ]");
		bean.setSmallPicUrl("http://p1.pstatp.com/list/364x360/127b0000377d6e60eee5");
		msgDataList.add(bean);
	}

	private void initView() {
		msgAdapter = new NormalMsgAdapter(this, "2");
		msgAdapter.setListData(msgDataList);
		listView.setAdapter(msgAdapter);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		refreshView.setAutoLoadMore(false);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// Nothing is reloaded; after 2000 ms the header stops and the stored time is
				// updated so the next open shows it.
				refreshHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopRefresh();
						lastRefreshTime = refreshView.getLastRefreshTime();
						refreshView.restoreLastRefreshTime(lastRefreshTime);
					}
				}, 2000);
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				refreshHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopLoadMore();
					}
				}, 2000);
			}
			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same chat, whatever its position.
				Intent intent = new Intent(mContext, EcChatActivity.class);
				intent.putExtra("userId", "test2");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending runnable and message, so no stopRefresh or
		// stopLoadMore runs against the view after destroy.
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
