/*
 * Keeps an in-memory list of ArticleItem that addDatas extends and clearAdapter empties,
 * refreshing the whole list each time. Every item uses the one ArticleHolder type. bind fills the
 * holder and wires its clicks, which notify the optional ItemClickListenerVoice and route by
 * astyle through ActivityGoto. When the adapter is attached to a grid, spanRows makes every row
 * span the full width.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.bean.ArticleItem;
import com.sollevik.dianxianhaoyisheng.interfacepackage.ItemClickListenerVoice;

import java.util.ArrayList;

/**
 * Article rows, each the full width of the grid, with a voice icon. showImg: the doctor list
 * (true) shows each item's picture (aimg); push history (false) is text only.
 */
public class ComplexRecycleAdapter extends RecyclerView.Adapter<ComplexRecycleAdapter.ArticleHolder> {
    private final boolean showImg;
    private final ArrayList<ArticleItem> items = new ArrayList<>();
    private ItemClickListenerVoice listener;

    /**
     * The context is not stored; holders inflate from the parent's context.
     */
    public ComplexRecycleAdapter(Context context, boolean showImg) {
        this.showImg = showImg;
    }

    public void setOnItemClickListener(ItemClickListenerVoice listener) {
        this.listener = listener;
    }

    public void addDatas(ArrayList<ArticleItem> articleItem) {
        // A null list adds nothing but still triggers a refresh.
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
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(parent);
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        holder.bind(items.get(position), showImg, listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // cellType -1 never matches. This adapter does not override getItemViewType, whose default
        // is 0, so every row spans all columns, for example 2 of 2.
        spanRows(recyclerView, this, -1);
    }

    /** In a grid, items of type cellType take one column, all others the full width. */
    static void spanRows(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter, final int cellType) {
        // Only a GridLayoutManager already set when the adapter is attached gets a lookup; other
        // layout managers keep their own sizing.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This is called for each position during layout, so it reads the adapter's
                    // current view type.
                    return adapter.getItemViewType(position) == cellType ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    /** Article row: picture, title, introduction, date, voice icon. Click routes by astyle. */
    static class ArticleHolder extends RecyclerView.ViewHolder {
        final ImageView img, voice;
        final TextView title, intro, date;

        ArticleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_row, parent, false));
            img = (ImageView) itemView.findViewById(R.id.article_img);
            voice = (ImageView) itemView.findViewById(R.id.article_voice_iv);
            title = (TextView) itemView.findViewById(R.id.article_title);
            intro = (TextView) itemView.findViewById(R.id.article_intro);
            date = (TextView) itemView.findViewById(R.id.article_date);
        }

        /** A null listener hides the voice icon. */
        void bind(final ArticleItem item, boolean showImg, final ItemClickListenerVoice listener) {
            title.setText(item.getAtitle());
            intro.setText(item.getAintroduction());
            date.setText(item.getAdate());
            // Visibility is set on every bind because holders are recycled; without this, a row
            // with no picture would keep an earlier row's image.
            boolean pic = showImg && !TextUtils.isEmpty(item.getAimg());
            img.setVisibility(pic ? View.VISIBLE : View.GONE);
            if (pic) {
                Glide.with(itemView.getContext()).load(item.getAimg()).into(img);
            }
            // A GONE view takes no taps, so hiding the icon also keeps its four-argument Onclick
            // from being reached without a listener.
            voice.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition is read at click time so it matches the current list;
                    // during changes it can be RecyclerView.NO_POSITION.
                    listener.Onclick(v, getAdapterPosition());
                }
                // Routing happens whether or not a listener is set.
                ActivityGoto.style(v.getContext(), item.getAstyle(), item.getAtitle(), item.getAlink());
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.OnLongClick(v, getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            // The spoken text is the title followed directly by the introduction, with nothing in
            // between.
            voice.setOnClickListener(v -> listener.Onclick(itemView, getAdapterPosition(),
                    item.getAtitle() + item.getAintroduction(), voice));
        }
    }
}
