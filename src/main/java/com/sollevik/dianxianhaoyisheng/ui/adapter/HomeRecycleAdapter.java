/*
 * Builds the home RecyclerView from three sources in a fixed order: at most one banner row holding
 * the whole shuffling list, then one cell per category, then one row per article. Rows live in a
 * single Object list, and getItemViewType picks the holder from each object's class, with the
 * banner list falling through to BANNER. CellHolder renders any GlobalArticleItem and serves both
 * for category cells and, with another layout, for every banner page, so click routing is the same
 * in both places.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.bean.ArticleItem;
import com.sollevik.dianxianhaoyisheng.bean.GlobalArticleItem;
import com.sollevik.dianxianhaoyisheng.interfacepackage.ItemClickListenerVoice;

import java.util.ArrayList;
import java.util.List;

/**
 * Home grid: a banner row of the shuffling items, category cells (one column each), then article
 * rows with a voice icon. showImg is passed to the article rows (show aimg).
 */
public class HomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are package-visible so FindRecycleAdapter can reuse CATEGORY. The values must stay
     * distinct because they are the RecyclerView view types.
     */
    static final int BANNER = 0, CATEGORY = 1, ARTICLE = 2;
    private final boolean showImg;
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * This stays null until setOnItemClickListener is called, and until then article rows are
     * bound with a null listener.
     */
    private ItemClickListenerVoice listener;

    public HomeRecycleAdapter(Context context, boolean showImg) {
        this.showImg = showImg;
    }

    public void setOnItemClickListener(ItemClickListenerVoice listener) {
        this.listener = listener;
    }

    /**
     * The shuffling list is stored as a single item rather than spread out, so the whole carousel
     * is one row; an empty or null list adds no banner. Rows are appended to existing ones, so
     * clearAdapter must run first to replace content. Example: 3 shuffling items, 8 categories and
     * 10 articles give 1 + 8 + 10 = 19 rows.
     */
    public void addDatas(ArrayList<ArticleItem> articleItem, ArrayList<GlobalArticleItem> shuffling, ArrayList<GlobalArticleItem> category) {
        if (shuffling != null && !shuffling.isEmpty()) {
            items.add(shuffling);
        }
        if (category != null) {
            items.addAll(category);
        }
        if (articleItem != null) {
            items.addAll(articleItem);
        }
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof ArticleItem ? ARTICLE : item instanceof GlobalArticleItem ? CATEGORY : BANNER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ARTICLE) {
            return new ComplexRecycleAdapter.ArticleHolder(parent);
        }
        return viewType == CATEGORY ? new CellHolder(parent, R.layout.item_category_cell) : new BannerHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The branch follows the holder class, which onCreateViewHolder chose from the same row's
        // type, so each cast below matches the row object.
        if (holder instanceof ComplexRecycleAdapter.ArticleHolder) {
            ((ComplexRecycleAdapter.ArticleHolder) holder).bind((ArticleItem) item, showImg, listener);
        } else if (holder instanceof CellHolder) {
            ((CellHolder) holder).bind((GlobalArticleItem) item);
        } else {
            ((BannerHolder) holder).bind((List<GlobalArticleItem>) item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        ComplexRecycleAdapter.spanRows(recyclerView, this, CATEGORY);
    }

    /** Picture and title of a GlobalArticleItem (category cell or banner page); click routes by gstyle. */
    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title;

        /**
         * The layout is a parameter so one holder serves category cells and banner pages. Any
         * layout passed must contain cell_img and cell_title.
         */
        CellHolder(ViewGroup parent, int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            img = (ImageView) itemView.findViewById(R.id.cell_img);
            title = (TextView) itemView.findViewById(R.id.cell_title);
        }

        void bind(final GlobalArticleItem item) {
            title.setText(item.getGtitle());
            Glide.with(itemView.getContext()).load(item.getGimg()).into(img);
            // A click passes the item's gstyle, title and link to ActivityGoto.style, which
            // chooses where to go.
            itemView.setOnClickListener(v -> ActivityGoto.style(v.getContext(), item.getGstyle(), item.getGtitle(), item.getGlink()));
        }
    }

    /** Banner row: a ViewPager with one page per shuffling item. */
    static class BannerHolder extends RecyclerView.ViewHolder {
        final ViewPager pager;

        BannerHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false));
            pager = (ViewPager) itemView.findViewById(R.id.banner_pager);
        }

        /**
         * A new PagerAdapter is created on every bind, so a recycled banner row drops the previous
         * row's pages and shows the new list.
         */
        void bind(final List<GlobalArticleItem> list) {
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself as the key, so an identity
                    // comparison is enough.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page is inflated anew whenever the pager asks for it, with no reuse;
                    // destroyItem removes the same view that is returned here.
                    CellHolder page = new CellHolder(container, R.layout.item_banner_page);
                    page.bind(list.get(position));
                    container.addView(page.itemView);
                    return page.itemView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
        }
    }
}
