/*
 * Shows professor rows from an internal News list that grows through addData and empties through
 * clearAdapter. Each of those calls notifyDataSetChanged so the list view redraws. getView reuses
 * Holder objects from recycled views and loads photos with Universal Image Loader using memory and
 * disk caching. It also splits the grade into integer and fractional text and shortens long
 * descriptions. Tapping the photo opens PhotoViewActivity with its address, and tapping the star
 * opens WebViewActivity with the refer URL as "url".
 */
package com.sollevik.dianxianhaoyisheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.activity.PhotoViewActivity;
import com.sollevik.dianxianhaoyisheng.bean.News;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Professor类的适配器
 */
@SuppressLint("InflateParams")
public class ProfessorAdapter extends BaseAdapter {
	
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Overwritten on every getView call, so it holds the most recently bound item.
	 */
	News news;
	private ArrayList<News> list = new ArrayList<News>();
	
	
	public ProfessorAdapter(Context context) {
		mContext = context;
		// Built once and shared by every displayImage call, so rows reuse cached images.
		options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
	
	public void addData(ArrayList<News> news){
		// Appends to the current items, so repeated calls accumulate rows, duplicates included.
		list.addAll(news);
		notifyDataSetChanged();
	}
	
	public void clearAdapter(){
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public News getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates and caches the ten child views only for a new row, storing the holder in the
		// tag for reuse.
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.professor_item, null);
			holder.professor_img = (ImageView) convertView
					.findViewById(R.id.professor_item_img);
			holder.professor_name = (TextView) convertView
					.findViewById(R.id.professor_item_name);
			holder.professor_yiyuan = (TextView) convertView
					.findViewById(R.id.professor_item_yisheng);
			holder.professor_id = (TextView) convertView
					.findViewById(R.id.professor_item_getid);
			holder.professor_miaoshu = (TextView) convertView
					.findViewById(R.id.professor_item_miaoshu);
			holder.professor_clock = (TextView) convertView
					.findViewById(R.id.addressnet);
			holder.grade = (TextView) convertView
					.findViewById(R.id.professor_item_number);
			holder.grade1 = (TextView) convertView
					.findViewById(R.id.professor_item_number1);
			holder.allocatedquantity = (TextView) convertView
					.findViewById(R.id.professor_item_booking_number);
			holder.professor_item_star = (ImageView) convertView
					.findViewById(R.id.professor_item_star);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		news = getItem(position);
		String photo = news.get_Source();
		// An empty photo address hides the image view so the row collapses around it.
		if (StringUtil.isEmpty(photo)) {
			holder.professor_img.setVisibility(View.GONE);
		} else {
			holder.professor_img.setVisibility(View.VISIBLE);

			ImageLoader.getInstance()
					.displayImage(photo, holder.professor_img,options);
			holder.professor_img.setOnClickListener(new MyOnclickListener(photo));
		}
		// 评分拆成整数部分和小数部分分别显示
		String[] grades = news.get_Grade().split("\\.");
		holder.grade.setText(grades[0]);
		holder.grade1.setText(grades.length > 1 ? "."+grades[1] : "");
		ImageLoader.getInstance()
		.displayImage(news.get_Source(), holder.professor_img,
				options);
		// The star opens the refer URL in WebViewActivity, which loads a "url" extra directly.
		holder.professor_item_star.setOnClickListener(new MyzixunOnclickListener(news.get_ReferUrl()));
		holder.allocatedquantity.setText(news.get_NRsn());
		// Appending "" makes a String, so setText takes the value as text.
		holder.professor_name.setText(news.get_Title() + "");
		holder.professor_id.setText(news.get_ID() + "");
		holder.professor_yiyuan.setText(news.get_Doctor());
		String miaoshu;
		// Descriptions under 24 characters are shown whole. Longer ones go to
		// StringUtil.getConvert3gpString with limit 24 and suffix "...", so a 30-character text is
		// passed through the helper.
		if(news.get_Description().length()<24){
			miaoshu = news.get_Description();
			holder.professor_miaoshu.setText(miaoshu);
		}else{
			miaoshu = StringUtil.getConvert3gpString(news.get_Description(), 24 , "...");
			holder.professor_miaoshu.setText(miaoshu);
		}
		// The addressnet view displays the item's refer URL.
		holder.professor_clock.setText(news.get_ReferUrl());
		
		return convertView;
	}
	
	//图片点击事件
	class MyOnclickListener implements View.OnClickListener{
		
		/**
		 * The image address passed to PhotoViewActivity as the "photo" extra.
		 */
		private String photo;

		public MyOnclickListener(String photo){
			this.photo = photo;
		}
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(mContext, PhotoViewActivity.class);
			intent.putExtra("photo", photo);
			mContext.startActivity(intent);
			
		}
		
	
		
	}
	
	// 图标关联在线咨询跳转
	
	class MyzixunOnclickListener implements View.OnClickListener{
		
		/**
		 * Refer URL passed as "url", which WebViewActivity loads without a server lookup.
		 */
		private String content;

		public MyzixunOnclickListener(String content){
			this.content = content;
		}
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra("url", content);
			mContext.startActivity(intent);
			
		}
		
	
		
	}
	
}
