/*
 * Shows one chat conversation and sends text messages into it. onCreate reads the target id and
 * chat type from the Intent, binds the adapter to messageList and calls refreshMessages.
 * refreshMessages refills that same list from EMClient's conversation and scrolls to the end.
 * Sending builds a text message, marks it as a group chat when chatType is 2, sends it, clears the
 * input and refreshes the list.
 */
package com.ly.mycode.birdslife.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：与 extra userId 指定的用户聊天；chatType 为 2 时 userId 是群组 id，为群聊。
 */
public class EcChatActivity extends BaseCompatActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.et_sendmessage)
    EditText etSendmessage;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * 单聊为对方用户名，群聊为群组 id
     */
    private String toChatUsername;
    private int chatType;
    private MessageAdapter adapter;
    /**
     * Shared by reference with MessageAdapter, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<EMMessage> messageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_chat);
        ButterKnife.bind(this);
        toChatUsername = getIntent().getStringExtra("userId");
        // Defaults to 1 when the extra is missing, which the rest of the code treats as a
        // one-to-one chat.
        chatType = getIntent().getIntExtra("chatType", 1);
        titleTv.setText(chatType == 2 ? "群聊" : toChatUsername);

        adapter = new MessageAdapter(this, messageList);
        listView.setAdapter(adapter);
        refreshMessages();
    }

    /**
     * 从会话里重新读出全部消息，并滚到最后一条
     */
    private void refreshMessages() {
        messageList.clear();
        // A null result leaves the list empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messageList.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (!messageList.isEmpty()) {
            // Jumps to the last index, e.g. 5 messages select row 4; skipped on empty because -1
            // is not a valid row.
            listView.setSelection(messageList.size() - 1);
        }
    }

    @OnClick({R.id.backBtn, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_send:
                String content = etSendmessage.getText().toString();
                // The blank check uses the trimmed text, but the message itself keeps the original
                // spacing.
                if (TextUtils.isEmpty(content.trim())) {
                    showToast("不能发送空消息");
                    return;
                }
                EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
                if (chatType == 2) {
                    // Must be set before sendMessage so the id is treated as a group; otherwise it
                    // goes as a one-to-one message.
                    message.setChatType(EMMessage.ChatType.GroupChat);
                }
                EMClient.getInstance().chatManager().sendMessage(message);
                etSendmessage.setText("");
                // Re-reads the conversation so the list reflects what the SDK holds after sending.
                refreshMessages();
                break;
        }
    }

    /**
     * 消息列表：发送者和消息内容
     */
    class MessageAdapter extends BaseAdapter {
        private Context mContext;
        private List<EMMessage> list;

        MessageAdapter(Context context, List<EMMessage> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever refreshMessages refills
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.ec_chat_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMMessage message = list.get(position);
            // Messages of the signed-in user show as "我".
            String from = message.getFrom();
            // A null sender is treated the same way; the name is compared with the stored
            // "username" value, and an empty stored value matches no real sender.
            if (from == null || from.equals(dpf.getStringSharedDatas("username", ""))) {
                holder.nameTv.setText("我");
            } else {
                holder.nameTv.setText(from);
            }
            holder.contentTv.setText(message.getBody().getMessage());
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.nameTv)
            TextView nameTv;
            @BindView(R.id.contentTv)
            TextView contentTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
