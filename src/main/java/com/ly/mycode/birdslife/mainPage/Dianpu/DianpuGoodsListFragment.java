/*
 * Flattens the category list from the fragment arguments into one row list and shows it in a
 * single RecyclerView with two view types: a title row for each category, followed by that
 * category's goods rows. Every row stores the index of its category. Scrolling reports the
 * category of the first visible row to the CheckListener, but only when it differs from
 * currentCategory. setData works the other way round: it sets currentCategory first and then
 * scrolls a row to the top. Tapping a goods row opens ShopHtmlActivity with the goods id and the
 * siteId argument.
 */
package com.ly.mycode.birdslife.mainPage.Dianpu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SpanUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺右侧商品列表：每个分类一行标题，下面是该分类的商品。滚动时把当前分类告诉左侧分类列表，
 * 左侧点选分类时由 setData 滚到该分类的标题行。
 */
public class DianpuGoodsListFragment extends Fragment {

    /**
     * Bound in onCreateView by ButterKnife.bind, so it is null until that call returns.
     */
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * May stay null; the scroll listener checks for null before each report.
     */
    private CheckListener checkListener;
    /**
     * Kept as a field because both the scroll listener and setData need its position lookups and
     * offset scrolling.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GoodsAdapter adapter;
    /**
     * 列表的每一行：分类标题行的 goods 为 null
     */
    private List<Row> rows = new ArrayList<>();
    /**
     * Read from the arguments and sent unchanged as shopId with every goods click.
     */
    private String siteId;
    /**
     * 当前报告给左侧的分类位置
     */
    private int currentCategory = 0;

    /**
     * Only replaces the listener; a scroll that happens before this call reports nothing.
     */
    public void setListener(CheckListener listener) {
        this.checkListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dianpu_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        // The rows are built before the adapter is attached in initView, so the first layout
        // already has every row.
        initData();
        initView();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The arguments must have been set; the fragment reads them without a null check.
        siteId = getArguments().getString("siteId");
        // The "right" argument is expected to be a serialized List of CategoryOneArrayBean; a
        // missing value leaves the list empty.
        List<SortBean.CategoryOneArrayBean> categorys = (List<SortBean.CategoryOneArrayBean>) getArguments().getSerializable("right");
        // Clearing first means a recreated view rebuilds the rows instead of appending a second
        // copy.
        rows.clear();
        if (categorys != null) {
            // Example: category 0 with two goods and category 1 with one gives rows [title 0,
            // goods 0, goods 0, title 1, goods 1], so the second title sits at row 3.
            for (int i = 0; i < categorys.size(); i++) {
                rows.add(new Row(i, categorys.get(i).getName(), null));
                // Each category must carry a non-null goods list; an empty list gives a title row
                // with nothing under it.
                for (SortBean.CategoryOneArrayBean.CategoryTwoArrayBean goods : categorys.get(i).getCategoryTwoArray()) {
                    rows.add(new Row(i, null, goods));
                }
            }
        }
    }

    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(mLinearLayoutManager);
        adapter = new GoodsAdapter(getActivity());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns a negative value when nothing is laid out,
                // which the range check below filters out.
                int first = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Reports only on a category change, so an ordinary scroll inside one category
                // sends nothing. isScroll is false for every report from here.
                if (first >= 0 && first < rows.size() && rows.get(first).category != currentCategory) {
                    currentCategory = rows.get(first).category;
                    if (checkListener != null) {
                        checkListener.check(currentCategory, false);
                    }
                }
            }
        });
    }

    /**
     * 滚到第 position 行（分类标题行）并置顶
     */
    public void setData(int position) {
        // position is a row index, not a category index. In the class example, category 1 is
        // selected with setData(3). An out-of-range value leaves currentCategory unchanged but is
        // still passed to the scroll call.
        if (position >= 0 && position < rows.size()) {
            // Setting the category before scrolling means the onScrolled call caused by this
            // scroll finds no change, so the left list is not told back the category it just
            // chose.
            currentCategory = rows.get(position).category;
        }
        // An offset of 0 puts the row's top edge at the top of the list.
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 一行：所属分类的位置，标题行有 title，商品行有 goods
     */
    static class Row {
        /**
         * Index of the category in the argument list; it is shared by the title row and all goods
         * rows of that category.
         */
        int category;
        String title;
        SortBean.CategoryOneArrayBean.CategoryTwoArrayBean goods;

        Row(int category, String title, SortBean.CategoryOneArrayBean.CategoryTwoArrayBean goods) {
            this.category = category;
            this.title = title;
            this.goods = goods;
        }
    }

    /**
     * Reads the fragment's rows directly, so any change to rows must be followed by a notify call
     * on this adapter.
     */
    class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_GOODS = 1;
        private Context mContext;

        GoodsAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            // A row counts as a title only because its goods is null; title rows are never given
            // goods.
            return rows.get(position).goods == null ? TYPE_TITLE : TYPE_GOODS;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.goods_titel_listitem, parent, false));
            }
            return new GoodsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_houniao_lvyou, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            // Title rows need only the category name; the return keeps the goods binding below
            // from running on a title row.
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).subMenuTv.setText(row.title);
                return;
            }
            // Declared final so the click listener created below can capture the goods of this
            // bind.
            final SortBean.CategoryOneArrayBean.CategoryTwoArrayBean goods = row.goods;
            GoodsHolder goodsHolder = (GoodsHolder) holder;
            ImageLoader.loadImage(goodsHolder.image, goods.getLog());
            goodsHolder.tvName.setText(goods.getName());
            goodsHolder.tvXianjia.setText("￥" + goods.getPrice());
            // The original price is shown struck through with SpanUtils, next to the current price
            // from getPrice.
            goodsHolder.tvYuanjia.setText(new SpanUtils().append("￥" + goods.getYuanjia()).setStrikethrough().create());
            goodsHolder.tvHaveSell.setText("已售:" + goods.getXiaoshouLiang());
            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same goodsId extra key is used by the home page's travel list when it
                    // opens this activity.
                    Intent it = new Intent(mContext, ShopHtmlActivity.class);
                    it.putExtra("goodsId", goods.getId());
                    it.putExtra("shopId", siteId);
                    startActivity(it);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class TitleHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.subMenuTv)
            TextView subMenuTv;

            TitleHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.image)
            SimpleDraweeView image;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_xianjia)
            TextView tvXianjia;
            @BindView(R.id.tv_yuanjia)
            TextView tvYuanjia;
            @BindView(R.id.tv_have_sell)
            TextView tvHaveSell;

            GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
