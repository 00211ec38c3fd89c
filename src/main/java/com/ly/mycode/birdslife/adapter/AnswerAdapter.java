/*
 * Lists answers in a ListView. Each row shows the author, logo, time, collapsible content, a chat
 * button and a grid of attachments. getView merges the answer's picture, video and audio lists
 * into one tagged list for the inner GridImageAdapter. Tapping an attachment opens a photo preview
 * or the system video player, or plays the audio. All rows share the single player field: a new
 * clip stops the previous one, and a clip's Handler clears the field only while it still holds
 * that clip's player.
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
import com.ly.mycode.birdslife.dataBean.HelpAnswer;
import com.ly.mycode.birdslife.dataBean.HelpAttachment;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.CollapsibleTextView;
import com.ly.mycode.birdslife.view.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnswerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<HelpAnswer> mList;
    private ListView mListView;
    private DisplayMetrics dm;

    /**
     * context must be an Activity, because it is cast to one to read the window's display metrics.
     */
    public AnswerAdapter(Context context, ListView listView, List<HelpAnswer> consultBeans) {
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mContext = context;
        mList = consultBeans;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    @Override
    public HelpAnswer getItem(int position) {
        // Out-of-range positions return null instead of throwing, and getView then leaves the row
        // unbound.
        return (getCount() != 0 && (mList.size() > position)) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (getCount() != 0) ? position : 0;
    }

    //更新数据
    public void refreshData(List<HelpAnswer> consultBeans) {
        // A null or empty list is ignored, so this call keeps the rows already shown.
        if (consultBeans == null || consultBeans.size() == 0) {
            return;
        }
        mList = consultBeans;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first need. The returned list is the one the adapter reads.
     */
    public List<HelpAnswer> getDataList() {
        if (mList == null) {
            mList = new ArrayList<HelpAnswer>();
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
        // Rebuilt on every call, so the grid holds only this answer's attachments.
        final ArrayList<HelpAttachment> helpAttachments=new ArrayList<>();
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.answer_list_item, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.chat = (TextView) convertView.findViewById(R.id.chat);
            holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            // A recycled row: each field below is set or hidden again, so values from another
            // answer do not remain.
            holder = (ViewHolder) convertView.getTag();
        }

        final HelpAnswer bean = getItem(position);
        if (bean != null) {
            if (bean.getMemberName() != null) {
                holder.name.setText(bean.getMemberName());
            } else {
                holder.name.setText("");
            }
            if (bean.getAnswerTime() != null) {
                // answerTime holds epoch milliseconds as a string; Long.parseLong throws on
                // non-numeric text.
                String time = myFmt1.format(new Date(Long.parseLong(bean.getAnswerTime())));
                holder.time.setText(time);
            } else {
                holder.time.setText("");
            }
            // Setting a new listener replaces the one left by the recycled row's earlier answer.
            holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(bean.getUsername())) {
                        showToast("暂无聊天id");
                        return;
                    }
                    // Compares with the username kept in shared preferences, which stops a user
                    // from chatting with themselves.
                    if (bean.getUsername().equals(SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""))) {
                        showToast("不能和自己聊天");
                        return;
                    }
                    Intent intent = new Intent(mContext, EcChatActivity.class);
                    intent.putExtra("userId", bean.getUsername());
                    mContext.startActivity(intent);
                }
            });
            if (TextUtils.isEmpty(bean.getContent())) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setDesc(bean.getContent(), TextView.BufferType.NORMAL);
            }
            if (bean.getPicList() != null && bean.getPicList().size() > 0) {
                    for (HelpAttachment p :
                            bean.getPicList()) {
                        // Tags are written onto the answer's own attachment objects, and they
                        // decide both the grid icon and the tap action. The order is pictures,
                        // then videos, then audio: with 2 pictures and 1 audio clip, the clip is
                        // at grid position 2.
                        p.setType("picture");
                        helpAttachments.add(p);
                    }

            }
            if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                for (HelpAttachment p :
                        bean.getVideoList()) {
                    p.setType("video");
                    helpAttachments.add(p);
                }
            }
            if (bean.getAudioList() != null && bean.getAudioList().size() > 0) {
                for (HelpAttachment p :
                        bean.getAudioList()) {
                    p.setType("audio");
                    helpAttachments.add(p);
                }
            }
            if (helpAttachments != null && helpAttachments.size() > 0) {
                GridImageAdapter ia = new GridImageAdapter(mContext, helpAttachments);
                holder.gridView.setAdapter(ia);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int gridPosition, long id) {
                        // Holds the player started by this tap, so its Handler can tell whether
                        // the shared field still points to it.
                        final Player[] own = new Player[1];
                        // Message 0 shows the pause icon. Message 1 shows the play icon and stops
                        // and clears the shared player only if it is still this tap's, so an old
                        // clip's end cannot stop a newer one.
                        Handler playHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // view is the grid cell that was tapped; its play icon is looked
                                // up when each message arrives.
                                ImageView play = (ImageView) view.findViewById(R.id.iv_play);
                                switch (msg.what) {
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
                                    default:
                                        break;
                                }
                            }
                        };
                        if (helpAttachments.get(gridPosition).getType().equals("picture")) {
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                            // The preview holds only the tapped photo, with deletion turned off.
                            intent.setCurrentItem(0);
                            ArrayList<String> pics=new ArrayList<>();
                            pics.add(helpAttachments.get(gridPosition).getSource());
                            intent.setPhotoPaths(pics);
                            intent.setShowdel(false);
                            mContext.startActivity(intent);
                        } else if (helpAttachments.get(gridPosition).getType().equals("video")) {
                            String url = helpAttachments.get(gridPosition).getSource();
                            Uri uri = Uri.parse(url);
                            //调用系统自带的播放器
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::", uri.toString());
                            i.setDataAndType(uri, "video/*");
                            mContext.startActivity(i);
                        } else if (helpAttachments.get(gridPosition).getType().equals("audio")) {
                            // Only one clip plays at a time; the previous player is stopped before
                            // it is replaced.
                            if (player != null) {
                                player.stop();
                            }
                            final Player audioPlayer = new Player(playHandler);
                            own[0] = audioPlayer;
                            player = audioPlayer;
                            // playUrl runs on a new thread, so the UI thread stays free while the
                            // URL loads.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    audioPlayer.playUrl(helpAttachments.get(gridPosition).getSource());
                                }
                            }).start();
                        }

                    }
                });
            } else {
                holder.gridView.setVisibility(View.GONE);
            }
            holder.img.setImageURI(bean.getMemberLogo());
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
        public TextView time;
        public TextView chat;
        public CollapsibleTextView content;
        public NoScrollGridView gridView;
    }

    /**
     * Draws one cell per tagged attachment. getItem returns the position, not the attachment.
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item_small, null);
                holder = new GridHolder();
                holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }
            // Pictures load through Glide with a placeholder and hide the play icon. Audio shows a
            // recording icon and video a black cell, both with the play icon shown.
            if (imgurls.get(position).getType().equals("picture")) {
                Glide.with(mContext).load(imgurls.get(position).getSource()).placeholder(R.drawable.btn_picture).into(holder.contentImg);
                holder.iv_play.setVisibility(View.GONE);
            } else if (imgurls.get(position).getType().equals("audio")) {
                holder.contentImg.setImageResource(R.drawable.img_sound_recording);
                holder.iv_play.setVisibility(View.VISIBLE);
            } else if (imgurls.get(position).getType().equals("video")) {
                holder.contentImg.setImageDrawable(null);
                holder.contentImg.setBackgroundColor(Color.BLACK);
                holder.iv_play.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class GridHolder {
            ImageView contentImg;
            ImageView iv_play;
        }
    }

    /**
     * The one Player playing across all rows, or null. Only the latest audio tap sets it, and only
     * that tap's own Handler clears it.
     */
    private  Player player;
    Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:

                        break;
                    case 1:

                        break;
                    default:
                        break;

                }

            }

        };

}
