/*
 * Binds a list of help posts to a ListView, one row per post, showing the poster's name, avatar,
 * time, title, answer count and a grid of picture, video and audio attachments. For each row,
 * getView merges the post's three attachment lists into one typed list and hands it to a nested
 * GridImageAdapter that draws the thumbnails. Tapping a cell opens a photo preview, opens a video
 * viewer, or plays audio. The shared player field makes sure only one audio clip plays at a time
 * across all rows. An optional selection icon per row toggles each post's selected flag.
 */
package com.ly.mycode.birdslife.adapter;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.HelpAttachment;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.view.CollapsibleTextView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.RichText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectHelpAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private ListView mListView;
	private List<HelpListBean> mList;
	private Context mContext;
	private boolean showActionImgv;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.what; 
		}
	};
	DisplayMetrics dm;
	private OnGridClickListener onGridClickListener;
	private CommentsAdapter commentsAdapter;
	/**
	 * The one audio Player currently running across all rows; starting a clip in any row stops the
	 * one held here first.
	 */
	private Player player;
	
	/**
	 * Called with a cell position and a type, but nothing in this adapter invokes it; the listener
	 * is only stored.
	 */
	public interface OnGridClickListener {
		void onGridClick(int pos, int type);
	}
	
	public CollectHelpAdapter(Context context, ListView listView,
			List<HelpListBean> consultBeans, OnGridClickListener onGridClickListener) {
		this.onGridClickListener = onGridClickListener;
		mInflater = LayoutInflater.from(context);
		mListView = listView;
		mContext = context;
		mList = consultBeans;
		// The constructor casts the context to Activity to read the default display metrics into
		// dm, so passing any other Context throws ClassCastException.
		dm = new DisplayMetrics(); 
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	/**
	 * Redraws every visible row so each one shows or hides its selection icon at once.
	 */
	public void setShowActionImgv(boolean showActionImgv){
		this.showActionImgv = showActionImgv;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public HelpListBean getItem(int position) {
		// Positions at or past the end give null, and getView then leaves that row unbound.
		return getCount() != 0 && mList.size() > position ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return getCount() != 0 ? position : 0;
	}

	/**
	 * Null or empty input is ignored, so this method cannot clear the rows; the old list stays
	 * shown.
	 */
	public void refreshData(List<HelpListBean> consultBeans) {
		if (consultBeans == null || consultBeans.size() == 0) {
			return;
		}
		this.mList = consultBeans;
		notifyDataSetChanged();
	}

	/**
	 * Creates an empty list when none is set, so callers get a list they can add to; getCount
	 * reads this same list.
	 */
	public List<HelpListBean> getDataList() {
		if (mList == null) {
			mList = new ArrayList<HelpListBean>();
		}
		return mList;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rebuilt on every getView call, so each row's grid and click handler see only that row's
		// attachments.
		final ArrayList<HelpAttachment> helpAttachments = new ArrayList<HelpAttachment>();
		ViewHolder holder = null;
		SimpleDateFormat myFmt1=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		// Recycled rows reuse the cached ViewHolder. Every field below must be set in both
		// branches of its check, or the previous post's data stays visible.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.collect_help_item, null);
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.detail = (ImageView) convertView.findViewById(R.id.img_detail);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.selectImgv = (ImageView) convertView.findViewById(R.id.selectImgv);
			holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);
			holder.tv_comment = (RichText) convertView.findViewById(R.id.tv_comment);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HelpListBean bean = getItem(position);
		if (bean != null) {
			holder.title.setVisibility(View.GONE);
			if (bean.getMember().getNickname() != null) {
				holder.name.setText(bean.getMember().getNickname());
			} else {
				holder.name.setText("");
			}
			if (bean.getAskTime() != null) {
				// askTime is a string of epoch milliseconds; for example "0" prints the epoch in
				// the device time zone. A non-numeric value throws NumberFormatException here.
				String time=myFmt1.format(new Date(Long.parseLong(bean.getAskTime())));
				holder.time.setText(time);
			} else {
				holder.time.setText("");
			}
			if (TextUtils.isEmpty(bean.getTitle())) {
				holder.content.setVisibility(View.GONE);
			}else {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setDesc(bean.getTitle(), TextView.BufferType.NORMAL);
			}
			if (bean.getAnswerCount() == null) {
				holder.tv_comment.setText("0");
			} else {
				holder.tv_comment.setText(bean.getAnswerCount());
			}
			holder.tv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {					

				}
			});

			// Pictures are added first, then videos, then audio. The type set on each attachment
			// object is what the grid adapter and the click handler branch on.
			if (bean.getPicList() != null&& bean.getPicList().size() > 0) {
				for(HelpAttachment attachment:bean.getPicList()){
					attachment.setType("picture");
					helpAttachments.add(attachment);
				}				
			}
			if (bean.getVideoList() != null&& bean.getVideoList().size() > 0) {
				for(HelpAttachment attachment:bean.getVideoList()){
					attachment.setType("video");
					helpAttachments.add(attachment);
				}
				
			}
			if (bean.getAudioList() != null&& bean.getAudioList().size() > 0) {
				for(HelpAttachment attachment:bean.getAudioList()){
					attachment.setType("audio");
					helpAttachments.add(attachment);
				}
				
			}
			if(helpAttachments != null&& helpAttachments.size() > 0){
				
				GridImageAdapter ia = new GridImageAdapter(mContext, helpAttachments);
				holder.gridView.setAdapter(ia);
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A one-element array lets the handler below reach the Player created
						// later in this same click.
						final Player[] ownPlayer = new Player[1];
						// Toggles the play icon of the clicked cell while audio plays
						Handler playHandler = new Handler() { 
							
							@Override
							public void handleMessage(Message msg) { 
								// view is the grid cell that was clicked, so only that cell's play
								// icon changes. Message 1 also releases the player this click started.
								ImageView play = (ImageView) view.findViewById(R.id.iv_play);
								switch (msg.what) {
								case 0:
									play.setImageResource(R.drawable.img_pause);
									break;
								case 1:
									play.setImageResource(R.drawable.img_play);
									// The shared field is cleared only if it still points to this
									// click's player, so a finished older clip never drops a newer
									// one.
									if (ownPlayer[0] != null) {
										ownPlayer[0].stop();
										if (player == ownPlayer[0]) {
											player = null;
										}
									}
									break;
								default:
									break;
								}
							}
						};
						// When this branch runs for picture taps, it collects every picture source
						// as the preview list and sets selectPosition to the matching index.
						if (helpAttachments.get(position).getType().equals("picture")) {
							int selectPosition = 0;
							ArrayList<String> pics = new ArrayList<String>();
							for(int i=0;i<helpAttachments.size();i++){
								if (helpAttachments.get(i).getType().equals("picture")) {
									pics.add(helpAttachments.get(i).getSource());
									// Pictures come first in helpAttachments, so index i also
									// indexes pics. For example, with three pictures and one
									// video, tapping position 1 gives selectPosition 1 of the
									// three paths. If sources repeat, the last match wins.
									if (helpAttachments.get(position).getSource().equals(helpAttachments.get(i).getSource())) {
										selectPosition = i;
									}
								}
							}
							
							final PhotoPreviewIntent intent = new PhotoPreviewIntent(
									mContext);
							// The preview opens at the tapped picture and hides the delete option.
							intent.setCurrentItem(selectPosition);
							intent.setPhotoPaths(pics);
							intent.setShowdel(false);
							mContext.startActivity(intent);
						}else if (helpAttachments.get(position).getType().equals("video")) {
							String url = helpAttachments.get(position).getSource();
							Uri uri = Uri.parse(url);  
						    Intent intent = new Intent(Intent.ACTION_VIEW);  
						    Log.v("URI:::::::::", uri.toString());
						    intent.setDataAndType(uri, "video/*");  
							mContext.startActivity(intent);
						}else if (helpAttachments.get(position).getType().equals("audio")) {
							// Stops whichever clip any row started before this one takes over the
							// shared field.
							if (player != null) {
								player.stop();
							}
							ownPlayer[0] = new Player(playHandler);
							player = ownPlayer[0];
							// playUrl runs on a new thread rather than the UI thread; progress
							// comes back through playHandler on the thread that created it.
							new Thread(new Runnable() {

								@Override
								public void run() {
									ownPlayer[0].playUrl(helpAttachments.get(position).getSource());	
								}
							}).start();							
						}
					}
				});
			}else {
				// Hides the grid so a recycled row does not keep the previous post's attachments.
				holder.gridView.setVisibility(View.GONE);
			}
			// The selected state is applied only while selection mode is on; the listener below is
			// attached in both modes.
			if(showActionImgv == true){
				holder.selectImgv.setVisibility(View.VISIBLE);
				holder.selectImgv.setSelected(bean.isSlected());
			}else{
				holder.selectImgv.setVisibility(View.GONE);
			}
			holder.selectImgv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the post's flag and redraws the rows so the icon reflects the new
					// state.
					bean.setSlected(!bean.isSlected());
					notifyDataSetChanged();
				}
			});
			// The avatar is loaded from the member's logo URI into the Fresco view.
			holder.img.setImageURI(bean.getMember().getLogo());
		}
		return convertView;
	}

	private void showToast(String text) {
		if (mContext != null) {
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
	}

	public final class ViewHolder {
		
		public SimpleDraweeView img;
		public TextView name;
		public ImageView detail;
		public TextView title;
		public TextView time;
		public ImageView selectImgv;
		public CollapsibleTextView content;
		public NoScrollGridView gridView;
		public RichText tv_comment;

	}
	/**
	 * Draws one cell per attachment, using the type tag set in getView to choose between a
	 * Glide-loaded picture, a recording icon, and a black video tile. Audio and video cells also
	 * show the play icon.
	 */
	public class GridImageAdapter extends BaseAdapter{
		Drawable btnDrawable;
		private ArrayList<HelpAttachment> imgurls;
		
		
		public GridImageAdapter(Context context,ArrayList<HelpAttachment> urls){
			context.getResources();
			imgurls=urls;
		}

		@Override
		public int getCount() {
			return imgurls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the outer click handler indexes helpAttachments
			// directly instead of calling this method.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if (convertView == null) {
				convertView=LayoutInflater.from(mContext).inflate(
						R.layout.img_grid_item, null);
				holder = new GridHolder();
				holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
				holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			// Pictures load asynchronously, with btn_picture shown until the image arrives. The
			// play icon is hidden because tapping a picture opens the preview.
			if (imgurls.get(position).getType().equals("picture")) {
				Glide.with(mContext)
				.load(imgurls.get(position).getSource())
				.placeholder(R.drawable.btn_picture)
		        .into(holder.contentImg);
				holder.iv_play.setVisibility(View.GONE);
			}else if (imgurls.get(position).getType().equals("audio")) {
				holder.contentImg.setImageResource(R.drawable.img_sound_recording);
				holder.iv_play.setVisibility(View.VISIBLE);
			}else if (imgurls.get(position).getType().equals("video")) {
				// Video cells show no frame, only a black background with the play icon over it.
				holder.contentImg.setBackgroundColor(Color.BLACK);
				holder.iv_play.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		/**
		 * Caches both image views per cell so recycled cells skip findViewById.
		 */
		private class GridHolder{
			ImageView contentImg;
			ImageView iv_play;
		}
	
	}

}
