/*
 * Lists friend requests in a ListView. initData fills dataList with seven fixed AddressBookBean
 * entries. The first two carry the action label "接受" and the remaining five carry the request
 * state "已添加". initViews then hands the list to NewFriendAdapter. onCreate runs initData before
 * initViews so the list is already full when the adapter is set.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NewFriendAdapter;
import com.ly.mycode.birdslife.dataBean.AddressBookBean;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity {
    @BindView(R.id.listv)
    ListView listview;

    private NewFriendAdapter adapter;
    /**
     * Shared with the adapter through setList, so the adapter reads this same list.
     */
    private List<AddressBookBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * Every entry uses the same name and message text; only the first two get an action name, and
     * the rest get a request state instead.
     */
    private void initData() {
        AddressBookBean bean = new AddressBookBean();
        bean.setName("站友名称");
        bean.setMsgText("对方请求添加您为站友");
        bean.setActionName("接受");
        dataList.add(bean);

        AddressBookBean bean1 = new AddressBookBean();
        bean1.setName("站友名称");
        bean1.setMsgText("对方请求添加您为站友");
        bean1.setActionName("接受");
        dataList.add(bean1);


        AddressBookBean bean2 = new AddressBookBean();
        bean2.setName("站友名称");
        bean2.setMsgText("对方请求添加您为站友");
        // From this entry on, setRequestState is called instead of setActionName, so these rows
        // carry no action label.
        bean2.setRequestState("已添加");
        dataList.add(bean2);


        AddressBookBean bean3 = new AddressBookBean();
        bean3.setName("站友名称");
        bean3.setMsgText("对方请求添加您为站友");
        bean3.setRequestState("已添加");
        dataList.add(bean3);


        AddressBookBean bean4 = new AddressBookBean();
        bean4.setName("站友名称");
        bean4.setMsgText("对方请求添加您为站友");
        bean4.setRequestState("已添加");
        dataList.add(bean4);

        AddressBookBean bean5 = new AddressBookBean();
        bean5.setName("站友名称");
        bean5.setMsgText("对方请求添加您为站友");
        bean5.setRequestState("已添加");
        dataList.add(bean5);

        AddressBookBean bean6 = new AddressBookBean();
        bean6.setName("站友名称");
        bean6.setMsgText("对方请求添加您为站友");
        bean6.setRequestState("已添加");
        dataList.add(bean6);
    }

    private void initViews() {
        adapter = new NewFriendAdapter(this);
        // The adapter receives the list before it is attached to the ListView.
        adapter.setList(dataList);
        listview.setAdapter(adapter);
    }
}
