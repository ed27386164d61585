/*
 * Lists lecture articles in a RecyclerView, one row per ArticleItem, with date, title,
 * introduction and a zero-based position marker. Each row also holds a GridView of that article's
 * doctors, filled by the inner GridViewAdapter, which caches its cell views through ViewHoldergv
 * tags. Callers fill the shared articleItem list through addDatas and empty it with clearAdapter.
 * getItemCount and every bind read from that list. Two text views in each row open other screens:
 * one opens VideoRoomActivity for the article id, and the other opens WebViewActivity on the
 * article's business link.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.ArticleItem;
import com.sollevik.dianxianhaoyisheng.bean.Doctor;
import com.sollevik.dianxianhaoyisheng.ui.activity.VideoRoomActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.WebViewActivity;

import java.util.ArrayList;

public class LectureDoctorRecycleAdapter extends RecyclerView.Adapter<LectureDoctorRecycleAdapter.LectureDoctorRvViewHolder>{

    Context mContext;
    /**
     * Backing list whose index equals the adapter position used by onBindViewHolder and by both
     * click listeners.
     */
    ArrayList<ArticleItem> articleItem = new ArrayList<>();

    public LectureDoctorRecycleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public LectureDoctorRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //实例化展示的view
        View v = inflater.inflate(R.layout.activity_lecture_item,null);
        //实例化viewHolder
        LectureDoctorRvViewHolder viewHolder = new LectureDoctorRvViewHolder(v);
        return viewHolder;
    }

    /**
     * Empties the list and redraws, so getItemCount drops to 0 until addDatas is called again.
     */
    public void clearAdapter(){
        articleItem.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LectureDoctorRvViewHolder holder, final int position) {
        final ArticleItem item = articleItem.get(position);
        // A new grid adapter is built on every bind, so a recycled row never shows the doctors of
        // the article it held before; addData then fills it from item.getAdoctor() and notifies
        // the grid.
        GridViewAdapter adapter=new GridViewAdapter(mContext);
        holder.lectureDoctorGv.setAdapter(adapter);
        adapter.addData(item.getAdoctor());
        holder.lectureDateTv.setText(articleItem.get(position).getAdate());

        holder.lectureTitleTv.setText(articleItem.get(position).getAtitle());
        // Shows the zero-based position, so the third row displays "2".
        holder.marker.setText(Integer.toString(position));
        holder.sharecontentTv.setText(articleItem.get(position).getAintroduction());
        // The listener captures the bind-time position and reads articleItem again at click time,
        // so it opens whatever article sits at that index when tapped.
        holder.ppnbaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, VideoRoomActivity.class);
                intent.putExtra("aid",articleItem.get(position).getAid());
                // Title extra is the category title plus "详情"; a gtitle of "X" gives "X详情".
                intent.putExtra("categorytitle", articleItem.get(position).getGtitle() + "详情");
                mContext.startActivity(intent);
            }
        });

        holder.clickaskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,WebViewActivity.class);
                intent.putExtra("alink",articleItem.get(position).getDbusinesslink());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articleItem.size();
    }

    /**
     * Appends to the backing list and does not call notifyDataSetChanged itself.
     */
    public void addDatas(ArrayList<ArticleItem> articleItem){
        this.articleItem.addAll(articleItem);
    }

    /**
     * Returning the position as the view type gives every position its own type, so RecyclerView
     * only reuses a holder for the same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds each row view once at creation so that binding needs no further findViewById lookups.
     */
    static class LectureDoctorRvViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView marker;
        TextView lectureTitleTv;
        TextView lectureDateTv;
        TextView sharecontentTv;
        GridView lectureDoctorGv;
        TextView clickaskTv;
        TextView ppnbaTv;
        public LectureDoctorRvViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            marker = (TextView) itemView.findViewById(R.id.marker);
            lectureTitleTv = (TextView) itemView.findViewById(R.id.lecture_title_tv);
            lectureDateTv = (TextView) itemView.findViewById(R.id.lecture_date_tv);
            sharecontentTv = (TextView) itemView.findViewById(R.id.sharecontent_tv);
            lectureDoctorGv = (GridView) itemView.findViewById(R.id.lecture_doctor_gv);
            clickaskTv = (TextView) itemView.findViewById(R.id.clickask_tv);
            ppnbaTv = (TextView) itemView.findViewById(R.id.ppnba_tv);

        }
        /**
         * The position argument is not read; the row is set to full parent width and content
         * height.
         */
        public void setLevel(int position) {
            ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams. MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Cell cache for the doctor grid, stored as the cell view's tag by getView.
     */
    static class ViewHoldergv{
        public ImageView ivgv;
        public TextView tvgv;
    }

    private class GridViewAdapter extends BaseAdapter{
        Context contextgv;
        ArrayList<Doctor> doctorlist = new ArrayList<>();

        public GridViewAdapter(Context context){
            this.contextgv=context;
        }

        /**
         * A null list adds nothing, but the grid is still notified.
         */
        public void addData(ArrayList<Doctor> datas){
            if(datas != null){
                doctorlist.addAll(datas);
            }
            notifyDataSetChanged();
        }

        public void clearAdapter(){
            doctorlist.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return doctorlist.size();
        }

        @Override
        public Object getItem(int i) {
            return doctorlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoldergv holdergv=null;
            // Inflates and tags a cell only when the GridView offers no view to reuse; otherwise
            // the holder comes back from the tag.
            if(view==null){
                holdergv=new ViewHoldergv();
                view= LayoutInflater.from(contextgv).inflate(R.layout.activity_lecture_doctor_item,null);
                holdergv.ivgv = (ImageView) view.findViewById(R.id.professor_item_img);
                holdergv.tvgv = (TextView) view.findViewById(R.id.professor_item_tv);
                view.setTag(holdergv);
            }else{
                holdergv=(ViewHoldergv) view.getTag();
            }
            // Loads the doctor image into the cached ImageView with center cropping, replacing
            // whatever image the reused cell showed before.
            Glide.with(contextgv).load(doctorlist.get(i).getDimgurl()).centerCrop().into(holdergv.ivgv);
            holdergv.tvgv.setText(doctorlist.get(i).getDname());
            return view;
        }
    }
}
