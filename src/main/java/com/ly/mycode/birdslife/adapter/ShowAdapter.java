/*
 * Adapts a list of TopicBean posts into feed rows for a ListView, reusing each row's views through
 * a ViewHolder and filling in author, time, description, like and collect state, liker names,
 * attachment grid and nested comments. User actions are not handled here but forwarded as an
 * integer action code through OnGridClickListener, while tapping an attachment opens a photo
 * preview, an external video viewer or an in-place audio Player. A single player field is shared
 * across all rows, so starting audio in any cell stops whatever was playing. GridImageAdapter
 * renders each post's attachments, and the static helper sizes a four-column grid from its
 * children.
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

public class ShowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<TopicBean> mList;
    private ListView mListView;
    private OnGridClickListener onGridClickListener;
    private CommentsAdapter commentsAdapter;
    private DisplayMetrics dm;
    private Player player;
    private String comment_str;
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The context is cast to Activity here and to BaseCompatActivity in the click handlers, so it
     * must be an activity of that type; the window's display metrics are copied into dm.
     */
    public ShowAdapter(Context context, ListView listView, List<TopicBean> consultBeans, OnGridClickListener onGridClickListener) {
        super();
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mContext = context;
        this.onGridClickListener = onGridClickListener;
        mList = consultBeans;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public int getCount() {
        // Yields 0 for both a null and an empty list, so callers never need to check mList
        // themselves.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    @Override
    public TopicBean getItem(int position) {
        // Returns null rather than throwing when position is at or past the end, which getView
        // relies on by skipping all binding for a null bean.
        return (getCount() != 0 && mList.size() > position) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return getCount() != 0 ? position : 0;
    }

    /**
     * A null or empty list is ignored and the old data stays on screen, so this method cannot be
     * used to clear the feed.
     */
    public void refreshData(List<TopicBean> consultBeans) {
        if (null != consultBeans && consultBeans.size() != 0) {
            mList = consultBeans;
            notifyDataSetChanged();
        }
    }

    /**
     * Hands back the live list, creating an empty one on first use, so callers that add to it must
     * call notifyDataSetChanged to show the change.
     */
    public List<TopicBean> getDataList() {
        if (mList == null)
            mList = new ArrayList<TopicBean>();
        return mList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Builds or recycles a row and binds every view from the bean; because rows are reused, most
     * views are set in both branches (visible and gone, checked and unchecked) so state from a
     * previous row does not leak in.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new formatter is created on every call; pattern output is like 2020/01/31 09:05 in the
        // device's default time zone.
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.class_circle_item2, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.title.setVisibility(View.GONE);// 隐藏标题
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);
            holder.ll_comt = (LinearLayout) convertView.findViewById(R.id.ll_comt);
            holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.tv_priseName = (TextView) convertView.findViewById(R.id.tv_priseName);
            holder.iv_chat = (RichText) convertView.findViewById(R.id.iv_chat);
            holder.cb_prise = (CheckBox) convertView.findViewById(R.id.cb_prise);
            holder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
            holder.lv_commentlist = (NOScollListView) convertView.findViewById(R.id.topic_commentlist);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            // Storing the holder in the tag lets the else branch skip all findViewById lookups for
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TopicBean bean = getItem(position);
        if (bean != null) {
            if (bean.getNickName() != null)
                holder.name.setText(bean.getNickName());

            if (bean.getReleaseTime() != null) {
                // releaseTime is treated as milliseconds since the epoch in string form; a
                // non-numeric value makes Long.parseLong throw NumberFormatException.
                String time = myFmt1.format(new Date(Long.parseLong(bean.getReleaseTime())));
                holder.time.setText(time);
            }
            if (!TextUtils.isEmpty(bean.getDescription())) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setDesc(bean.getDescription(), TextView.BufferType.NORMAL);
            } else {
                holder.content.setVisibility(View.GONE);
            }
            holder.iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 2 tells the listener the comment button of this row was tapped.
                    onGridClickListener.onGridClick(position, 2);
                }
            });
            // The current user id comes from shared preferences, with an empty string when none is
            // stored.
            String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId", "");
            // Reset first so a recycled row never shows the previous post's liked state; it turns
            // true only if some praise's memberId equals the stored user id.
            holder.cb_prise.setChecked(false);
            if (bean.getPraises() != null) {
                for (int i = 0; i < bean.getPraises().size(); i++) {
                    if (bean.getPraises().get(i).getMemberId().equals(userId)) {
                        holder.cb_prise.setChecked(true);
                        break;
                    } else {
                        holder.cb_prise.setChecked(false);
                    }
                }
            }
            holder.cb_prise.setText("" + bean.getPraiseHits());
            if (TextUtils.isEmpty(bean.getCommentHits())) {
                // An empty comment count string is shown as 0.
                holder.iv_chat.setText("0");
            } else
                holder.iv_chat.setText("" + bean.getCommentHits());
            holder.cb_collect.setChecked(bean.isConcern());
            // 点赞信息
            String prise_name = "";
            // Joins all liker nicknames with commas, for example A, B and C become "A,B,C"; while
            // the accumulated text is still empty the next name replaces it instead of being
            // appended.
            if (bean.getPraises() != null) {
                for (int i = 0; i < bean.getPraises().size(); i++) {
                    if (TextUtils.isEmpty(prise_name))// 判断是否第一条，若不是则加，
                        prise_name = bean.getPraises().get(i).getNickName();
                    else
                        prise_name = prise_name + "," + bean.getPraises().get(i).getNickName();
                }
            }
            if (TextUtils.isEmpty(prise_name)) {
                holder.ll_praise.setVisibility(View.GONE);
            } else {
                holder.ll_praise.setVisibility(View.VISIBLE);
                holder.tv_priseName.setText(prise_name);
            }

            // A fresh GridImageAdapter is set on every bind, so the grid always reflects this
            // post's attachments even in a recycled row.
            if (bean.getShowAttaches() != null && bean.getShowAttaches().size() > 0) {
                GridImageAdapter ia = new GridImageAdapter(mContext, bean.getShowAttaches());
                holder.gridView.setAdapter(ia);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int gridPosition, long id) {
                        // A one-slot array lets the handler below see which Player this click
                        // created, since the handler is built before that player exists.
                        final Player[] own = new Player[1];
                        Handler playHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The icon changed is the play overlay inside the tapped grid
                                // cell, not the whole row.
                                ImageView play = (ImageView) view.findViewById(R.id.iv_play);
                                switch (msg.what) {
                                    case 0: {
                                        play.setImageResource(R.drawable.img_pause);
                                        break;
                                    }
                                    case 1: {
                                        play.setImageResource(R.drawable.img_play);
                                        // Stops and clears the shared player only if it is still
                                        // the one created by this click, so a message for an older
                                        // cell cannot stop audio that another cell started later.
                                        if (player != null && player == own[0]) {
                                            player.stop();
                                            player = null;
                                        }
                                        break;
                                    }
                                }
                            }
                        };
                        // Picture attachments open a preview of all the post's pictures, not just
                        // the tapped one.
                        if (bean.getShowAttaches().get(gridPosition).getType().equals("picture")) {
                            int selectPosition = 0;
                            ArrayList<String> pics = new ArrayList<String>();
                            for (int i = 0; i < bean.getShowAttaches().size(); i++) {
                                if (bean.getShowAttaches().get(i).getType().equals("picture")) {
                                    pics.add(bean.getShowAttaches().get(i).getSource());
                                    // The selected index is counted among pictures only; for
                                    // attachments [audio, p1, video, p2] and a tap on index 3,
                                    // pics is [p1, p2] and selectPosition is 1. If two pictures
                                    // share a source, the last match wins.
                                    if (bean.getShowAttaches().get(gridPosition).getSource().equals(bean.getShowAttaches().get(i).getSource()))   //查找当前选中的是多少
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
                            // The URL is handed to whichever installed app accepts ACTION_VIEW
                            // with a video MIME type.
                            intent.setDataAndType(uri, "video/*");
                            mContext.startActivity(intent);
                        } else if (bean.getShowAttaches().get(gridPosition).getType().equals("audio")) {
                            // Only one audio clip plays across the whole list, since player is a
                            // field of the adapter rather than of the row.
                            if (player != null) {
                                player.stop();
                            }
                            final Player newPlayer = new Player(playHandler);
                            own[0] = newPlayer;
                            player = newPlayer;
                            // playUrl runs on a new thread so it does not block the UI thread;
                            // icon changes come back through playHandler.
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
            if (bean.getComments() != null && bean.getComments().size() > 0) {
                holder.ll_comt.setVisibility(View.VISIBLE);
                // The field keeps only the adapter of the most recently bound row; each row's
                // comment list gets its own adapter.
                commentsAdapter = new CommentsAdapter(mContext, bean.getComments());
                holder.lv_commentlist.setAdapter(commentsAdapter);
            } else {
                holder.ll_comt.setVisibility(View.GONE);
            }
            holder.img.setImageURI(bean.getLogo());
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 6 reports a tap on the author's avatar.
                    onGridClickListener.onGridClick(position, 6);
                }
            });
            // A CheckBox toggles before its click listener runs, so isChecked here is the state
            // the user just asked for: checked sends code 1, unchecked sends code 7.
            holder.cb_prise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isLogined = NetRequestUtils.checkIsLogined();
                    if (isLogined) {
                        if (((CheckBox) v).isChecked()) {
                            onGridClickListener.onGridClick(position, 1);
                        } else
                            onGridClickListener.onGridClick(position, 7);
                    } else {
                        // When not logged in the toggle is undone so the box keeps its old state,
                        // and the login screen is opened instead of reporting the action.
                        if (((CheckBox) v).isChecked()) {
                            ((CheckBox) v).setChecked(false);
                        } else {
                            ((CheckBox) v).setChecked(true);
                        }
                        ((BaseCompatActivity) mContext).intoLogin();
                    }
                }
            });
            // Same scheme as the like box: checked sends code 0, unchecked sends code 3, and a
            // logged-out user gets the toggle reverted and the login screen opened.
            holder.cb_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isLogined = NetRequestUtils.checkIsLogined();
                    if (isLogined) {
                        if (((CheckBox) v).isChecked()) {
                            onGridClickListener.onGridClick(position, 0);
                        } else
                            onGridClickListener.onGridClick(position, 3);
                    } else {
                        if (((CheckBox) v).isChecked()) {
                            ((CheckBox) v).setChecked(false);
                        } else {
                            ((CheckBox) v).setChecked(true);
                        }
                        ((BaseCompatActivity) mContext).intoLogin();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the child views of one feed row so getView looks them up only when the row is first
     * inflated.
     */
    public final class ViewHolder {
        public SimpleDraweeView img;
        public TextView name;
        public TextView title;
        public TextView time;
        public CheckBox cb_prise;
        public CheckBox cb_collect;
        public NOScollListView lv_commentlist;
        public NoScrollGridView gridView;

        public LinearLayout ll_comt;
        public TextView tv_commentName;
        public TextView tv_comment_content;

        public CollapsibleTextView content;
        public LinearLayout ll_praise;
        public TextView tv_priseName;

        public RichText iv_chat;
    }

    /**
     * Receives the row position and an action code; the codes sent here are 0 and 3 for collect on
     * and off, 1 and 7 for like on and off, 2 for comments and 6 for the avatar.
     */
    public interface OnGridClickListener {
        public void onGridClick(int position, int gridId);
    }

    /**
     * Shows one post's attachments as grid cells, choosing the cell image by attachment type.
     */
    public class GridImageAdapter extends BaseAdapter {
        Drawable btnDrawable;
        private ArrayList<Attachment> imgurls;

        public GridImageAdapter(Context c, ArrayList<Attachment> imgurls) {
            c.getResources();
            this.imgurls = imgurls;
        }

        // 当前所需绑定的数组
        @Override
        public int getCount() {
            return imgurls.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Attachment; callers needing the data
            // read it from the list passed in.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 每个Item的视图
        @Override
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
            // 网络获取图片
            if (imgurls.get(position).getType().equals("picture")) {
                // Glide loads asynchronously and binds to the recycled ImageView, so a fast scroll
                // replaces the pending load for that cell.
                Glide.with(mContext).load(imgurls.get(position).getSource()).placeholder(R.drawable.btn_picture).into(holder.contentImg);
                holder.iv_play.setVisibility(View.GONE);
            } else if (imgurls.get(position).getType().equals("audio")) {
                Glide.with(mContext).load(R.drawable.img_sound_recording).placeholder(R.drawable.img_sound_recording).into(holder.contentImg);
                // The iv_play overlay shown here is the view whose icon the row's playHandler
                // swaps between play and pause.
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
     * Shows a short toast only when a context is present.
     */
    private void showToast(String text) {
        if (mContext != null)
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param gridView 为GridView对象
     * @return void
     * @Description 动态设置GridView总高度
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int colomnNumber = 4; // 每行中的个数
        // Measures only the first item of each row of four; with 9 items i takes 0, 4 and 8,
        // giving three rows.
        for (int i = 0; i < listAdapter.getCount(); i += colomnNumber) {
            View listItem = listAdapter.getView(i, null, gridView);
            // Passing 0 for both specs means unspecified size, so each item reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View的宽高
            // 算出实际高度
            totalHeight += listItem.getMeasuredHeight() + 15; // 加上分割线的高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(60, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

}
