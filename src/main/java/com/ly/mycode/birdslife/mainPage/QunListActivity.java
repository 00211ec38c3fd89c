/*
 * Shows six identical placeholder group rows in a ListView through SortGroupMemberAdapter, then
 * sizes the ListView to the full height of all its rows. onCreate fills dataList before initViews,
 * so the adapter is built over a filled list. The adapter is attached before the height is
 * computed, because setTotalHeightOfListView reads the rows back from the adapter.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.SortGroupMemberAdapter;
import com.ly.mycode.birdslife.dataBean.AddressBookBean;

import java.util.ArrayList;

public class QunListActivity extends BaseActivity {

    @BindView(R.id.listv)
    ListView listview;
    private ArrayList<AddressBookBean> dataList = new ArrayList<>();
    private SortGroupMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_list);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * Every entry gets the same book info and the default head image.
     */
    private void initData() {
        AddressBookBean data = new AddressBookBean();
        data.setBookInfo("群名称", "qunmingchen", "@");
        data.setResId(R.mipmap.img_default_head);
        dataList.add(data);

        AddressBookBean data2 = new AddressBookBean();
        data2.setBookInfo("群名称", "qunmingchen", "@");
        data2.setResId(R.mipmap.img_default_head);
        dataList.add(data2);

        AddressBookBean data3 = new AddressBookBean();
        data3.setBookInfo("群名称", "qunmingchen", "@");
        data3.setResId(R.mipmap.img_default_head);
        dataList.add(data3);

        AddressBookBean data4 = new AddressBookBean();
        data4.setBookInfo("群名称", "qunmingchen", "@");
        data4.setResId(R.mipmap.img_default_head);
        dataList.add(data4);

        AddressBookBean data5 = new AddressBookBean();
        data5.setBookInfo("群名称", "qunmingchen", "@");
        data5.setResId(R.mipmap.img_default_head);
        dataList.add(data5);

        AddressBookBean data6 = new AddressBookBean();
        data6.setBookInfo("群名称", "qunmingchen", "@");
        data6.setResId(R.mipmap.img_default_head);
        dataList.add(data6);
    }

    private void initViews() {
        adapter = new SortGroupMemberAdapter(this, dataList);
        listview.setAdapter(adapter);
        setTotalHeightOfListView(listview);
    }

    /**
     * Builds every row through the adapter, measures it with no size limit and adds up the
     * heights, then adds one divider between each pair of rows. With six rows of 60 px and a 2 px
     * divider, the height is 6×60 + 2×5 = 370 px.
     */
    public void setTotalHeightOfListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the current height is kept.
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView asks the adapter for a fresh row to measure, not a
            // recycled one.
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // The new height takes effect only after a layout pass, which this requests.
        listView.requestLayout();

    }
}
