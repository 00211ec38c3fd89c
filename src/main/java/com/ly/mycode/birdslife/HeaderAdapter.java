/*
 * Pager adapter that builds a picture view for a banner page when the pager asks for it and
 * removes that view when the pager lets it go; each page's view is also its key object.
 */
package com.ly.mycode.birdslife;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.mainPage.HtmlActivity;

import java.util.List;

/**
 * Banner pages: one picture per article. A tap opens the article's page in HtmlActivity, which
 * also gets the article itself ("dataInfo") for sharing.
 */
public class HeaderAdapter extends PagerAdapter {

    private Activity mAct;
    private List<ItemArticle> dataList;

    public HeaderAdapter(Activity act, List<ItemArticle> dataList) {
        this.mAct = act;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ItemArticle article = dataList.get(position);
        SimpleDraweeView imageView = new SimpleDraweeView(mAct);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.getHierarchy().setPlaceholderImage(R.mipmap.noimage);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A null image keeps the noimage placeholder set above.
        if (article.getImage() != null) {
            imageView.setImageURI(article.getImage());
        }
        // The listener keeps this position's article, so each page opens its own article even
        // though views are created and destroyed as the pager scrolls.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mAct, HtmlActivity.class);
                it.putExtra("url", article.getUrl());
                // The whole article goes along as an extra, which works because ItemArticle is
                // Serializable.
                it.putExtra("dataInfo", article);
                mAct.startActivity(it);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, the same object isViewFromObject matches by
        // identity.
        container.removeView((View) object);
    }
}
