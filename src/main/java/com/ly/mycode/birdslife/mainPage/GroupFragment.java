/*
 * Hosts two tabs of group lists, MyGroupFragment and GroupChatFragment, in a ViewPager tied to a
 * TabLayout. The current site id and name live in static fields shared by all instances.
 * newInstance, updateSiteInfo and a successful station pick in onActivityResult overwrite them.
 * Child fragments get the values current when initViews runs, and a later station pick is
 * forwarded to the second tab.
 */
package com.ly.mycode.birdslife.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.circle.GroupChatFragment;
import com.ly.mycode.birdslife.circle.MyGroupFragment;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment {


    /**
     * Cached root view, created once and reused when the view is recreated, so binding and
     * initViews run only on the first inflation.
     */
    private View rootv;

    @BindView(R.id.tabLayout)
    TabLayout tableLayout;
    @BindView(R.id.contentPager)
    ViewPager mViewPager;

    List<Fragment> fragmentList;
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    protected LoadingProgressDialog progressDialog;
    /**
     * Static, so every GroupFragment shares one site id and name, and the last writer wins.
     */
    public static String siteId;
    public static String siteName;

    /**
     * Tab titles by position: index 0 labels MyGroupFragment and index 1 labels GroupChatFragment,
     * matching the order in which fragmentList is filled.
     */
    public final String[] lableAry = new String[]{
            "我的群组", "服务站群组"};

    public static GroupFragment newInstance(String siteId, String siteName) {
        GroupFragment fragment = new GroupFragment();
        fragment.siteId=siteId;
        fragment.siteName=siteName;

        Bundle args = new Bundle();
        args.putString("siteId", siteId);
        args.putString("siteName", siteName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootv == null) {
            rootv = inflater.inflate(R.layout.fragment_group, container, false);
            ButterKnife.bind(this, rootv);
            initViews();
        } else {
            // A reused root may still be attached to the previous container. Android throws when a
            // view that has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootv.getParent();
            if (parent != null) {
                parent.removeView(rootv);
            }
        }
        return rootv;

    }
    /**
     * 切换到服务站页面回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // requestCode 100 with RESULT_OK expects a serialized StationDetailBean under
                    // "siteInfo". Its id and name replace the shared static values.
                    StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
                    siteId = siteBean.getId();
                    siteName = siteBean.getName();

                    // Only the second tab, GroupChatFragment, receives the result, with the same
                    // request code, result code and data.
                    if (fragmentList.get(1) != null) {
                        fragmentList.get(1).onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;

        }


    }


    public LoadingProgressDialog getLoadingProgressDialog() {
        // Created lazily on first request and reused afterwards; back can cancel it, but touching
        // outside cannot.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    public void showToast(String text) {
        // Concatenating with "" turns a null text into the string "null" rather than passing null
        // to the toast.
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }



    private void initViews() {

        fragmentList = new ArrayList<>();
        //群组页面
        MyGroupFragment msgFragment = MyGroupFragment.newInstance(siteId, siteName);
        fragmentList.add(msgFragment);
        GroupChatFragment chartFragment = GroupChatFragment.newInstance(siteId, siteName);
        fragmentList.add(chartFragment);

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity(), getChildFragmentManager(), fragmentList, lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        tableLayout.setupWithViewPager(mViewPager);

    }
    /**
     * 更新服务站信息
     */
    public void updateSiteInfo(String siteId, String siteName) {
        // Only the static fields change; this does not touch the child fragments already built in
        // initViews.
        this.siteId = siteId;
        this.siteName = siteName;
    }
}
