/*
 * Lays out a mixed list as one flat array of row objects: category cells first, then a header
 * string followed by its topic rows, then another header string followed by its news rows.
 * getItemViewType derives each row's type from the object's class, so creating and binding holders
 * needs no section offsets or index arithmetic. Article and cell holders are borrowed from
 * ComplexRecycleAdapter and HomeRecycleAdapter, and headers use an anonymous holder around the
 * inflated header layout.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.ArticleItem;
import com.sollevik.dianxianhaoyisheng.bean.GlobalArticleItem;

import java.util.ArrayList;

/**
 * Service tab: category cells (one column each), then a "今日话题" header with its topic rows and a
 * "每日新闻" header with its news rows (headers only when their list has items).
 */
public class FindRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * CATEGORY reuses HomeRecycleAdapter's value (1), so both adapters hand the same type to
     * ComplexRecycleAdapter.spanRows; HEADER is 0 and ARTICLE is 2.
     */
    private static final int HEADER = 0, CATEGORY = HomeRecycleAdapter.CATEGORY, ARTICLE = 2;
    private final Context context;
    private final ArrayList<Object> items = new ArrayList<>();

    public FindRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the rows already held, so call clearAdapter first to replace the content.
     * Example: 4 categories, 2 topics and an empty news list give 4 cells, one header and 2 topic
     * rows, 7 rows in all, with no news header.
     */
    public void addDatas(ArrayList<GlobalArticleItem> category, ArrayList<ArticleItem> todaytopic, ArrayList<ArticleItem> everydaynewslist) {
        if (category != null) {
            items.addAll(category);
        }
        addSection(R.string.find_today_topic, todaytopic);
        addSection(R.string.find_daily_news, everydaynewslist);
        notifyDataSetChanged();
    }

    private void addSection(int header, ArrayList<ArticleItem> list) {
        if (list != null && !list.isEmpty()) {
            items.add(context.getString(header));
            items.addAll(list);
        }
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
        // Anything that is neither an article nor a category, in practice the header strings,
        // falls through to HEADER.
        return item instanceof ArticleItem ? ARTICLE : item instanceof GlobalArticleItem ? CATEGORY : HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ARTICLE) {
            return new ComplexRecycleAdapter.ArticleHolder(parent);
        }
        if (viewType == CATEGORY) {
            return new HomeRecycleAdapter.CellHolder(parent, R.layout.item_category_cell);
        }
        // The header layout's root must itself be a TextView, because binding casts itemView
        // directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_header, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Article rows here are always bound with images shown and a null listener.
        if (holder instanceof ComplexRecycleAdapter.ArticleHolder) {
            ((ComplexRecycleAdapter.ArticleHolder) holder).bind((ArticleItem) item, true, null);
        } else if (holder instanceof HomeRecycleAdapter.CellHolder) {
            ((HomeRecycleAdapter.CellHolder) holder).bind((GlobalArticleItem) item);
        } else {
            ((TextView) holder.itemView).setText((String) item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        ComplexRecycleAdapter.spanRows(recyclerView, this, CATEGORY);
    }
}
