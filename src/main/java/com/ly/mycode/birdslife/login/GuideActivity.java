/*
 * First-run guide: a ViewPager shows one full-screen coloured text page per entry in PAGES. The
 * enter button records that the guide was seen and opens the main screen as a fresh task.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;

/**
 * 第一次使用时的引导页，进入后不再显示
 */
public class GuideActivity extends BaseActivity {
    private static final String[] PAGES = {"站点周边购物", "兴趣社区", "生活服务"};
    /**
     * Indexed in step with PAGES, so both arrays need the same length or instantiateItem goes out
     * of bounds.
     */
    private static final int[] COLORS = {0xFFE8380D, 0xFF43A047, 0xFF1E88E5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so matching is by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(PAGES[position]);
                // Size 28 uses the default scaled-pixel unit.
                page.setTextSize(28);
                page.setTextColor(Color.WHITE);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(COLORS[position]);
                // The view must be added to the container here; the pager does not add it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpf.putSharedDatas("first_use", false);
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the guide and anything below it, so Back
                // from the main screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
