/*
 * Shows help posts in a ListView: poster avatar, nickname, ask time, collapsible title text,
 * answer count and a grid of attachments. Each bind gathers the post's pictures, videos and audio
 * into one typed list. A nested grid adapter draws that list, and a grid click opens a photo
 * preview, hands a video URL to another app, or plays audio. One player field is shared by all
 * rows, so a new audio tap stops the previous one. A selection mode, switched by
 * setShowActionImgv, shows a toggle per row that flips the bean's selected flag.
 */
package com.ly.mycode.birdslife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class FabuHelpAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HelpListBean> mList;
    private DisplayMetrics dm;
    private ListView mListView;
    private CommentsAdapter commentsAdapter;
    /**
     * Holds the audio player that is currently playing, whichever row started it; it is replaced
     * on each audio tap and cleared when the current tap's handler gets message 1.
     */
    private Player player;

    /**
     * Changing the mode refreshes the list, so every visible row re-runs getView and shows or
     * hides its selection toggle.
     */
    public void setShowActionImgv(boolean showActionImgv) {
        this.showActionImgv = showActionImgv;
        notifyDataSetChanged();
    }

    private boolean showActionImgv;

    public static interface OnGridClickListener {
        public void onGridClick(int postion, int postion1);
    }

    private OnGridClickListener onGridClickListener;


    public FabuHelpAdapter(Context context, ListView listView,
                           List<HelpListBean> consultBeans, OnGridClickListener onGridClickListener) {
        this.onGridClickListener = onGridClickListener;
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mContext = context;
        mList = consultBeans;
        // The context must be an Activity, or this cast throws ClassCastException; dm is then
        // filled with the default display's metrics.
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else
            return 0;
    }

    @Override
    public HelpListBean getItem(int position) {

        // Positions past the end return null rather than throwing, and getView then returns the
        // row without binding anything.
        if (getCount() != 0 && mList.size() > position) {
            return mList.get(position);
        } else
            return null;

    }

    @Override
    public long getItemId(int position) {
        if (getCount() != 0) {
            return position;
        } else
            return 0;
    }

    /**
     * Null or empty input is ignored, so the list cannot be emptied through this method; otherwise
     * the caller's list itself becomes the backing list.
     */
    public void refreshData(List<HelpListBean> consultBeans) {
        if (consultBeans != null && consultBeans.size() != 0) {
            mList = consultBeans;
            notifyDataSetChanged();
        }
    }


    /**
     * Creates an empty list on first use, so callers never get null; the result is the live
     * backing list, so changes to it show only after notifyDataSetChanged.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rebuilt on every bind, and final so the grid click listener below keeps this row's
        // attachments.
        final ArrayList<HelpAttachment> helpAttachments = new ArrayList<>();

        SimpleDateFormat myFmt1 = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm");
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

            holder.gridView = (NoScrollGridView) convertView
                    .findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HelpListBean bean = getItem(position);
        if (bean != null) {
            holder.title.setVisibility(View.GONE);
            // getMember() is assumed non-null here and again for the avatar at the end of the
            // bind.
            if (bean.getMember().getNickname() != null)
                holder.name.setText(bean.getMember().getNickname());
            else
                holder.name.setText("");
            if (bean.getAskTime() != null) {
                // askTime is a string of epoch milliseconds; a non-numeric value makes parseLong
                // throw, and the date is formatted in the device's default time zone.
                String time = myFmt1.format(new Date(Long.parseLong(bean.getAskTime())));
                holder.time.setText(time);
            } else {
                holder.time.setText("");
            }
            // The title text goes into the collapsible content view, while the separate title view
            // is always hidden above.
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.content.setVisibility(View.GONE);
            } else {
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
            // The order is pictures, then videos, then audio; setType tags the bean's own
            // attachment objects, and both the grid adapter and the click handler branch on that
            // tag.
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
                // A fresh grid adapter is made on each bind, so a recycled row never shows another
                // post's attachments.
                GridImageAdapter ia = new GridImageAdapter(mContext,
                        helpAttachments);
                holder.gridView.setAdapter(ia);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        final Handler playHandler;
                        final Player[] tapPlayer = new Player[1];
                        // Message 0 switches the tapped cell's icon to pause. Message 1 switches
                        // it back to play and stops and releases this tap's player if it is still
                        // the current one.
                        playHandler = new Handler() {
                            public void handleMessage(Message msg) {
                                ImageView play = (ImageView) view.findViewById(R.id.iv_play);
                                switch (msg.what) {
                                    // playback started
                                    case 0:
                                        play.setImageResource(R.drawable.img_pause);
                                        break;

                                    // playback stopped
                                    case 1:
                                        play.setImageResource(R.drawable.img_play);
                                        // The identity check means a stop message from an earlier
                                        // tap does nothing once a later tap has put a new player
                                        // in the shared field.
                                        if (tapPlayer[0] != null && player == tapPlayer[0]) {
                                            player.stop();
                                            player = null;
                                        }
                                        break;
                                }
                            }
                        };
                        if (helpAttachments.get(position).getType().equals("picture")) {
                            int selectPosition = 0;
                            ArrayList<String> pics = new ArrayList<>();
                            // Pictures are added to the list first, so a picture's index i in
                            // helpAttachments equals its index in pics. For [p1, p2, v1] and a tap
                            // on p2, pics is [p1, p2] and selectPosition is 1; if two pictures
                            // share a source, the last one wins.
                            for (int i = 0; i < helpAttachments.size(); i++) {
                                if (helpAttachments.get(i).getType().equals("picture")) {
                                    pics.add(helpAttachments.get(i).getSource());
                                    if (helpAttachments.get(position).getSource().equals(helpAttachments.get(i).getSource())) {
                                        selectPosition = i;
                                    }
                                }
                            }
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                            intent.setCurrentItem(selectPosition);
                            intent.setPhotoPaths(pics);
                            intent.setShowdel(false);
                            mContext.startActivity(intent);
                        } else if (helpAttachments.get(position).getType().equals("video"))

                        {
                            String url = helpAttachments.get(position).getSource();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::", uri.toString());
                            intent.setDataAndType(uri, "video/*");
                            mContext.startActivity(intent);
                        } else if (helpAttachments.get(position).getType().equals("audio")) {
                            // Stopping the previous player first means at most one audio
                            // attachment in the whole list plays at a time.
                            if (player != null) {
                                player.stop();
                            }
                            final Player newPlayer = new Player(playHandler);
                            // tapPlayer ties this player to this tap's handler, so message 1 can
                            // tell whether it is still current.
                            tapPlayer[0] = newPlayer;
                            player = newPlayer;
                            // playUrl runs on a new thread instead of the main thread; the player
                            // reports back through playHandler.
                            new Thread(new Runnable() {
                                public void run() {
                                    newPlayer.playUrl(helpAttachments.get(position).getSource());
                                }
                            }).start();
                        }
                    }
                });
            } else {
                holder.gridView.setVisibility(View.GONE);

            }
            // The toggle's selected state is read from the bean, so it stays correct when rows are
            // recycled.
            if (showActionImgv) {
                holder.selectImgv.setVisibility(View.VISIBLE);
                holder.selectImgv.setSelected(bean.isSlected());
            } else {
                holder.selectImgv.setVisibility(View.GONE);
            }
            // The listener is set even while the toggle is hidden; a click flips the bean's flag
            // and refreshes the list, which redraws the toggle.
            holder.selectImgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSlected(!bean.isSlected());
                    notifyDataSetChanged();
                }
            });
            holder.img.setImageURI(bean.getMember().getLogo());
        }

        return convertView;
    }

    /**
     * Caches one row's views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public final class ViewHolder {
        public SimpleDraweeView img;
        public NoScrollGridView gridView;
        public TextView name;
        public TextView title;
        public CollapsibleTextView content;
        public TextView time;
        public ImageView detail;
        public RichText tv_comment;
        public ImageView selectImgv;

    }

    private void showToast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws one cell per attachment, choosing the cell's look from the type tag set in getView.
     */
    public class GridImageAdapter extends BaseAdapter {
        private ArrayList<HelpAttachment> imgurls;
        Drawable btnDrawable;

        public GridImageAdapter(Context context, ArrayList<HelpAttachment> imgurls) {
            context.getResources();
            this.imgurls = imgurls;
        }

        public int getCount() {
            return imgurls.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the attachment.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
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
            // Pictures load through Glide with a placeholder and hide the play overlay; audio
            // shows a fixed recording icon and video a black background, and both show the
            // overlay.
            if (imgurls.get(position).getType().equals("picture"))

            {
                Glide.with(mContext).load(imgurls.get(position).getSource())
                        .placeholder(R.drawable.btn_picture)
                        .into(holder.contentImg);
                holder.iv_play.setVisibility(View.GONE);
            } else if (imgurls.get(position).getType().equals("audio")) {
                holder.contentImg.setImageResource(R.drawable.img_sound_recording);
                holder.iv_play.setVisibility(View.VISIBLE);
            } else if (imgurls.get(position).getType().equals("video"))

            {
                holder.contentImg.setBackgroundColor(0xff000000);
                holder.iv_play.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class GridHolder {
            private ImageView contentImg;
            private ImageView iv_play;
        }
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;

        }
    };


}
