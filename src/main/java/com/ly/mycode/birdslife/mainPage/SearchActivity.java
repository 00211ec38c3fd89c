/*
 * A search screen where a wheel picker chooses between the two TYPE entries and a search replaces
 * frame_layout with a shop or goods list fragment for the typed keyword. A library SearchView
 * drives the edit text, clear button, history list and its scroll container. Its search callback,
 * the search button and each picker selection all go through dosearch, which hides the history
 * area, opens the fragment and then runs the SearchView query.
 */
package com.ly.mycode.birdslife.mainPage;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.flyco.roundview.RoundTextView;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.shopping.DianpuListFragment;
import com.ly.mycode.birdslife.shopping.GoodsListFragment;

import java.util.Arrays;

import scut.carson_ho.searchview.ICallBack;
import scut.carson_ho.searchview.SearchListView;
import scut.carson_ho.searchview.SearchView;

public class SearchActivity extends BaseActivity {

    /**
     * The picker lists TYPE in this order and its selected index reads TYPE directly.
     * doSearchEvent matches btnType's text against TYPE[1] for shops and TYPE[0] for goods, so a
     * button text matching neither opens no fragment.
     */
    public static String[] TYPE=new String[]{"商品","店铺"};
    @BindView(R.id.listView)
    SearchListView listView;
    @BindView(R.id.search_layout)
    ScrollView searchLayout;
    private SearchView searchView;
    @BindView(R.id.searchEditv)
    EditText serarEditv;
    @BindView(R.id.btn_type)
    RoundTextView btnType;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    private DianpuListFragment dianpuListFragment;
    private GoodsListFragment goodsListFragment;
    private OptionsPickerView pvOptions;
    /**
     * The down arrow shows while the picker is open and the right arrow after a choice.
     */
    Drawable downDrawable,rightDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        setPick();
        serarEditv.setFocusable(true);
        // setCompoundDrawables uses a drawable's own bounds instead of its intrinsic size, so the
        // bounds set here are what make each arrow show up at its natural size.
        downDrawable = getResources().getDrawable(R.drawable.icon_serach_triangle_down);
        /// 这一步必须要做,否则不会显示.
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        rightDrawable=getResources().getDrawable(R.drawable.icon_serach_triangle_right);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        searchView = new SearchView(this, "search");
        searchView.setView(serarEditv,tvClear,listView,searchLayout);
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String keyword) {
                dosearch();
            }
        });
    }

    public void doSearchEvent() {
        String keyWord=serarEditv.getText().toString();
        // Only an empty string is rejected; a keyword of spaces passes on to the fragment.
        if(TextUtils.isEmpty(keyWord)){
            showToast("请输入搜索关键字");
            return;
        }
        if (btnType.getText().toString().equals(TYPE[1])) {//跳转店铺页面
            Bundle bundle = new Bundle();
            // Both fragments receive the same "type" and "keyWord" argument keys, differing only
            // in the type value.
            bundle.putString("type", btnType.getText().toString());
            bundle.putString("keyWord", keyWord);
            dianpuListFragment=new DianpuListFragment();
            dianpuListFragment.setArguments(bundle);
            // A new fragment is made for each search and replace leaves only the latest one in
            // frame_layout.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,dianpuListFragment).commit();
        } else if (btnType.getText().toString().equals(TYPE[0])) {//跳转商品页面
            Bundle bundle = new Bundle();
            bundle.putString("type", btnType.getText().toString());
            bundle.putString("keyWord", keyWord);
            goodsListFragment=new GoodsListFragment();
            goodsListFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,goodsListFragment).commit();
        }
    }

    @OnClick({R.id.serchTv, R.id.btn_type})
    public void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.serchTv:
                dosearch();
                break;
            case R.id.btn_type:
                // The arrow switches back to the right-pointing one only when an option is chosen.
                btnType.setCompoundDrawables(null,null,downDrawable,null);
                pvOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * 设置选项
     */
    private void setPick() {
        //选项选择器
         pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                btnType.setCompoundDrawables(null,null,rightDrawable,null);
                btnType.setText(TYPE[options1]);
                dosearch();
            }
        }).setTitleText("类型选择")
                .setDividerType(WheelView.DividerType.WRAP)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSelectOptions(0)//默认选中项
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();

        // A single-level picker, so only options1 is used, as an index into TYPE.
        pvOptions.setPicker(Arrays.asList(TYPE));//单级选择器
    }
//开始搜索
    private void dosearch() {
        // The history area is hidden before the fragment is shown, and this happens even when the
        // keyword check in doSearchEvent fails.
        searchLayout.setVisibility(View.GONE);
        doSearchEvent();
        searchView.doQuery();
    }
}
