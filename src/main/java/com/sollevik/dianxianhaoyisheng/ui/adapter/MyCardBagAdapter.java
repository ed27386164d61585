/*
 * Shows lucky-bag card images in a RecyclerView, one full-width ImageView per LuckyBag. Each
 * image's display height is scaled from the item's own height and width strings through
 * ScreenUtils. When an OnItemClickListener has been registered before binding, tapping an image
 * passes that bag's type, id, name and apply-image fields to it. addDatas and clearAdapter change
 * the lb list and redraw.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.LuckyBag;
import com.sollevik.dianxianhaoyisheng.util.ScreenUtils;

import java.util.ArrayList;

public class MyCardBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static handle to the application object, cast from MyApplication.getContext() when the class
     * loads.
     */
    public static MyApplication appContext= (MyApplication) MyApplication.getContext();

    private Context context;

    OnItemClickListener mOnItemClickListener;

    /**
     * Set only by the LuckybagconversionOnItemClickListener overload of setOnItemClickListener.
     */
    LuckybagconversionOnItemClickListener mLuckybagconversionOnItemClickListener;

    ArrayList<LuckyBag> lb = new ArrayList<>();

    public MyCardBagAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the row take the
        // RecyclerView's layout params without being added twice.
        return new HolderMyCardBag(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycardbag_itme,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only one view type exists, so every holder is a HolderMyCardBag.
        onBindHolderMyCardBagViewHolder((HolderMyCardBag) viewHolder,i);
    }

    public void onBindHolderMyCardBagViewHolder(HolderMyCardBag viewHolder, final int i) {
        // context must be an Activity or the casts throw ClassCastException, and the height and
        // width strings must parse as ints or parseInt throws NumberFormatException. The target
        // size is the screen width by ScreenUtils.aheight(height, width, screenWidth).
        Glide.with(context).load(lb.get(i).getLmybag())
                .override(ScreenUtils.getScreenWidth((Activity) context), ScreenUtils.aheight(Integer.parseInt(lb.get(i).getHeight()), Integer.parseInt(lb.get(i).getWidth()),ScreenUtils.getScreenWidth((Activity) context)))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.myCardBagiv);
        // The click listener is attached only if one was set before this bind, so rows bound
        // earlier stay without one until they are bound again.
        if (mOnItemClickListener!=null){
            viewHolder.myCardBagiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onLClick(lb.get(i).getLtype(),lb.get(i).getLid(),lb.get(i).getLname(),lb.get(i).getLapplyimg(),lb.get(i).getLapplyheight(),lb.get(i).getLapplywidth());
                }
            });
        }
    }

    /**
     * "我的"点击事件接口
     */
    public interface OnItemClickListener{
        void onLClick(String type,String id,String name,String applyimg,String height,String width);
    }

    public interface LuckybagconversionOnItemClickListener{
        void onLClick(String type,String id,String name,String applyimg,String height,String width);
    }

    /**
     * "我的"点击事件
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

     /**
     * e卡兑换点击事件
     */
    public void setOnItemClickListener(LuckybagconversionOnItemClickListener mLuckybagconversionOnItemClickListener){
        this.mLuckybagconversionOnItemClickListener=mLuckybagconversionOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return lb.size();
    }

    /**
     * Appends the bags and redraws the list.
     */
    public void addDatas(ArrayList<LuckyBag> lb){
        this.lb.addAll(lb);
        notifyDataSetChanged();
    }

    public void clearAdapter(){
        this.lb.clear();
        notifyDataSetChanged();
    }

    public class HolderMyCardBag extends RecyclerView.ViewHolder{

        ImageView myCardBagiv;

        public HolderMyCardBag(View itemView) {
            super(itemView);
            myCardBagiv = itemView.findViewById(R.id.mycardbag_iv);
        }
    }
}
