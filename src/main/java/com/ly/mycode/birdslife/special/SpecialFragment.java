/*
 * Shows three swipeable pages of child fragments under a row of three tab labels. The label for
 * the current page gets a blue icon and blue text. Tapping a label switches page, and each page
 * change first resets every tab to its gray style, then highlights the selected one. One shared
 * PopupWindow holds a category list and drops down under whichever tab icon or the title row was
 * tapped. The chosen entry's text replaces that label and, for the tabs, moves to its page.
 * onCreateView finds the views, styles the first tab by hand, builds the popup and then installs
 * the pager and all listeners.
 */
package com.ly.mycode.birdslife.special;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CicleTypeAdapter;
import com.ly.mycode.birdslife.adapter.FragmentAdapter;
import com.ly.mycode.birdslife.circle.HelpFragment;
import com.ly.mycode.birdslife.circle.ShowFragment;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends Fragment {


    /**
     * Keys under which onCreate reads two optional string arguments from the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * 页卡内容
     */
    private ViewPager mPageVp;
    /**
     * Tab显示内容TextView
     */
    private TextView tv_show, tv_help, tv_contacts, tv_title;
    /**
     * 分类选择按钮
     */
    private ImageView iv_show_type, iv_help_type, iv_contact_type, iv_title_type;
    /**
     * 页卡视图
     */
    private LinearLayout id_tab_show_ll, id_help_ll, id_tab_contacts_ll, ll_title;
    /**
     * 条目编辑类型弹出窗
     */
    private PopupWindow popupwindow;
    /**
     * List inside the popup, shared by all four category triggers. Each trigger installs a fresh
     * adapter and item-click listener before showing it.
     */
    private NOScollListView lv_type;
    /**
     * Fragment
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * Replaced on every popup open, so the item-click handlers always read from the adapter that
     * currently backs lv_type.
     */
    private CicleTypeAdapter simpleAdapter;
    /**
     * 当前页卡编号
     */
    private int currentIndex;

    private String mParam1;
    private String mParam2;

    public static SpecialFragment newInstance() {
        SpecialFragment fragment = new SpecialFragment();
        return fragment;
    }

    public SpecialFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are optional; without a Bundle both params remain null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Backing data for the popup list. It is cleared and refilled with one entry on every open, so
     * entries never carry over from a previous trigger.
     */
    List<ShowClassifyBean> showClassify = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special, container, false);
        // Each lookup expects the ID to exist in fragment_special; findViewById returns null
        // otherwise, and the later listener setup would fail on it.
        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        tv_help = (TextView) view.findViewById(R.id.tv_help);
        tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);
        /**
         * 初始化分类选择按钮
         */
        iv_show_type = (ImageView) view.findViewById(R.id.iv_show_type);
        iv_help_type = (ImageView) view.findViewById(R.id.iv_help_type);
        iv_title_type = (ImageView) view.findViewById(R.id.iv_title_type);


        id_tab_show_ll = (LinearLayout) view.findViewById(R.id.id_tab_show_ll);

        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        id_help_ll = (LinearLayout) view.findViewById(R.id.id_help_ll);
        id_tab_contacts_ll = (LinearLayout) view.findViewById(R.id.id_tab_contacts_ll);

        iv_contact_type = (ImageView) view.findViewById(R.id.iv_contact_type);
        tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);

        tv_title = (TextView) view.findViewById(R.id.tv_title);


        /**
         * 设置默认的tv_show 图标及文字为蓝色
         */
        Drawable drawable = getResources().getDrawable(R.mipmap.bar_btn_show_pre);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
        // drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show.setCompoundDrawables(drawable, null, null, null);
        // The page-change listener is registered after setCurrentItem(0) and only reacts to later
        // changes, so the first tab's selected look has to be applied here by hand.
        tv_show.setTextColor(Color.parseColor("#308DE2"));

        // The popup is built before the listeners that open it. Both calls need the fragment
        // attached, since they use getContext, getActivity and getChildFragmentManager.
        initmPopupWindowView();
        initListener();
        return view;
    }

    private void initListener() {
        ShowFragment tab001_showFragment = new ShowFragment();
        HelpFragment tab002_helpFragment = new HelpFragment();
        ShowFragment tab003_contactFragment = new ShowFragment();

        // Cleared first because the list is a field that outlives the view: when onCreateView runs
        // again the pager gets three pages, not six.
        mFragmentList.clear();
        mFragmentList.add(tab001_showFragment);
        mFragmentList.add(tab002_helpFragment);
        mFragmentList.add(tab003_contactFragment);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is reset to its normal icon and gray text first, so only the new
                // page's tab ends up blue. For example, moving from page 0 to page 2 leaves
                // tv_show gray and tv_contacts blue.
                resetTextView();
                switch (position) {
                    case 0:
                        Drawable drawable = getResources().getDrawable(R.mipmap.bar_btn_show_pre);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_show.setCompoundDrawables(drawable, null, null, null);
                        tv_show.setTextColor(Color.parseColor("#308DE2"));
                        break;
                    case 1:
                        Drawable drawable_help = getResources().getDrawable(R.mipmap.bar_btn_seek_help_pre);
                        drawable_help.setBounds(0, 0, drawable_help.getMinimumWidth(), drawable_help.getMinimumHeight());
                        tv_help.setCompoundDrawables(drawable_help, null, null, null);
                        tv_help.setTextColor(Color.parseColor("#308DE2"));
                        break;
                    case 2:
                        Drawable drawable_contacts = getResources().getDrawable(R.mipmap.bar_btn_mail_list_pre);
                        drawable_contacts.setBounds(0, 0, drawable_contacts.getMinimumWidth(), drawable_contacts.getMinimumHeight());
                        tv_contacts.setCompoundDrawables(drawable_contacts, null, null, null);
                        tv_contacts.setTextColor(Color.parseColor("#308DE2"));
                        break;
                }
                // Only positions 0 to 2 can arrive here because the adapter holds three pages.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping a label goes through setCurrentItem, so the styling is done by onPageSelected,
        // not by this handler.
        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(0);
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(1);
            }
        });
        tv_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(2);
            }
        });
        // 秀
        iv_show_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each open rebuilds the list with a single fixed entry and a new adapter before
                // the popup drops down under the show tab.
                ShowClassifyBean showClassifyBean = new ShowClassifyBean();
               showClassifyBean.setName("nongye");
                showClassify.clear();
                showClassify.add(showClassifyBean);
                simpleAdapter = new CicleTypeAdapter(getActivity());
                simpleAdapter.setDataList(showClassify);
                lv_type.setAdapter(simpleAdapter);
                popupwindow.showAsDropDown(id_tab_show_ll, 0, 0);
                // The item-click listener is reinstalled on every open because lv_type is shared;
                // this one writes to tv_show and moves to page 0.
                lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label shows the chosen entry's toString(), not a field read from the
                        // bean.
                        tv_show.setText(simpleAdapter.getItem(position).toString());
                        mPageVp.setCurrentItem(0);
                        popupwindow.dismiss();
                    }
                });
            }
        });
        iv_help_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowClassifyBean showClassifyBean = new ShowClassifyBean();
                showClassifyBean.setName("nongye");
                showClassify.clear();
                showClassify.add(showClassifyBean);
                simpleAdapter = new CicleTypeAdapter(getActivity());
                simpleAdapter.setDataList(showClassify);
                lv_type.setAdapter(simpleAdapter);
                // Same sequence as the show trigger, but anchored under the help tab; a pick
                // retitles tv_help and moves to page 1.
                popupwindow.showAsDropDown(id_help_ll, 0, 0);
                lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_help.setText(simpleAdapter.getItem(position).toString());
                        mPageVp.setCurrentItem(1);
                        popupwindow.dismiss();
                    }
                });
            }
        });
        iv_contact_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowClassifyBean showClassifyBean = new ShowClassifyBean();
                showClassifyBean.setName("nongye");
                showClassify.clear();
                showClassify.add(showClassifyBean);
                simpleAdapter = new CicleTypeAdapter(getActivity());
                simpleAdapter.setDataList(showClassify);
                lv_type.setAdapter(simpleAdapter);
                // Anchored under the contacts tab; a pick retitles tv_contacts and moves to page
                // 2.
                popupwindow.showAsDropDown(id_tab_contacts_ll, 0, 0);
                lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_contacts.setText(simpleAdapter.getItem(position).toString());
                        mPageVp.setCurrentItem(2);
                        popupwindow.dismiss();
                    }
                });
            }
        });
        // Unlike the three tab triggers, choosing an entry here only retitles tv_title and leaves
        // the current page unchanged.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowClassifyBean showClassifyBean = new ShowClassifyBean();
                showClassifyBean.setName("nongye");
                showClassify.clear();
                showClassify.add(showClassifyBean);
                simpleAdapter = new CicleTypeAdapter(getActivity());
                simpleAdapter.setDataList(showClassify);
                lv_type.setAdapter(simpleAdapter);
                popupwindow.showAsDropDown(ll_title, 0, 0);
                lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_title.setText(simpleAdapter.getItem(position).toString());
                        popupwindow.dismiss();
                    }
                });
            }
        });

    }

    /**
     * 初始化条目类型的弹出窗
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件popview.xml的视图
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels. The popup takes a third of it, so 1080 px gives 360 px, with
        // integer division dropping any remainder (1081 also gives 360).
        int width = wm.getDefaultDisplay().getWidth();
        // Inflated with a null parent, so any layout params on popview's root are ignored, and the
        // PopupWindow constructor sets the size instead.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popview, null,
                false);
        // 创建PopupWindow实例,宽度为屏幕宽度的三分之一,高度为WRAP_CONTENT
        lv_type = (NOScollListView) customView.findViewById(R.id.lv_type);
        popupwindow = new PopupWindow(customView, width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupwindow.setOutsideTouchable(true);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null and isShowing checks make a touch on an already closed popup do
                // nothing. Returning false leaves the event unconsumed, so the touch is still
                // passed on.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        /**
         * tab show
         */
        Drawable drawable = getResources().getDrawable(R.mipmap.bar_btn_show);
        // Icons and text switch back to their normal variants and #404040; onPageSelected then
        // recolors only the selected tab with #308DE2.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show.setCompoundDrawables(drawable, null, null, null);
        tv_show.setTextColor(Color.parseColor("#404040"));
        /**
         * tab help
         */
        Drawable drawable_help = getResources().getDrawable(R.mipmap.bar_btn_seek_help);
        drawable_help.setBounds(0, 0, drawable_help.getMinimumWidth(), drawable_help.getMinimumHeight());
        tv_help.setCompoundDrawables(drawable_help, null, null, null);
        tv_help.setTextColor(Color.parseColor("#404040"));
        /**
         * tab contacts
         */
        Drawable drawable_contacts = getResources().getDrawable(R.mipmap.bar_btn_mail_list);
        // All three tabs are reset on every page change, even those that were already gray, so the
        // method needs no record of the previous page.
        drawable_contacts.setBounds(0, 0, drawable_contacts.getMinimumWidth(), drawable_contacts.getMinimumHeight());
        tv_contacts.setCompoundDrawables(drawable_contacts, null, null, null);
        tv_contacts.setTextColor(Color.parseColor("#404040"));

    }
}
