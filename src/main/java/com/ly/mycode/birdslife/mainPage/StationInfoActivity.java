/*
 * Shows a web page with a load progress bar and two drop-down menus under the title bar. Tapping
 * the title opens a station-type list; the pick becomes the title text and decides whether the
 * top-right more button shows. Tapping the more button opens a list that starts the nearby-station
 * or city-group screen. Both menus build a fresh PopupWindow into the shared popupWindow field,
 * and their item clicks dismiss it through that field. PopSelAdapter draws the menu rows, coloring
 * the row that matches a given text.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.ly.mycode.birdslife.view.NOScollListView;

/**
 * 服务站信息页面
 */
public class StationInfoActivity extends BaseCompatActivity {

    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;

    @BindView(R.id.webView)
    BaseWebView webView;

    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.jiantouImgv)
    ImageView jiantouImgv;

    @BindView(R.id.moreImgv)
    ImageView moreMenuImgv;

    /**
     * Holds whichever menu was opened last, since each tap replaces it. The item listeners dismiss
     * through this field instead of keeping their own window.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_station_info);
        // Binding fills the @BindView fields and click handlers, so initView has to come after it.
        ButterKnife.bind(this);

        initView();

        webView.loadUrl("http://www.baidu.com");
    }

    private void initView(){
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again, so a later load that
                // starts from 0 brings the bar back.
                if (newProgress >= 100) {
                    pbBar.setVisibility(View.GONE);
                } else {
                    if (pbBar.getVisibility() == View.GONE) {
                        pbBar.setVisibility(View.VISIBLE);
                    }
                    pbBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * 显示右上角功能列表
     * @param v
     */
    @OnClick(R.id.moreImgv)
    public void showMoreMenu(View v){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_sel_bg, null);
        NOScollListView listView = (NOScollListView) contentView.findViewById(R.id.listview);
        String[] datas = new String[]{"附近服务站", "所有服务站"};
        // An empty selected text matches neither item, so both rows draw in white.
        PopSelAdapter popAdapter = new PopSelAdapter(datas, "");
        listView.setAdapter(popAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    Intent it = new Intent(StationInfoActivity.this, NearStationActivity.class);
                    startActivity(it);
                }else if (position == 1) {
                    Intent it = new Intent(StationInfoActivity.this, CityGroupActivity.class);
                    startActivity(it);
                }
                if (null != popupWindow){
                    popupWindow.dismiss();
                }
            }
        });

        // The last argument makes the window focusable so its list gets taps. Outside touch plus a
        // background drawable let a tap outside dismiss it.
        popupWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.popwindow_width), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 显示的位置为:按钮的宽度-PopupWindow的宽度
        int xPos = v.getMeasuredWidth() - popupWindow.getWidth();
        // With a 40 px button and a 300 px window the offset is -260, which moves the window left
        // so its right edge meets the button's right edge.
        popupWindow.showAsDropDown(v, xPos, 0);
    }

    /**
     * 服务站类型选择菜单
     * @param v
     */
    @OnClick(R.id.titleLayout)
    public void showStationTypeMenu(View v){

        // The arrow points up while the menu is open, and the dismiss listener below turns it back
        // down.
        jiantouImgv.setImageResource(R.mipmap.arrow_up);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_sel_bg, null);
        // Uses the same layout as the more menu, but with its own background.
        contentView.findViewById(R.id.rootLayout).setBackgroundResource(R.drawable.img_bg_two);
        NOScollListView listView = (NOScollListView) contentView.findViewById(R.id.listview);
        final String[] datas = new String[]{"服务站", "jiankang", "旅居", "wenchuang", "nongye", "工业"};
        String keyStr = titleTv.getText().toString();
        // A title that contains 站, or an empty one, maps to the first item, so that item is
        // highlighted. Any other title is matched against the list as it is.
        if (keyStr.contains("站") || TextUtils.isEmpty(keyStr)){
            keyStr = datas[0];
        }

        PopSelAdapter popAdapter = new PopSelAdapter(datas, keyStr);
        listView.setAdapter(popAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the final datas array captured from the enclosing method, so the title
                // takes the exact text of the tapped row.
                titleTv.setText(datas[position]);

                // Picking the first type shows the more button; any other type hides it.
                if (position != 0){
                    moreMenuImgv.setVisibility(View.GONE);
                }else {
                    moreMenuImgv.setVisibility(View.VISIBLE);
                }

                if (null != popupWindow){
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.popwindow_width), LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Runs on every dismissal, whether by an item tap or an outside tap, so the arrow is reset
        // either way.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jiantouImgv.setImageResource(R.mipmap.arrow_down);
            }
        });

        // 显示的位置为:标题的宽度的一半-PopupWindow的宽度的一半
        int xPos = titleLayout.getWidth() / 2 - popupWindow.getWidth() / 2;
        // With a 600 px title and a 300 px window, xPos is 150, which centers the window under the
        // title.
        popupWindow.showAsDropDown(v, xPos, 0);
    }

    /**
     * Adapter over a fixed string array, used by both menus; selText is the row text to highlight.
     */
    public class PopSelAdapter extends BaseAdapter{

        private String [] dataArys;
        private String selText;

        public PopSelAdapter(String [] dataArys, String selText) {
            this.dataArys = dataArys;
            this.selText = selText;
        }

        @Override
        public int getCount() {
            // A null array gives an empty list instead of an exception.
            return dataArys == null? 0 : dataArys.length;
        }

        @Override
        public Object getItem(int position) {
            return dataArys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row gets a ViewHolder stored in its tag, and a reused row
            // gets its holder back, so views are looked up once per row.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.pop_sel_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.itemNameTv.setText(dataArys[position]);

            // Both branches set a color because a recycled row may still carry the highlight from
            // an earlier position.
            if (dataArys[position].equals(selText)){
                holder.itemNameTv.setTextColor(getResources().getColor(R.color.blue_text_color));
            }else {
                holder.itemNameTv.setTextColor(getResources().getColor(R.color.white));
            }

            // Only the last row hides its divider. With two items, row 0 shows one and row 1 does
            // not.
            if (position == getCount()-1){
                holder.linev.setVisibility(View.GONE);
            }else {
                holder.linev.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.itemNameTv)
            TextView itemNameTv;

            @BindView(R.id.linev)
            View linev;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
