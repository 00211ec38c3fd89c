/*
 * Lists station group chats and lets the user join or leave each one through the Hyphenate chat
 * client. Each row's button reads 加入群聊 (join) or 退出群聊 (leave), depending on whether the row's
 * group id is in grouplist, the client's list of joined groups. A tap runs the join or leave call
 * on a new thread, then posts a result code to handler. The handler shows a toast and, on success,
 * flips the tapped button's text, reloads grouplist and refreshes the rows.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.StationGroupBean;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.List;

/**
 * 群聊的adapter
 */

public class ChatGroupAdapter extends BaseAdapter {
	private Context mContext;
	private List<StationGroupBean> dataList;
	private String keys = "";
	/**
	 * 刷新Handler对象，UI界面更新
	 */
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that created the adapter, so toasts and text changes
		// happen there rather than on the worker thread. Codes 101 and 103 mean success and carry
		// the tapped view in obj; 102 and 104 mean failure and carry no view.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				Toast.makeText(mContext, "加入成功", Toast.LENGTH_SHORT).show();
				((TextView)msg.obj).setText("退出群聊");
				grouplist=EMClient.getInstance().groupManager().getAllGroups();
				notifyDataSetChanged();
				break;
			case 102:
				Toast.makeText(mContext, "加入失败", Toast.LENGTH_SHORT).show();
				break;
			case 103:
				Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
				((TextView)msg.obj).setText("加入群聊");
				grouplist=EMClient.getInstance().groupManager().getAllGroups();
				notifyDataSetChanged();
				break;
			case 104:
				Toast.makeText(mContext, "退出失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}
		};
	};
	public ChatGroupAdapter(Context context) {
		mContext = context;
		keys=keys;
		// The joined-group list is read at construction and again in setListData. After a join or
		// leave, the handler reads it again and refreshes the rows.
		grouplist=EMClient.getInstance().groupManager().getAllGroups();
	}
	/**** all group list*/
	protected List<EMGroup> grouplist;
	/**
	 * Also re-reads the joined groups so that button labels match the client's current state.
	 */
	public void setListData(List<StationGroupBean> datas) {
		dataList = datas;
		grouplist=EMClient.getInstance().groupManager().getAllGroups();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount reads dataList directly, so setListData must be given a list before the adapter
		// is shown.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.groupchat_list_item, null);
			viewholder = new ViewHolder();
			viewholder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			viewholder.descTv = (TextView) convertView.findViewById(R.id.descTv);
			viewholder.tv_join=(TextView)convertView.findViewById(R.id.tv_join);
			
			viewholder.smallPic = (SimpleDraweeView) convertView.findViewById(R.id.smallImgv);
			viewholder.fegeLine = convertView.findViewById(R.id.bottomLine);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final StationGroupBean msgBean = dataList.get(position);
		viewholder.titleTv.setText(msgBean.getGroupName());
		viewholder.smallPic.setImageURI(msgBean.getLogo());
		if (position == getCount() - 1) {
			viewholder.fegeLine.setVisibility(View.GONE);
		} else {
			viewholder.fegeLine.setVisibility(View.VISIBLE);
		}
		viewholder.tv_join.setText("加入群聊");
		// Each row scans grouplist for a matching group id. For example, a row whose id is in the
		// joined list ends up with the leave label; otherwise it keeps the join label set just
		// above.
		if(grouplist!=null&&grouplist.size()>0){
			for(int i=0;i<grouplist.size();i++){
				if(msgBean.getGroupId().equals(grouplist.get(i).getGroupId())){
					viewholder.tv_join.setText("退出群聊");
					break;
				}
			}
		}
		viewholder.tv_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				new Thread(){

					@Override
					public void run() {
						// The action is chosen from the button's current text, so the label both
						// shows and stores the row's join state.
						if(((TextView)v).getText().toString().equals("加入群聊")) {
							try {
								EMClient.getInstance().groupManager().joinGroup(msgBean.getGroupId());//group id需要加入的群聊ID
								// Reached only when joinGroup returns without throwing; a
								// HyphenateException sends the failure code instead.
								Message msg = new Message();
								msg.what = 101;
								msg.obj=v;
								handler.sendMessage(msg);
							} catch (HyphenateException e) {
								Message msg = new Message();
								msg.what = 102;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
						}else{
							try {
								EMClient.getInstance().groupManager().leaveGroup(msgBean.getGroupId());
								Message msg = new Message();
								msg.what = 103;
								msg.obj=v;
								handler.sendMessage(msg);
							} catch (HyphenateException e) {
								Message msg = new Message();
								msg.what = 104;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
		});
		// The description is always cleared, so rows show no description text.
		viewholder.descTv.setText("");
		return convertView;
	}


	class ViewHolder{
		public NOScollListView listView;
		public TextView tv_join;
		public TextView titleTv;
		public SimpleDraweeView smallPic;
		public TextView keFuTv;
		public TextView descTv;
		public TextView stateTv;
		public RelativeLayout actionLayout;
		public TextView nextActionTv;
		public TextView addressTv;
		public View fegeLine;
	}

}
