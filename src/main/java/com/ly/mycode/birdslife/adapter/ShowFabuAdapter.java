/*
 * Backs a list of TopicBean posts, filling one show_fabu_item row per post with author, time,
 * collapsible description, praise state and names, a comment list and a grid of attachments.
 * Tapping a grid cell acts by attachment type: pictures open a preview of every picture
 * attachment, video goes to an external viewer, and audio plays through one Player shared by all
 * rows in the player field, so starting a clip stops the previous one. The select icon shows only
 * while showActionImgv is set. Tapping it flips the bean's selected flag and redraws. Avatar taps
 * are passed to the OnGridClickListener, and the inner GridImageAdapter draws the thumbnails.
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
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.Attachment;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.utils.Player;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.CollapsibleTextView;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.RichText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowFabuAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private OnGridClickListener onGridClickListener;
    private Context mContext;
    private List<TopicBean> mList;
    private ListView mListView;
    /**
     * The audio Player currently playing, shared across all rows. It is replaced when another
     * audio cell is tapped, and cleared when its own handler gets message 1.
     */
    private Player player;
    private DisplayMetrics dm;
    private String comment_str;
    private CommentsAdapter commentsAdapter;
    /**
     * When true, each row shows its select icon, reflecting and toggling TopicBean's selected
     * flag.
     */
    private boolean showActionImgv;

    /**
     * Redraws at once so every visible row picks up the new select-icon visibility.
     */
    public void setShowActionImgv(boolean showActionImgv) {
        this.showActionImgv = showActionImgv;
        notifyDataSetChanged();
    }

    public interface OnGridClickListener {
        /**
         * Receives the row position plus a flag saying what was tapped; in this adapter only the
         * avatar calls it, with flag 6.
         */
        public void onGridClick(int position, int flag);
    }

    /**
     * The context is cast to Activity to read display metrics, so passing any other Context throws
     * ClassCastException. The list is kept by reference, so later caller edits appear after
     * notifyDataSetChanged.
     */
    public ShowFabuAdapter(Context context, ListView listView,
                           List<TopicBean> consultBeans, OnGridClickListener onGridClickListener) {
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mContext = context;
        this.onGridClickListener = onGridClickListener;
        mList = consultBeans;
        dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if (mList == null || mList.size() <= 0) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public TopicBean getItem(int position) {
        // Positions at or past the end return null, which makes getView return the row unfilled.
        if (getCount() == 0 || mList.size() <= position) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (getCount() == 0) {
            return 0;
        }
        return position;
    }

    /**
     * A null or empty list is ignored and the current rows stay, so this method cannot clear the
     * list.
     */
    public void refreshData(List<TopicBean> consultBeans) {
        if (consultBeans == null || consultBeans.size() == 0) {
            return;
        }
        mList = consultBeans;
        notifyDataSetChanged();
    }

    public List<TopicBean> getDataList() {
        // Creates the list on demand so callers can add to it even when the adapter was built with
        // null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public final class ViewHolder {
        public SimpleDraweeView img;
        public TextView name;
        public TextView title;
        public TextView time;
        public CollapsibleTextView content;
        public TextView tv_priseName;
        public RichText iv_chat;
        public CheckBox cb_prise;
        public ImageView selectImgv;
        public CheckBox cb_collect;
        public TextView tv_comment_content;
        public NoScrollGridView gridView;
        public NOScollListView lv_commentlist;
        public LinearLayout ll_comt, ll_praise;
        public TextView tv_commentName;
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    private void showToast(String text) {
        if (mContext != null) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Formats epoch milliseconds as year/month/day hour:minute in the device time zone; for
        // example 0 gives 1970/01/01 00:00 in UTC.
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.show_fabu_item, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            // The title is hidden once at inflation and never shown again for this layout.
            holder.title.setVisibility(View.GONE);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (CollapsibleTextView) convertView.findViewById(R.id.content);
            holder.ll_comt = (LinearLayout) convertView.findViewById(R.id.ll_comt);
            holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.tv_priseName = (TextView) convertView.findViewById(R.id.tv_priseName);
            holder.iv_chat = (RichText) convertView.findViewById(R.id.iv_chat);
            holder.cb_prise = (CheckBox) convertView.findViewById(R.id.cb_prise);
            holder.selectImgv = (ImageView) convertView.findViewById(R.id.selectImgv);
            holder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
            holder.lv_commentlist = (NOScollListView) convertView.findViewById(R.id.topic_commentlist);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicBean bean = getItem(position);

        if (bean != null) {
            if (bean.getNickName() != null) {
                holder.name.setText(bean.getNickName());
            }
            if (bean.getReleaseTime() != null) {
                // The release time is held as a string of epoch milliseconds; a non-numeric value
                // throws NumberFormatException.
                String time = myFmt1.format(new Date(Long.parseLong(bean.getReleaseTime())));
                holder.time.setText(time);
            }


            if (!TextUtils.isEmpty(bean.getDescription())) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content
                        .setDesc(bean.getDescription(), TextView.BufferType.NORMAL);

            } else {
                holder.content.setVisibility(View.GONE);
            }
            // The current user's id, read from shared preferences, is matched against each
            // praise's memberId to decide the praise checkbox state.
            String userId=SharedPreferencesHelper.getInstance().getStringSharedDatas("userId","");
            // reset state left over from a recycled row
            holder.cb_prise.setChecked(false);
            // Loops through the praises and stops at the first praise whose memberId equals the
            // stored id. getPraises must not be null here or in the name loop below.
            for (int i = 0; i < bean.getPraises().size(); i++) {
                if(bean.getPraises().get(i).getMemberId().equals(userId)){
                    holder.cb_prise.setChecked(true);
                    break;
                }else {
                    holder.cb_prise.setChecked(false);
                }
            }
            // Counts come from the hit fields, not from the praise or comment list sizes, so the
            // two can differ.
            holder.cb_prise.setText(bean.getPraiseHits() + "");
            holder.iv_chat.setText(bean.getCommentHits() + "");
            holder.cb_collect.setChecked(bean.isConcern());
            String prise_name = "";
            // Joins nicknames with commas, e.g. A then B gives "A,B". An empty leading nickname
            // leaves the string empty, so the next name starts it without a comma.
            for (int i = 0; i < bean.getPraises().size(); i++) {
                if (TextUtils.isEmpty(prise_name)) {
                    prise_name = bean.getPraises().get(i).getNickName();
                } else {
                    prise_name = prise_name + "," + bean.getPraises().get(i).getNickName();
                }
            }
            if (TextUtils.isEmpty(prise_name)) {
                holder.ll_praise.setVisibility(View.GONE);
            } else {
                holder.ll_praise.setVisibility(View.VISIBLE);
                holder.tv_priseName.setText(prise_name);
            }
            if (bean.getShowAttaches() != null
                    && bean.getShowAttaches().size() > 0) {
                // A new grid adapter and click listener are built on every bind, so each listener
                // works on the bean of the row being bound.
                GridImageAdapter ia = new GridImageAdapter(mContext, bean.getShowAttaches());
                holder.gridView.setAdapter(ia);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int gridPosition, long id) {
                        // One-slot holder that lets the handler, built before its Player exists,
                        // later tell whether the shared player is still its own.
                        final Player[] own = new Player[1];
                        Handler playHandler=new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                // Message 0 sets the pause icon on the tapped cell. Message 1
                                // restores the play icon and stops and clears the shared player
                                // only if it is still this handler's player. Without that check,
                                // an older clip ending would stop a newer one.
                                ImageView play=(ImageView)view.findViewById(R.id.iv_play);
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
                                }
                            }
                        };
                        // Only picture attachments go into the preview, so the grid index is
                        // mapped to an index among pictures. With attachments audio, picture,
                        // picture, tapping grid cell 2 yields two paths and selectPosition 1.
                        if (bean.getShowAttaches().get(gridPosition).getType().equals("picture")){
                            int selectPosition=0;
                            ArrayList<String> pics=new ArrayList<>();
                            for (int i = 0; i <bean.getShowAttaches().size() ; i++) {
                                if (bean.getShowAttaches().get(i).getType().equals("picture")){
                                    pics.add(bean.getShowAttaches().get(i).getSource());
                                    if (i == gridPosition){
                                        selectPosition=pics.size()-1;
                                    }
                                }
                            }
                            PhotoPreviewIntent intent=new PhotoPreviewIntent(mContext);
                            intent.setCurrentItem(selectPosition);
                            intent.setPhotoPaths(pics);
                            intent.setShowdel(false);
                            mContext.startActivity(intent);
                        }else if (bean.getShowAttaches().get(gridPosition).getType().equals("video")){
                            String url=bean.getShowAttaches().get(gridPosition).getSource();
                            Uri uri = Uri.parse(url);
                            Intent intent=new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::",uri.toString());
                            intent.setDataAndType(uri, "video/*");
                            mContext.startActivity(intent);
                        }else if (bean.getShowAttaches().get(gridPosition).getType().equals("audio")){
                            // Stops the previous clip before the new Player takes over the shared
                            // field.
                            if (player != null) {
                                player.stop();
                            }
                            final Player current = new Player(playHandler);
                            own[0] = current;
                            player = current;
                            // playUrl runs on a new thread so network and decoding work stays off
                            // the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    current.playUrl(bean.getShowAttaches().get(gridPosition).getSource());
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
                // Each bound row overwrites this field, so it refers to the comments adapter of
                // the row bound last.
                commentsAdapter = new CommentsAdapter(mContext, bean.getComments());
                holder.lv_commentlist.setAdapter(commentsAdapter);
            } else {
                holder.ll_comt.setVisibility(View.GONE);
            }
            holder.img.setImageURI(bean.getLogo());
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Uses the position captured at bind time, which stays correct because the
                    // listener is set again on every bind.
                    onGridClickListener.onGridClick(position, 6);
                }
            });
            // Visibility and selected state are set on every bind because row views are recycled
            // between posts.
            if (showActionImgv) {
                holder.selectImgv.setVisibility(View.VISIBLE);
                holder.selectImgv.setSelected(bean.isSlected());
            } else {
                holder.selectImgv.setVisibility(View.GONE);
            }
            holder.selectImgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared bean and redraws every row, so the icon's
                    // selected state follows the data.
                    bean.setSlected(!bean.isSlected());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        return convertView;
    }

    /**
     * Sets the grid height from the first item of each 4-column row plus 15 px per row. For
     * example, 9 items measure i = 0, 4 and 8, giving 3 × (height + 15). The layout params must be
     * MarginLayoutParams or the cast throws; margins are set in raw pixels.
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // measure one item per row of 4 columns
        int cols = 4;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += cols) {
            View listItem = listAdapter.getView(i, null, gridView);
            // Zero for both specs is MeasureSpec.UNSPECIFIED, so the item reports its natural
            // size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            totalHeight += 15;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(60, 10, 10, 10);
        gridView.setLayoutParams(params);
    }
    /**
     * Draws one grid cell per attachment: pictures load via Glide, audio shows a fixed recording
     * drawable, and video shows a black cell. Audio and video also show the play overlay that
     * ShowFabuAdapter's handler switches.
     */
    public class GridImageAdapter extends BaseAdapter {

        private ArrayList<Attachment> imgurls;
        Drawable btnDrawable;

        public GridImageAdapter(Context c, ArrayList<Attachment> imgurls) {
            c.getResources();
            this.imgurls = imgurls;
        }

        public int getCount() {
            return imgurls.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the attachment; callers read attachments from the
            // bean list instead.
            return position;
        }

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
            // Types are compared with equals on getType, so a null type throws
            // NullPointerException.
            if (imgurls.get(position).getType().equals("picture")) {
                Glide.with(mContext).load(imgurls.get(position).getSource()).placeholder(R.drawable.btn_picture).into(holder.contentImg);
                holder.iv_play.setVisibility(View.GONE);
            }else if (imgurls.get(position).getType().equals("audio")) {
                Glide.with(mContext).load(R.drawable.img_sound_recording).placeholder(R.drawable.img_sound_recording).into(holder.contentImg);
                holder.iv_play.setVisibility(View.VISIBLE);
            }else if (imgurls.get(position).getType().equals("video")) {
                // No frame is loaded for video, only a black background under the play icon.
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
}
