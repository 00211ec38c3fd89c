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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater; // 为适配器绑定布局
    /**
     * 视图容器
     */
    private ListView mListView;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据集
     */
    private List<HelpListBean> mList;
    /**
     * 获取屏幕宽度
     */
    private DisplayMetrics dm;
    private OnGridClickListener onGridClickListener;

    /**
     * Audio player most recently started from any row's grid. A new audio tap stops it before
     * replacing it, and its own completion message clears it.
     */
    private Player player;

    /**
     * The context must be an Activity, because its window manager is read here to fill dm; any
     * other Context fails the cast.
     */
    public QuestionAdapter(Context context, ListView listView, List<HelpListBean> consultBeans,
                           OnGridClickListener onGridClickListener) {
        this.onGridClickListener = onGridClickListener;
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mContext = context;
        mList = consultBeans;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;

    }

    @Override
    public HelpListBean getItem(int position) {
        // Positions at or past the end of the list give null, and getView then leaves that row's
        // views unfilled.
        if (getCount() == 0 || mList.size() <= position) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, or 0 when there are no rows.
        return getCount() == 0 ? 0 : position;
    }

    public void refreshData(List<HelpListBean> consultBeans) {
        // A null or empty list is ignored, so the rows already shown stay on screen. A non-empty
        // list replaces the reference and triggers a redraw.
        if (consultBeans == null || consultBeans.size() == 0) {
            return;
        }
        mList = consultBeans;
        notifyDataSetChanged();
    }

    public List<HelpListBean> getDataList() {
        // Creates an empty list on first need so callers never get null. The adapter's own list is
        // returned, so edits to it show up after the next notifyDataSetChanged.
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
        // Rebuilt on every call and captured by this row's click listener, so each click indexes
        // the attachments of the post bound at that time.
        final ArrayList<HelpAttachment> helpAttachments = new ArrayList<>();
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.quest_item, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*
         * 设置数据
         */
        HelpListBean bean = getItem(position);
        if (bean != null) {
            if (bean.getTitle() != null) {
                holder.title.setText(bean.getTitle());
            } else {
                holder.title.setText("");
            }
            // Expects every bean to carry a member object, which is read here for the nickname and
            // later for the avatar.
            if (bean.getMember().getNickname() != null) {
                holder.name.setText(bean.getMember().getNickname());
            } else {
                holder.name.setText("");
            }
            if (bean.getAskTime() != null) {
                // askTime holds epoch milliseconds as a decimal string and is formatted in the
                // device time zone. For example, "0" becomes 1970/01/01 00:00 in UTC, and a
                // non-numeric string throws NumberFormatException.
                String time = myFmt1.format(new Date(Long.parseLong(bean.getAskTime())));
                holder.time.setText(time);
            } else {
                holder.time.setText("");
            }
            // Null or empty content hides the text view entirely rather than showing a blank line.
            if (TextUtils.isEmpty(bean.getContent())) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setDesc(bean.getContent(), TextView.BufferType.NORMAL);
            }
            // Attachments are tagged with their kind and appended in a fixed order: pictures, then
            // videos, then audio. With two pictures, one video and one clip, grid positions 0 and
            // 1 are pictures, 2 is the video and 3 the audio. setType changes the bean's own
            // attachment objects.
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
                // A fresh grid adapter is set on each bind, so a recycled row never shows the
                // previous post's attachments.
                GridImageAdapter ia = new GridImageAdapter(mContext, helpAttachments);
                holder.gridView.setAdapter(ia);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        // Holds the Player made by this click, so the handler can tell it apart
                        // from one started later by another tap.
                        final Player[] own = new Player[1];
                        // Created during the click, so it runs on the UI thread and can change the
                        // tapped cell's play icon.
                        Handler playHandler = new Handler() {
                            public void handleMessage(android.os.Message msg) {

                                ImageView play = (ImageView) view
                                        .findViewById(R.id.iv_play);
                                switch (msg.what) {
                                    // A message with what 0 shows the pause icon while the clip
                                    // plays.
                                    case 0:
                                        play.setImageResource(R.drawable.img_pause);
                                        break;
                                    // A message with what 1 restores the play icon. It stops and
                                    // clears the shared player only if that player is still this
                                    // click's own, so a newer clip keeps running.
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
                        //跳转OR播放
                        if (helpAttachments.get(position).getType().equals("picture")) {
                            // Previews only the tapped picture as a one-item list starting at
                            // index 0, with deleting turned off.
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                            intent.setCurrentItem(0);
                            ArrayList<String> pics = new ArrayList<>();
                            pics.add(helpAttachments.get(position).getSource());
                            intent.setPhotoPaths(pics);
                            intent.setShowdel(false);
                            mContext.startActivity(intent);
                        } else if (helpAttachments.get(position).getType().equals("video")) {
                            String url = helpAttachments.get(position).getSource();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::", uri.toString());
                            intent.setDataAndType(uri, "video/*");
                            mContext.startActivity(intent);
                        } else if (helpAttachments.get(position).getType().equals("audio")) {
                            // Stops whatever clip is playing before a new Player takes its place
                            // in the shared field.
                            if (player != null) {
                                player.stop();
                            }
                            own[0] = new Player(playHandler);
                            player = own[0];
                            // playUrl is called on a new thread rather than the UI thread, and the
                            // Player reports back through playHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    own[0].playUrl(helpAttachments.get(position).getSource());
                                }
                            }).start();
                        }
                    }
                });
            } else {
                // With no attachments, the grid is hidden.
                holder.gridView.setVisibility(View.GONE);
            }
            holder.img.setImageURI(bean.getMember().getLogo());
        }
        return convertView;
    }

    private void showToast(String text) {
        if (mContext != null) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip repeated findViewById
     * calls.
     */
    public final class ViewHolder {
        public SimpleDraweeView img;
        public TextView name;
        public TextView title;
        public CollapsibleTextView content;
        public TextView time;
        public NoScrollGridView gridView;
    }

    private CommentsAdapter commentsAdapter;
    //获取适配器   图片
    public class GridImageAdapter extends BaseAdapter {
        Drawable btnDrawable;
        private ArrayList<HelpAttachment> imgurls;

        /**
         * Keeps a reference to the given list, and cells are drawn in that list's order.
         */
        public GridImageAdapter(Context c, ArrayList<HelpAttachment> imgurls) {
            c.getResources();
            this.imgurls = imgurls;
        }

        @Override
        public int getCount() {
            return imgurls.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the attachment; the click handler reads
            // helpAttachments directly instead.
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
                convertView = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item,
                        null);
                holder = new GridHolder();
                holder.contentImg = (ImageView) convertView.findViewById(R.id.contentImg);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            // Pictures load through Glide with a placeholder and no play badge. Audio shows a
            // fixed recording icon and video a black tile, both with the iv_play badge that
            // playHandler later switches.
            if (imgurls.get(position).getType().equals("picture")) {
                Glide.with(mContext)
                        .load(imgurls.get(position).getSource())
                        .placeholder(R.drawable.btn_picture)
                        .into(holder.contentImg);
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
            ImageView contentImg;
            ImageView iv_play;
        }
    }

    /**
     * Receives the list row position and the grid cell position of a tapped attachment.
     */
    public interface OnGridClickListener {
        public void onGridClick(int parentPosition, int childPosition);
    }
}
