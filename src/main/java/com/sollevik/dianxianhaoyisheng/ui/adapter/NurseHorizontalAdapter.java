/*
 * Shows a horizontal row of doctors, each with an image and a name, from the list given to the
 * constructor. Tapping an image opens DoctorDetailActivity with that doctor's id, name,
 * description, photo, link, style and a category title as intent extras. The list reference is
 * kept as given, so later changes by the caller appear on the next bind.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.Doctor;
import com.sollevik.dianxianhaoyisheng.ui.activity.DoctorDetailActivity;

import java.util.ArrayList;

public class NurseHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument, which may be null; getItemCount treats null as empty.
     */
    ArrayList<Doctor> marticleItem = new ArrayList<>();

    Context mcontext;

    public NurseHorizontalAdapter(ArrayList<Doctor> articleItem, Context context) {
        this.marticleItem = articleItem;
        this.mcontext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HolderNueseItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_nurse_horizontal, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolderNueseItem((HolderNueseItem) viewHolder,i);
    }

    /**
     * holder接口方法
     */
    public void bindHolderNueseItem(HolderNueseItem viewHolder,final int i){
        // Loads the doctor image center-cropped, with the original and transformed versions cached
        // on disk.
        Glide.with(mcontext).load(marticleItem.get(i).getDimgurl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.nurseHIv);
        viewHolder.nurseHTv.setText(marticleItem.get(i).getDname());

        viewHolder.nurseHIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mcontext,DoctorDetailActivity.class);
                // ""+ turns any value into a String, so an id of 12 becomes "12" and a null
                // becomes "null".
                intent.putExtra("aid",""+ marticleItem.get(i).getDid());
                intent.putExtra("atitle",""+ marticleItem.get(i).getDname());
                intent.putExtra("adesc",""+ marticleItem.get(i).getDdesc());
                intent.putExtra("aphoto",""+ marticleItem.get(i).getDimgurl());
                // Link and style are passed unconverted, so a null stays null in the intent.
                intent.putExtra("alink", marticleItem.get(i).getDlink());
                intent.putExtra("gstyle",marticleItem.get(i).getGstyle());
                // Title extra is the doctor's category title plus "详情".
                intent.putExtra("categorygtitle", marticleItem.get(i).getGtitle() + "详情");
                mcontext.startActivity(intent);
            }
        });

    }

    /**
     * holder调用
     */
    public class HolderNueseItem extends RecyclerView.ViewHolder{
        ImageView nurseHIv;
        TextView nurseHTv;

        public HolderNueseItem(View itemView) {
            super(itemView);
            nurseHIv = itemView.findViewById(R.id.nurse_h_iv);
            nurseHTv = itemView.findViewById(R.id.nurse_h_tv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (marticleItem==null){
        return 0;

        }else {
        return marticleItem.size();

        }
    }
}
