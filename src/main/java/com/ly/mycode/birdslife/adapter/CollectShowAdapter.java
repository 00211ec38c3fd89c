/*
 * Renders a list of collected topic posts, each row showing author, time, text, like and comment
 * counts, a comma-joined list of likers, a grid of picture, audio and video attachments and a
 * nested comment list. getView binds one TopicBean per row into a recycled ViewHolder. It forwards
 * row actions to the OnGridClickListener as a position plus a numeric type code, leaving the
 * actual network work to the listener. Like and collect toggles first check login; when logged out
 * they undo the checkbox change and open the login screen. Audio playback is shared across all
 * rows through the single player field, so starting a clip stops whichever one was playing.
 */
package com.ly.mycode.birdslife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.Attachment;
import com.ly.mycode.birdslife.dataBean.Praise;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.CollapsibleTextView;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.RichText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectShowAdapter extends BaseAdapter {
	private Context mContext;
	private DisplayMetrics dm;
	private String comment_str;
	private OnGridClickListener onGridClickListener;
	private LayoutInflater mInflater;
	private List<TopicBean> mList;
	private CommentsAdapter commentsAdapter;
	/**
	 * The one player active for the whole list; it is replaced by each new audio tap and cleared
	 * when its own playback reports completion.
	 */
	private Player player;
	private ListView mListView;
	/**
	 * When true, every row shows its selection toggle reflecting the bean's selected flag;
	 * otherwise the toggle is hidden.
	 */
	private boolean showActionImgv;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * Redraws all rows so the toggle visibility change takes effect at once.
	 */
	public void setShowActionImgv(boolean showActionImgv) {
		this.showActionImgv = showActionImgv;
		notifyDataSetChanged();
	}

	/**
	 * The context must be an Activity, since the constructor casts it to read the default display
	 * metrics into dm. The list is kept by reference, not copied.
	 */
	public CollectShowAdapter(Context context, ListView listView,
							  List<TopicBean> consultBeans, OnGridClickListener onGridClickListener) {
		mInflater = LayoutInflater.from(context);
		mListView = listView;
		mContext = context;
		this.onGridClickListener = onGridClickListener;
		this.mList = consultBeans;
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	public int getCount() {
		// Null and empty lists both count as zero rows.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	public TopicBean getItem(int position) {
		// Returns null for an empty list or for a position at or past the end, instead of
		// throwing.
		return (getCount() == 0 || mList.size() <= position) ? null : mList
				.get(position);
	}

	public long getItemId(int position) {
		return getCount() == 0 ? 0 : position;
	}

	/**
	 * A null or empty list is ignored and the old rows stay, so this cannot clear the adapter; a
	 * non-empty list replaces the reference and redraws.
	 */
	public void refreshData(List<TopicBean> consultBeans) {
		if (consultBeans != null && consultBeans.size() != 0) {
			this.mList = consultBeans;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Creates an empty list on first use when none was given, so callers always get a non-null
	 * list. It is the adapter's own list, so changes to it show after the next redraw.
	 */
	public List<TopicBean> getDataList() {
		if (mList == null) {
			mList = new ArrayList<TopicBean>();
		}
		return mList;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Formats release times as year/month/day hour:minute in the device's default time zone.
		SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		ViewHolder holder = null;
		// New rows inflate the layout once and cache their child views in a ViewHolder tag;
		// recycled rows reuse it, so each field below must be set on every bind or values from
		// another post remain.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.collection_show_item,
					null);
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setVisibility(View.GONE);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);

			holder.ll_comt = (LinearLayout) convertView.findViewById(R.id.ll_comt);
			holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
			holder.tv_priseName = (TextView) convertView.findViewById(R.id.tv_priseName);
			holder.iv_chat = (RichText) convertView.findViewById(R.id.iv_chat);
			holder.cb_prise = (CheckBox) convertView.findViewById(R.id.cb_prise);
			holder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
			holder.selectImgv = (ImageView) convertView.findViewById(R.id.selectImgv);
			holder.lv_commentlist = (NOScollListView) convertView.findViewById(R.id.topic_commentlist);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TopicBean bean = getItem(position);
		if (null != bean) {
			if (null != bean.getNickName()) {
				holder.name.setText(bean.getNickName());
			}
			if (null != bean.getReleaseTime()) {
				// The release time is a string of epoch milliseconds; a non-numeric value makes
				// parseLong throw.
				String time = myFmt1.format(new Date(Long.parseLong(bean
						.getReleaseTime())));
				holder.time.setText(time);
			}
			if (!TextUtils.isEmpty(bean.getDescription())) {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setDesc(bean.getDescription(), TextView.BufferType.NORMAL);
			}else {
				holder.content.setVisibility(View.GONE);
			}

			holder.iv_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onGridClickListener.onGridClick(position, 2);

				}
			});
			// The stored user id is compared with each praise's member id to decide whether the
			// current user already liked this post; an empty id is used when none is stored.
			String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId","");
			// Reset first because a recycled row may still be checked from a different post.
			holder.cb_prise.setChecked(false);
			if (null != bean.getPraises()) {
				for (int i = 0;i < bean.getPraises().size(); i++){
					if (bean.getPraises().get(i).getMemberId().equals(userId)){
						holder.cb_prise.setChecked(true);
						break;
					}
					holder.cb_prise.setChecked(false);
				}
			}
			holder.cb_prise.setText(bean.getPraiseHits()+"");
			// An empty comment count shows as 0.
			if(TextUtils.isEmpty(bean.getCommentHits()))
				holder.iv_chat.setText("0");
			else
				holder.iv_chat.setText(bean.getCommentHits()+"");
			// Every row in this list is shown as collected, so unchecking it means removing the
			// collection.
			holder.cb_collect.setChecked(true);
			// Joins the likers' nicknames with commas, e.g. likers A and B give "A,B". With no
			// likers the string stays empty and the liker row is hidden.
			String beans = "";
			if (null != bean.getPraises()) {
				for (int i = 0; i < bean.getPraises().size(); i++)
				{
					if (TextUtils.isEmpty(beans))
					{
						beans = bean.getPraises().get(i).getNickName();
					} else
					{
						beans = beans + "," + bean.getPraises().get(i).getNickName();
					}
				}
			}
			if (TextUtils.isEmpty(beans)) {
				holder.ll_praise.setVisibility(View.GONE);
			} else {
				holder.ll_praise.setVisibility(View.VISIBLE);
				holder.tv_priseName.setText(beans);
			}

			if (bean.getShowAttaches() != null
					&& bean.getShowAttaches().size() > 0) {
				// A new grid adapter is built on every bind for this post's attachments.
				GridImageAdapter ia = new GridImageAdapter(mContext,
						bean.getShowAttaches());
				holder.gridView.setAdapter(ia);
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, final int gridPosition, long id) {

						// Holds the player created by this tap, so the completion message can tell
						// whether the shared player is still this one.
						final Player[] own = new Player[1];
						// Created inside the click callback on the UI thread, so its messages
						// update the tapped cell's play icon on that thread: what 0 shows the
						// pause icon, what 1 restores the play icon.
						Handler playHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								ImageView play= (ImageView) view.findViewById(R.id.iv_play);
								switch (msg.what){
									case 0:
										play.setImageResource(R.drawable.img_pause);
										break;

									case 1:
										play.setImageResource(R.drawable.img_play);
										// Clears the shared player only if it is still the one
										// this tap started; a later tap may already have replaced
										// it, and that newer playback must not be stopped.
										if(player != null && player == own[0]) {
											player.stop();
											player =null;
										}
										break;
								}
							}
						};
						// For a picture, opens a preview of only this post's pictures, starting at
						// the tapped one. Example: attachments [audio, pic X, pic Y] and a tap at
						// grid index 2 give pics [X, Y] and start index 1. If two pictures share a
						// source, the last match sets the start index.
						if (bean.getShowAttaches().get(gridPosition).getType().equals("picture")) {
							ArrayList<String> pics = new ArrayList<String>();
							int selectPosition = 0;
							for(int i =0;i<bean.getShowAttaches().size();i++) {
								if (bean.getShowAttaches().get(i).getType().equals("picture")) {
									pics.add(bean.getShowAttaches().get(i).getSource());
									if (bean.getShowAttaches().get(gridPosition).getSource().equals(bean.getShowAttaches().get(i).getSource()))
										selectPosition = pics.size() - 1;
								}
							}
							PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
							intent.setCurrentItem(selectPosition);
							intent.setPhotoPaths(pics);
							intent.setShowdel(false);
							mContext.startActivity(intent);
						} else if (bean.getShowAttaches().get(gridPosition).getType().equals("video")) {
							String url = bean.getShowAttaches().get(gridPosition).getSource();
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Log.v("URI:::::::::", uri.toString());
							intent.setDataAndType(uri, "video/*");
							mContext.startActivity(intent);
						} else if (bean.getShowAttaches().get(gridPosition).getType().equals("audio")) {
							if (player != null) {
								player.stop();
							}
							final Player newPlayer = new Player(playHandler);
							own[0] = newPlayer;
							player = newPlayer;
							new Thread(new Runnable() {
								@Override
								public void run() {
									newPlayer.playUrl(bean.getShowAttaches().get(gridPosition).getSource());
								}
							}).start();
						}
					}
				});
			} else {
				holder.gridView.setVisibility(View.GONE);
			}
			if(null != bean.getComments()&&bean.getComments().size()>0)
			{
				holder.ll_comt.setVisibility(View.VISIBLE);
				// A new CommentsAdapter is built per bind; the field only holds the one for the
				// most recently bound row.
				commentsAdapter = new CommentsAdapter(mContext,
						bean.getComments());
				holder.lv_commentlist.setAdapter(commentsAdapter);
			}else
			{
				holder.ll_comt.setVisibility(View.GONE);
			}

			holder.img.setImageURI(bean.getLogo());
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onGridClickListener.onGridClick(position, 6);
				}
			});
			// The checkbox has already toggled when onClick runs. Logged-in users send type 1 for
			// a new like and 7 for an unlike. Logged-out users get the toggle reverted and are
			// sent to login, which requires the context to be a BaseCompatActivity.
			holder.cb_prise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isLogined = NetRequestUtils.checkIsLogined();
					if (isLogined) {
						if (((CheckBox) v).isChecked()) {
							onGridClickListener.onGridClick(position, 1);
						} else {
							onGridClickListener.onGridClick(position, 7);
						}
					} else {
						if (((CheckBox) v).isChecked()) {
							((CheckBox) v).setChecked(false);
						} else {
							((CheckBox) v).setChecked(true);
						}
						BaseCompatActivity baseCompatActivity = (BaseCompatActivity) mContext;
						baseCompatActivity.intoLogin();
					}
				}
			});
			// Same pattern as the like box, sending type 0 when checked and 3 when unchecked.
			holder.cb_collect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {

					boolean isLogined = NetRequestUtils.checkIsLogined();
					if (isLogined) {
						if (((CheckBox) v).isChecked()) {
							onGridClickListener.onGridClick(position, 0);
						} else {
							onGridClickListener.onGridClick(position, 3);
						}
					} else {
						if (((CheckBox) v).isChecked()) {
							((CheckBox) v).setChecked(false);
						} else {
							((CheckBox) v).setChecked(true);
						}
						BaseCompatActivity baseCompatActivity = (BaseCompatActivity) mContext;
						baseCompatActivity.intoLogin();
					}
				}
			});

			if (showActionImgv) {
				holder.selectImgv.setVisibility(View.VISIBLE);
				holder.selectImgv.setSelected(bean.isSlected());
			} else {
				holder.selectImgv.setVisibility(View.GONE);
			}

			// Flips the bean's selected flag and redraws the whole list so the toggle shows the
			// new state; the flag lives on the bean, so it survives row recycling.
			holder.selectImgv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.setSlected(!bean.isSlected());
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	public final class ViewHolder {
		public SimpleDraweeView img;
		public TextView name;
		public TextView tv_priseName;
		public TextView tv_commentName;
		public TextView title;
		public TextView time;
		public TextView tv_comment_content;
		public LinearLayout ll_comt;
		public LinearLayout ll_praise;
		public RichText iv_chat;
		public CheckBox cb_prise;
		public CheckBox cb_collect;
		public CollapsibleTextView content;
		public NOScollListView lv_commentlist;
		public NoScrollGridView gridView;

		public ImageView selectImgv;
	}

	private void showToast(String text) {
		if (mContext != null) {
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renders one post's attachments as grid cells and is created per bound row; the cells hold no
	 * click logic, which lives in the outer grid click listener.
	 */
	public class GridImageAdapter extends BaseAdapter {
		Drawable btnDrawable;
		private ArrayList<Attachment> imgurls;

		public GridImageAdapter(Context context, ArrayList<Attachment> imgurls) {
			context.getResources();
			this.imgurls = imgurls;

		}

		@Override
		public int getCount() {
			return imgurls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the attachment.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item,null);
				holder = new GridHolder();
				holder.contentImg = (ImageView) convertView
						.findViewById(R.id.contentImg);
				holder.iv_play= (ImageView) convertView
						.findViewById(R.id.iv_play);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			// Pictures load their source through Glide with a placeholder and hide the play
			// overlay. Audio shows a fixed recording image and video a black background, both with
			// the play overlay shown.
			if (imgurls.get(position).getType().equals("picture")) {
				Glide.with(mContext).load(imgurls.get(position).getSource()).placeholder(R.drawable.btn_picture).into(holder.contentImg);
				holder.iv_play.setVisibility(View.GONE);
			}else if(imgurls.get(position).getType().equals("audio")){
				Glide.with(mContext).load(R.drawable.img_sound_recording).placeholder(R.drawable.img_sound_recording).into(holder.contentImg);
				holder.iv_play.setVisibility(View.VISIBLE);
			}else if (imgurls.get(position).getType().equals("video")){
				holder.contentImg.setBackgroundColor(Color.BLACK);
				holder.iv_play.setVisibility(View.VISIBLE);
			}


			return convertView;
		}

		private class GridHolder {
			ImageView contentImg,iv_play;
		}
	}
	/**
	 * Sizes a grid to fit all rows, assuming four columns: it measures the first item of each row
	 * unconstrained and adds 15 px per row. Example: 9 items measure items 0, 4 and 8, giving 3 ×
	 * (item height + 15). The grid's layout params must be MarginLayoutParams, or the cast on the
	 * margin line throws; margins are set in raw pixels.
	 */
	public static void setListViewHeightBasedOnChildren(GridView  gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int col = 4;
			for (int i = 0; i < listAdapter.getCount(); i+=col) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight()+15; // 按每行累加总高度
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			((ViewGroup.MarginLayoutParams) params).setMargins(60, 10, 10, 10);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Codes sent by this adapter: 0 collect, 1 like, 2 comment icon, 3 uncollect, 6 avatar, 7
	 * unlike.
	 */
	public interface OnGridClickListener {
		/**
		 * 条目内的点击事件
		 *
		 * @param p    条目位置
		 * @param type 点击的操作类型
		 */
		void onGridClick(int p, int type);
	}


}
