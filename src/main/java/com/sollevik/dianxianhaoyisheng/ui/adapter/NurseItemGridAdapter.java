/*
 * Shows doctors in a grid, each cell with image, name, hospital and position, from the list given
 * to the constructor. Each bind attaches a HolderNurseItemOnclik to the cell's LinearLayout,
 * holding that cell's index. A tap opens DoctorDetailActivity with the doctor's fields as extras
 * and the name plus "简介" as its title. The key from the constructor is kept in a field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.bean.Doctor;
import com.sollevik.dianxianhaoyisheng.ui.activity.DoctorDetailActivity;

import java.util.ArrayList;

public class NurseItemGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference; it must be non-null because getItemCount calls size()
     * without a check.
     */
    ArrayList<Doctor> doctor = new ArrayList<>();

    Context mcontext;

    String key;

    public NurseItemGridAdapter(ArrayList<Doctor> articleItem, Context context, String activityKey) {
        this.doctor = articleItem;
        this.mcontext = context;
        this.key = activityKey;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,int i) {
        return new HolderNurseItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_nurse,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolderNurseItem((HolderNurseItem) viewHolder,i);
    }

    /**
     * holder接口方法
     */
    public void bindHolderNurseItem(HolderNurseItem viewHolder,int i){
        Glide.with(mcontext).load(doctor.get(i).getDimgurl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.nurseHead);
        viewHolder.nurseItemName.setText(doctor.get(i).getDname());
        viewHolder.professorItemHospital.setText(doctor.get(i).getDhospital());
        viewHolder.professorItemPostion.setText(doctor.get(i).getDposition());
        // A fresh listener per bind captures index i, so a recycled cell opens the doctor it
        // currently shows.
        viewHolder.recommendNurseLl.setOnClickListener(new HolderNurseItemOnclik(i));
    }

    /**
     * Looks up the doctor by the captured position at click time, so the list must still hold that
     * index when tapped.
     */
    class HolderNurseItemOnclik implements View.OnClickListener{

        int position;

        public HolderNurseItemOnclik(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mcontext, DoctorDetailActivity.class);
            // ""+ turns any value into a String, so an id of 12 becomes "12" and a null becomes
            // "null".
            intent.putExtra("aid", ""+doctor.get(position).getDid());
            intent.putExtra("atitle",""+ doctor.get(position).getDname());
            intent.putExtra("adesc",""+ doctor.get(position).getDdesc());
            intent.putExtra("aphoto",""+ doctor.get(position).getDimgurl());
            intent.putExtra("alink",doctor.get(position).getDlink());
            intent.putExtra("gstyle",doctor.get(position).getGstyle());
            // Title is the doctor's name plus "简介"; a name of "X" gives "X简介".
            intent.putExtra("categorygtitle", doctor.get(position).getDname() + "简介");
            mcontext.startActivity(intent);
        }
    }

    /**
     * holder调用
     */
    public class HolderNurseItem extends RecyclerView.ViewHolder{
        ImageView nurseHead;
        TextView nurseItemName;
        TextView professorItemHospital;
        TextView professorItemPostion;
        LinearLayout recommendNurseLl;

        public HolderNurseItem(View itemView) {
            super(itemView);
            nurseHead=itemView.findViewById(R.id.nurse_head);
            nurseItemName = itemView.findViewById(R.id.nurse_item_name);
            professorItemHospital = itemView.findViewById(R.id.professor_item_hospital);
            professorItemPostion = itemView.findViewById(R.id.professor_item_postion);
            recommendNurseLl = itemView.findViewById(R.id.recommend_nurse_ll);

        }
    }

    @Override
    public int getItemCount() {
        return doctor.size();
    }

}
