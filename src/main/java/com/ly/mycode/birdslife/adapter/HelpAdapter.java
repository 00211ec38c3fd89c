/*
 * Lists help requests in a ListView. Each row shows the asker's avatar, nickname, formatted ask
 * time, collapsible title text, answer count and a grid of attachments. For each row, getView
 * merges the bean's picture, video and audio lists into one typed list, which feeds an inner
 * GridImageAdapter and the grid's click handling. Tapping a picture opens a preview of all the
 * row's pictures, and a video is handed to an external viewer. Audio plays through one Player
 * shared by the whole adapter, so starting a clip stops the previous one.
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

public class HelpAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private CommentsAdapter commentsAdapter;

    private Context mContext;

    private ListView mListView;
    /**
     * The Player in use across all rows. It is replaced on each audio tap and cleared when its own
     * finish message arrives.
     */
    private Player player;

    private List<HelpListBean> mList;
    private OnGridClickListener onGridClickListener;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;

            }
        }
    };
    /**
     * Filled with the screen's display metrics in the constructor.
     */
    private DisplayMetrics dm;

    /**
     * The context must be an Activity, because its window manager is read through a cast that
     * throws ClassCastException otherwise. The list is kept by reference, not copied.
     */
    public HelpAdapter(Context context, ListView listView, List<HelpListBean> consultBeans,
                       OnGridClickListener onGridClickListener) {
        this.onGridClickListener = onGridClickListener;
        this.mInflater = LayoutInflater.from(context);
        mListView = listView;
        mContext = context;
        mList = consultBeans;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public HelpListBean getItem(int position) {
        // Returns null rather than throwing when there is no data or the position is past the end
        // of the list.
        return getCount() == 0 ? null : (mList.size() > position ? mList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return getCount() == 0 ? 0 : position;
    }

    /*
    * 重新设置数组并刷新界面
**/
    public void refreshData(List<HelpListBean> consultBeans) {
        // Null or empty input is ignored, so this method cannot clear the list. A non-empty list
        // replaces the current one by reference.
        if (consultBeans != null && consultBeans.size() != 0) {
            mList = consultBeans;
            this.notifyDataSetChanged();
        }
    }

    /*
        * 获取全部数据
        **/
    public List<HelpListBean> getDataList() {
        // Creates an empty list on first use if none was given, so callers always get the
        // adapter's own non-null list and may add to it before notifying.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String time;
        // Built anew on every bind and captured by the grid's click listener, so each row's taps
        // index the attachments of the bean that row showed when it was bound.
        final ArrayList<HelpAttachment> helpAttachments = new ArrayList<>();
        final SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.help_circle_item, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.detail = (ImageView) convertView.findViewById(R.id.img_detail);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);
            holder.tv_comment = (RichText) convertView.findViewById(R.id.tv_comment);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If bean is null, nothing below runs, and a recycled row keeps whatever it showed before.
        final HelpListBean bean = getItem(position);
        if (bean != null) {
            holder.title.setVisibility(View.GONE);
            // getMember() must be non-null here and again for the avatar below; only the nickname
            // is checked for null.
            if (bean.getMember().getNickname() != null) {
                holder.name.setText(bean.getMember().getNickname());
            } else {
                holder.name.setText("");
            }

            if (bean.getAskTime() != null) {
                // The ask time is held as epoch milliseconds in a string and formatted in the
                // device's time zone. A non-numeric string makes Long.parseLong throw
                // NumberFormatException.
                time = myFmt1.format(new Date(Long.parseLong(bean.getAskTime())));
                holder.time.setText(time);
            } else {
                holder.time.setText("");
            }
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setDesc(bean.getTitle(), TextView.BufferType.NORMAL);
            }

            // A missing answer count is shown as "0".
            if (bean.getAnswerCount() == null) {
                holder.tv_comment.setText("0");
            } else {
                holder.tv_comment.setText(bean.getAnswerCount());
            }
            holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            // Attachments are merged in a fixed order: pictures first, then videos, then audio.
            // Each one's type is written onto the bean's own object so the grid can tell them
            // apart. For example, with 2 pictures, 1 video and 1 audio, grid positions 0–1 are
            // pictures, 2 is the video and 3 is the audio.
            if (bean.getPicList() != null && bean.getPicList().size() > 0) {
                for (HelpAttachment attachment : bean.getPicList()) {
                    attachment.setType("picture");
                    helpAttachments.add(attachment);
                }


            }
            if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                for (HelpAttachment attachment : bean.getVideoList()) {
                    attachment.setType("video");
                    helpAttachments.add(attachment);
                }

            }
            if (bean.getAudioList() != null && bean.getAudioList().size() > 0) {
                for (HelpAttachment attachment : bean.getAudioList()) {
                    attachment.setType("audio");
                    helpAttachments.add(attachment);
                }
            }

            if (helpAttachments != null && helpAttachments.size() > 0) {
                // A fresh grid adapter is made on each bind; the grid is hidden below when the row
                // has no attachments.
                GridImageAdapter ia = new GridImageAdapter(mContext, helpAttachments);
                holder.gridView.setAdapter(ia);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, final View v, final int gridPosition, long id) {
                        // A one-element array lets the handler see the Player created for this
                        // tap. The handler compares it with the shared player, so a late message
                        // from an older clip does not stop a newer one.
                        final Player[] own = new Player[1];
                        // Created inside the click callback, so it runs on the UI thread's looper.
                        // Messages from Player update this cell's play icon.
                        Handler playHandler = new Handler() {
                            @Override
                            public void handleMessage(android.os.Message msg) {
                                ImageView play = (ImageView) v.findViewById(R.id.iv_play);
                                switch (msg.what) {
                                    // Message 0 switches this cell to the pause icon. Message 1
                                    // restores the play icon and, if this tap's player is still
                                    // the current one, stops it and drops it.
                                    case 0:

                                        play.setImageResource(R.drawable.img_pause);

                                        break;
                                    case 1:
                                        play.setImageResource(R.drawable.img_play);

                                        if (player != null && player == own[0]) {
                                            player.stop();
                                            player = null;
                                        }
                                        break;
                                }
                            }
                        };

                        if (helpAttachments.get(gridPosition).getType().equals("picture")) {
                            // Pictures come first in helpAttachments, so a picture's index i
                            // equals its index in pics; tapping the second of three pictures gives
                            // selectPosition 1. Matching is by source, so when two pictures share
                            // a source the last match wins.
                            int selectPosition = 0;
                            ArrayList<String> pics = new ArrayList<>();
                            for (int i = 0; i < helpAttachments.size(); i++) {

                                if (helpAttachments.get(i).getType().equals("picture")) {
                                    pics.add(helpAttachments.get(i).getSource());
                                    if (helpAttachments.get(gridPosition).getSource().equals(helpAttachments.get(i).getSource())) {
                                        selectPosition = i;
                                    }
                                }


                            }
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                            intent.setCurrentItem(selectPosition);
                            intent.setPhotoPaths(pics);
                            intent.setShowdel(false);
                            mContext.startActivity(intent);

                        } else if (helpAttachments.get(gridPosition).getType().equals("video")) {
                            String url = helpAttachments.get(gridPosition).getSource();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::", uri.toString());
                            intent.setDataAndType(uri, "video/*");
                            mContext.startActivity(intent);

                        } else if (helpAttachments.get(gridPosition).getType().equals("audio")) {
                            // Only one clip plays at a time: the current player is stopped before
                            // the new one takes its place.
                            if (player != null) {
                                player.stop();
                            }
                            final Player newPlayer = new Player(playHandler);
                            own[0] = newPlayer;
                            player = newPlayer;
                            // playUrl runs on a new thread so the call does not block the UI
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    newPlayer.playUrl(helpAttachments.get(gridPosition).getSource());
                                }
                            }).start();

                        }
                    }
                });
            } else {
                holder.gridView.setVisibility(View.GONE);
            }
            // The avatar is loaded from the member's logo URI.
            holder.img.setImageURI(bean.getMember().getLogo());



        }
        return convertView;
    }

    /**
     * Grid adapter for one row's attachments. It reads the type that getView sets, so each entry
     * must be typed before this adapter binds it.
     */
    public class GridImageAdapter extends BaseAdapter {

        private ArrayList<HelpAttachment> imgurls;
        Drawable btnDrawable;

        public GridImageAdapter(Context context, ArrayList<HelpAttachment> imgurls) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item, null);
                holder = new GridHolder();

                holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }
            // Pictures load through Glide with a placeholder and no play overlay. Audio shows a
            // fixed recording image and video a black background, both with the play overlay that
            // the audio handler switches between play and pause.
            if (imgurls.get(position).getType().equals("picture")) {
                Glide.with(mContext).load(imgurls.get(position).getSource()).placeholder(R.drawable.btn_picture).into(holder.contentImg);
                holder.iv_play.setVisibility(View.GONE);

            } else if (imgurls.get(position).getType().equals("audio")) {
                holder.contentImg.setImageResource(R.drawable.img_sound_recording);
                holder.iv_play.setVisibility(View.VISIBLE);

            } else if (imgurls.get(position).getType().equals("video")) {
                holder.contentImg.setBackgroundColor(Color.BLACK);
                holder.iv_play.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class GridHolder {

            private ImageView contentImg;
            private ImageView iv_play;
        }
    }


    public final class ViewHolder {
        public SimpleDraweeView img;
        public TextView name;
        public TextView time;
        public ImageView detail;
        public TextView title;
        public CollapsibleTextView content;
        public NoScrollGridView gridView;
        public RichText tv_comment;

    }

    /**
     * Does nothing when the context is null.
     */
    private void showToast(String text) {
        if (mContext != null) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }


    public interface OnGridClickListener {
        void onGridClick(int position, int index);


    }

}
