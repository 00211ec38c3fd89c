/*
 * Shows a two-level category tree as a flat list: each top-level category becomes a title row,
 * followed by rows that each hold up to two of its subcategories side by side. setDataList does
 * the flattening into MallContentData entries, and getItemViewType tells the two row kinds apart
 * by whether mallList is null. Tapping a subcategory cell opens CommodityActivity with that
 * subcategory's id as the categoryId extra.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShoppingTypeBean;
import com.ly.mycode.birdslife.shopping.CommodityActivity;

import java.util.ArrayList;
import java.util.List;

public class MallContentAdapter3 extends BaseAdapter {
    private Context mContext;
    /**
     * Flattened rows: title rows have mallList null, content rows have a mallList of one or two
     * subcategories.
     */
    private List<MallContentData> dataList;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    /**
     * Must equal the number of distinct values getItemViewType returns, so the list only recycles
     * a view into a row of the same kind and the tag casts in getView hold.
     */
    private static final int TYPE_ITEM_COUNT = 2;

    public MallContentAdapter3(Context mContext) {
        this.mContext = mContext;
    }

    public void setDataList(List<ShoppingTypeBean.ResultObjectBean.ChildrenBeanX> dataList) {
        // A null argument is ignored: the old rows stay and no redraw is triggered.
        if (dataList != null) {
            if (this.dataList == null)
                this.dataList = new ArrayList<>();
            else
                this.dataList.clear();
            for (ShoppingTypeBean.ResultObjectBean.ChildrenBeanX beanX : dataList) {
                MallContentData contentData = new MallContentData();
                // The title row is added before its children so each group reads title first, then
                // its pairs.
                contentData.titel = beanX.getName();
                contentData.id = beanX.getId();
                this.dataList.add(contentData);
                if (beanX.getChildren() != null) {
                    List<ShoppingTypeBean.ResultObjectBean.ChildrenBeanX.ChildrenBean> list = beanX.getChildren();
                    // The loop advances i twice per pass to pair neighbours. For 5 children,
                    // passes take indices 0 and 1, 2 and 3, then 4 alone; the i < size check
                    // leaves an odd last child in a row by itself.
                    for (int i = 0; i < list.size(); i++) {
                        MallContentData mallContentData = new MallContentData();
                        // mallList is non-null here even for a one-item row, which is what marks
                        // the row as content.
                        mallContentData.mallList = new ArrayList<>();
                        mallContentData.mallList.add(list.get(i));
                        i++;
                        if (i < list.size())
                            mallContentData.mallList.add(list.get(i));
                        this.dataList.add(mallContentData);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch inflates its own layout and caches a different holder class in the view's
        // tag.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            TitleViewHolder holder = null;
            if (convertView == null) {
                holder = new TitleViewHolder();
                convertView = View.inflate(mContext, R.layout.goods_titel_listitem, null);
                holder.title = (TextView) convertView.findViewById(R.id.subMenuTv);
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }
            holder.title.setText(dataList.get(position).titel);
        } else {
            ContentViewHolder contentViewHolder = null;
            if (convertView == null) {
                contentViewHolder = new ContentViewHolder();
                convertView = View.inflate(mContext, R.layout.good_content_listitem, null);
                contentViewHolder.rootLayout1 = (LinearLayout) convertView.findViewById(R.id.gridLayout1);
                contentViewHolder.goodNameTv1 = (TextView) convertView.findViewById(R.id.goodNameTv);
                contentViewHolder.smallPicV1 = (SimpleDraweeView) convertView.findViewById(R.id.smallPicV);

                contentViewHolder.rootLayout2 = (LinearLayout) convertView.findViewById(R.id.gridLayout2);
                contentViewHolder.goodNameTv2 = (TextView) convertView.findViewById(R.id.goodNameTv2);
                contentViewHolder.smallPicV2 = (SimpleDraweeView) convertView.findViewById(R.id.smallPicV2);
                convertView.setTag(contentViewHolder);
            } else {
                contentViewHolder = (ContentViewHolder) convertView.getTag();
            }
            List<ShoppingTypeBean.ResultObjectBean.ChildrenBeanX.ChildrenBean> list = dataList.get(position).mallList;
            if (list != null) {
                // A one-item row fills only the left cell and sets the right cell INVISIBLE rather
                // than GONE, so the right cell still takes its space in the row.
                if (list.size() == 1) {
                    contentViewHolder.goodNameTv1.setText(list.get(0).getName());
                    // An empty or null logo falls back to the bundled placeholder image.
                    if (TextUtils.isEmpty(list.get(0).getLogo()))
                        Phoenix.with(contentViewHolder.smallPicV1).load(R.mipmap.noimage);
                    else
                        Phoenix.with(contentViewHolder.smallPicV1).load(list.get(0).getLogo());
                    // The subcategory id is kept as the cell's tag; the click listeners below read
                    // it back from the clicked view rather than capturing the row's data.
                    contentViewHolder.rootLayout1.setTag(list.get(0).getId());
                    contentViewHolder.rootLayout1.setVisibility(View.VISIBLE);
                    contentViewHolder.rootLayout2.setVisibility(View.INVISIBLE);
                } else if (list.size() == 2) {
                    contentViewHolder.goodNameTv1.setText(list.get(0).getName());
                    if (TextUtils.isEmpty(list.get(0).getLogo()))
                        Phoenix.with(contentViewHolder.smallPicV1).load(R.mipmap.noimage);
                    else
                        Phoenix.with(contentViewHolder.smallPicV1).load(list.get(0).getLogo());
                    contentViewHolder.rootLayout1.setTag(list.get(0).getId());
                    contentViewHolder.goodNameTv2.setText(list.get(1).getName());
                    if (TextUtils.isEmpty(list.get(1).getLogo()))
                        Phoenix.with(contentViewHolder.smallPicV2).load(R.mipmap.noimage);
                    else
                        Phoenix.with(contentViewHolder.smallPicV2).load(list.get(1).getLogo());
                    contentViewHolder.rootLayout2.setTag(list.get(1).getId());
                    contentViewHolder.rootLayout1.setVisibility(View.VISIBLE);
                    contentViewHolder.rootLayout2.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind; setOnClickListener replaces the previous
                // one, so a recycled row holds a single handler per cell.
                contentViewHolder.rootLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cell that never got a tag does nothing on tap; otherwise the tag's
                        // string form becomes the categoryId extra.
                        if (v.getTag() != null) {
                            Intent it = new Intent(mContext, CommodityActivity.class);
                            it.putExtra("categoryId", v.getTag().toString());
                            mContext.startActivity(it);
                        }
                    }
                });
                contentViewHolder.rootLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            Intent it = new Intent(mContext, CommodityActivity.class);
                            it.putExtra("categoryId", v.getTag().toString());
                            mContext.startActivity(it);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows are exactly the entries setDataList created without a mallList.
        return dataList.get(position).mallList == null ? TYPE_TITLE : TYPE_CONTENT;
    }

    public class MallContentData {
        /**
         * titel and id are set only on title rows; content rows leave them null.
         */
        public String titel, id;
        public List<ShoppingTypeBean.ResultObjectBean.ChildrenBeanX.ChildrenBean> mallList;
    }

    static class ContentViewHolder {
        public TextView goodNameTv1, goodNameTv2;
        public SimpleDraweeView smallPicV1, smallPicV2;
        public LinearLayout rootLayout1, rootLayout2;
    }

    static class TitleViewHolder {
        TextView title;
    }
}
