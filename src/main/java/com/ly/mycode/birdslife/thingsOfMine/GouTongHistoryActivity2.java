/*
 * Shows the conversations held by the chat client. Each load rebuilds two parallel lists: display
 * beans for the adapter and the conversations themselves. Because of this, a clicked row's
 * position indexes straight into the conversation list. Loading runs on every resume and on
 * pull-to-refresh. initView must run first because it creates the adapter that loading feeds.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NormalMsgAdapter;
import com.ly.mycode.birdslife.dataBean.MsgDescriptionBean;
import com.ly.mycode.birdslife.im.EcChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通历史：当前用户的聊天会话，每行显示会话对象和最后一条消息，点开进入聊天。
 */
public class GouTongHistoryActivity2 extends BaseActivity {

	@BindView(R.id.listview) ListView listView;

	@BindView(R.id.custom_view) XRefreshView refreshView;

	/**
	 * Static so that the last refresh time shown by the pull header survives leaving and reopening
	 * this screen.
	 */
	public static long lastRefreshTime;
	private NormalMsgAdapter msgAdapter;
	private List<MsgDescriptionBean> msgDataList = new ArrayList<>();
	/**
	 * 与 msgDataList 一一对应的会话
	 */
	private List<EMConversation> conversations = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gou_tong_history);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a chat shows its new last message.
		loadConversations();
	}

	private void loadConversations() {
		// Both lists are cleared and refilled in the same loop, so index i of one always matches
		// index i of the other.
		msgDataList.clear();
		conversations.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			EMMessage lastMessage = conversation.getLastMessage();
			MsgDescriptionBean bean = new MsgDescriptionBean();
			bean.setMsgTitle(conversation.conversationId());
			// A conversation with no messages gets an empty description instead of failing on a
			// null message.
			bean.setMsgDesc(lastMessage == null ? "" : lastMessage.getBody().getMessage());
			msgDataList.add(bean);
			conversations.add(conversation);
		}
		msgAdapter.setListData(msgDataList);
	}

	private void initView() {
		msgAdapter = new NormalMsgAdapter(this, "2");
		msgAdapter.setListData(msgDataList);
		listView.setAdapter(msgAdapter);
		refreshView.setPullRefreshEnable(true);
		// Only pull-down refresh is enabled; conversations are not paged.
		refreshView.setPullLoadEnable(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		refreshView.setAutoLoadMore(false);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				loadConversations();
				// loadConversations runs to completion within this call, so the refresh indicator
				// can be stopped right away.
				refreshView.stopRefresh();
				lastRefreshTime = refreshView.getLastRefreshTime();
				refreshView.restoreLastRefreshTime(lastRefreshTime);
			}

			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversations.get(position);
				Intent intent = new Intent(mContext, EcChatActivity.class);
				intent.putExtra("userId", conversation.conversationId());
				// A group conversation reopens as a group chat.
				EMMessage lastMessage = conversation.getLastMessage();
				// The chat type comes from the last message, so a conversation with no messages
				// opens with the default chat type.
				if (lastMessage != null && lastMessage.getChatType() == EMMessage.ChatType.GroupChat) {
					intent.putExtra("chatType", 2);
				}
				startActivity(intent);
			}
		});
	}
}
