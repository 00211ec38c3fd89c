/*
 * Bottom-tab host: checking a RadioGroup button shows the matching fragment, which is created on
 * first use and only hidden and shown afterwards. Fragments are added under the tags tab0 to tab2,
 * so after recreation onCreate can find the restored ones and hide them before tab 0 is selected.
 * Other screens set the static flags, and onResume reads them to jump back home.
 */
package com.ly.mycode.birdslife;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.ly.mycode.birdslife.infomation.MsgFragment2;
import com.ly.mycode.birdslife.mainPage.MainFragment;
import com.ly.mycode.birdslife.thingsOfMine.MyThingsFragment;

/**
 * 主界面：底部三个标签，首页、消息、我的
 */
public class MainActivity extends BaseCompatActivity {
    public static MainActivity instance;
    /**
     * 从其他页面点“首页”回来
     */
    public static boolean fromLastPage;
    /**
     * 支付完成后回来
     */
    public static boolean fromPayPage;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_msg, R.id.tab_mine};
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int curTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        if (savedInstanceState != null) {
            FragmentTransaction restoreFt = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    restoreFt.hide(fragments[i]);
                }
            }
            // Hiding every restored fragment first keeps them from drawing over one another;
            // showTab then shows only the selected one.
            restoreFt.commitAllowingStateLoss();
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // This check fires the listener above, which shows tab 0.
        tabGroup.check(TAB_IDS[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared before switching, so the jump happens once per setting; if home
        // is already checked, RadioGroup fires no change and nothing moves.
        if (fromLastPage || fromPayPage) {
            fromLastPage = false;
            fromPayPage = false;
            tabGroup.check(TAB_IDS[0]);
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new MsgFragment2();
            // Index 2, and any other value, gives the mine tab.
            default:
                return MyThingsFragment.newInstance("", "");
        }
    }

    private void showTab(int index) {
        if (index == curTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curTab >= 0) {
            ft.hide(fragments[curTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after state was saved, though
        // that change may then be lost on recreation.
        ft.commitAllowingStateLoss();
        curTab = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so a newer MainActivity that has already set
        // instance keeps it.
        if (instance == this) {
            instance = null;
        }
    }
}
