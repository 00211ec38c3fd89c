/*
 * Shows a contact list sorted into letter sections, with an index bar on the side for jumping to a
 * section. initData fills the list with sample contacts plus two special entries, one for new
 * friends and one for group chats. initViews must run after initData because it sorts that list
 * before building the adapter. The side bar, the list view and the adapter share the sorted list:
 * touching a letter asks the adapter for that section's first position, and tapping either special
 * entry opens its own screen. A search icon opens a separate search screen.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.SortGroupMemberAdapter;
import com.ly.mycode.birdslife.dataBean.AddressBookBean;
import com.ly.mycode.birdslife.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;

public class ContactActivity extends BaseCompatActivity {
    @BindView(R.id.listv)
    ListView listView;
    @BindView(R.id.dialog)
    TextView dialogTv;
    @BindView(R.id.sidrbar)
    SideBar sideBar;
    @BindView(R.id.searchImgv)
    ImageView searchImgv;
    private SortGroupMemberAdapter adapter;
    private ArrayList<AddressBookBean> dataList = new ArrayList<>();
    /**
     * Letters offered by the side bar, in display order. The first entry is an arrow rather than a
     * letter, and the touch listener translates it to a fixed key.
     */
    private final String[] searchChars = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    private void initData() {
        dataList.add(new AddressBookBean("亳州"));
        dataList.add(new AddressBookBean("大娃"));
        dataList.add(new AddressBookBean("二娃"));
        dataList.add(new AddressBookBean("三娃"));
        dataList.add(new AddressBookBean("四娃"));
        dataList.add(new AddressBookBean("五娃"));
        dataList.add(new AddressBookBean("六娃"));
        dataList.add(new AddressBookBean("七娃"));
        dataList.add(new AddressBookBean("喜羊羊"));
        dataList.add(new AddressBookBean("美羊羊"));
        dataList.add(new AddressBookBean("懒羊羊"));
        dataList.add(new AddressBookBean("沸羊羊"));
        dataList.add(new AddressBookBean("暖羊羊"));
        dataList.add(new AddressBookBean("慢羊羊"));
        dataList.add(new AddressBookBean("灰太狼"));
        dataList.add(new AddressBookBean("红太狼"));
        dataList.add(new AddressBookBean("孙悟空"));
        dataList.add(new AddressBookBean("黑猫警长"));
        dataList.add(new AddressBookBean("舒克"));
        dataList.add(new AddressBookBean("贝塔"));
        dataList.add(new AddressBookBean("海尔"));
        dataList.add(new AddressBookBean("阿凡提"));
        dataList.add(new AddressBookBean("邋遢大王"));
        dataList.add(new AddressBookBean("哪吒"));
        dataList.add(new AddressBookBean("没头脑"));
        dataList.add(new AddressBookBean("不高兴"));
        dataList.add(new AddressBookBean("蓝皮鼠"));
        dataList.add(new AddressBookBean("大脸猫"));
        dataList.add(new AddressBookBean("大头儿子"));
        dataList.add(new AddressBookBean("小头爸爸"));
        dataList.add(new AddressBookBean("蓝猫"));
        dataList.add(new AddressBookBean("淘气"));
        dataList.add(new AddressBookBean("叶峰"));
        dataList.add(new AddressBookBean("楚天歌"));
        dataList.add(new AddressBookBean("江流儿"));
        dataList.add(new AddressBookBean("Tom"));
        dataList.add(new AddressBookBean("Jerry"));
        dataList.add(new AddressBookBean("12345"));
        dataList.add(new AddressBookBean("54321"));
        dataList.add(new AddressBookBean("_(:з」∠)_"));
        dataList.add(new AddressBookBean("……%￥#￥%#"));

        // The two special entries are built with setBookInfo using "@" as the third value, and
        // they use a local icon resource instead of a picture URL. They are appended after the
        // sample contacts so the loop below can skip them.
        AddressBookBean addressBookBean = new AddressBookBean();
        addressBookBean.setBookInfo("新的站友", "aa","@");
        addressBookBean.setResId(R.mipmap.img_new_friend);
        dataList.add(addressBookBean);

        addressBookBean = new AddressBookBean();
        addressBookBean.setBookInfo("群聊","bb","@");
        addressBookBean.setResId(R.mipmap.img_group_chat);
        dataList.add(addressBookBean);

        // Stops two short of the end to skip the two special entries just added. With 41 sample
        // names plus 2 special entries the size is 43, so indices 0 to 40 get a URL: even indices
        // get the first and odd ones the second.
        for (int i = 0; i < dataList.size()-2; i++) {
            if(i%2==0){
                dataList.get(i).setPicUrl("http://p3.pstatp.com/large/16810007cb1e2127c2eb");
            }else{
                dataList.get(i).setPicUrl("http://p3.pstatp.com/list/364x360/163200028ac529a474eb");
            }

        }
    }

    private void initViews() {
        sideBar.setSearchChars(searchChars);
        sideBar.setTextView(dialogTv);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The section key is the character code of the touched letter.
                int key = (int)s.charAt(0);
                // The arrow's own code is replaced with the fixed key 64 before the adapter
                // lookup.
                if(s.equals(searchChars[0]))key = 64;
                int position = adapter.getPositionForSection(key);
                // A letter with no matching section yields -1, and the list then stays where it
                // is.
                if(position != -1){
                    listView.setSelection(position);
                }
            }
        });

        // Sorts by AddressBookBean's natural ordering before the adapter is created, so the
        // adapter is handed the list already in the order its sections follow.
        Collections.sort(dataList);

        adapter = new SortGroupMemberAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items are told apart by name, compared with the labels given to the two special
                // entries in initData; taps on ordinary contacts start nothing.
                if(((AddressBookBean)adapter.getItem(position)).getName().equals("新的站友")){
                    Intent it = new Intent(ContactActivity.this, NewFriendActivity.class);
                    startActivity(it);
                }else if(((AddressBookBean)adapter.getItem(position)).getName().equals("群聊")){
                    Intent it = new Intent(ContactActivity.this,QunListActivity.class);
                    startActivity(it);
                }
            }
        });

        searchImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it  = new Intent(ContactActivity.this,SearchActivity.class);
                startActivity(it);
            }
        });
    }

}
