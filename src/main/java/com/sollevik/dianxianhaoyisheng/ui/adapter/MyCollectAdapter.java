/*
 * Backs a ListView-style list of saved items. Each row shows an image, a title and content text
 * from one MyCollect entry. addData appends and clearAdapter empties the list, and both notify so
 * the list redraws. getView reuses recycled rows through a tagged ViewHolder.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.MyCollect;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseAdapter {

    private ArrayList<MyCollect> list = new ArrayList<>();
    private Context mContext;

    public MyCollectAdapter(Context context){
        this.mContext=context;
    }

    /**
     * articles must not be null, because addAll throws on null.
     */
    public void addData(ArrayList<MyCollect> articles){
        this.list.addAll(articles);
        notifyDataSetChanged();
    }
    public void clearAdapter(){
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyCollect getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are not stable across clearAdapter or
        // addData.
        return i;
    }

    static class ViewHolder{
        public ImageView mycollectIv;
        public TextView mycollectTitleTv;
        public TextView mycollectDescTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated and tagged only when no recycled view is offered; otherwise its cached
        // holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_mycollect_item, null);
            holder.mycollectIv = view.findViewById(R.id.mycollect_iv);
            holder.mycollectTitleTv = view.findViewById(R.id.mycollect_title_tv);
            holder.mycollectDescTv = view.findViewById(R.id.mycollect_desc_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyCollect myCollect = getItem(i);

        // Caches the collected item's image on disk, both original and transformed, through
        // DiskCacheStrategy.ALL.
        Glide.with(mContext).load(myCollect.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mycollectIv);
        holder.mycollectTitleTv.setText(myCollect.getTitle());
        holder.mycollectDescTv.setText(myCollect.getContent());
        return view;
    }
}
