/*
 * Backs a list of News results with the same addData and clearAdapter pattern, each followed by
 * notifyDataSetChanged. Rows show a cached image, the id, a title and a description. Titles and
 * descriptions above set lengths are passed to StringUtil.getConvert3gpString with a "..." suffix.
 * Tapping a present image opens PhotoViewActivity with its address as "photo".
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
import com.sollevik.dianxianhaoyisheng.activity.PhotoViewActivity;
import com.sollevik.dianxianhaoyisheng.bean.News;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页得到的结果进入详情
 */
@SuppressLint("InflateParams")
public class StatusListAdapter extends BaseAdapter {

	private Context mContext;
	private DisplayImageOptions options;
	private ArrayList<News> list = new ArrayList<News>();

	public StatusListAdapter(Context context) {
		mContext = context;
		// Built once with memory and disk caching and shared by all image loads in this adapter.
		options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	/**
	 * Appends to the current items, so callers clear first when replacing results.
	 */
	public void addData(ArrayList<News> news) {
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
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.reason_item, null);
			holder.reason_imag = (ImageView) convertView.findViewById(R.id.reason_item_img);
			holder.reason_title = (TextView) convertView.findViewById(R.id.reason_item_text1);
			holder.reason_desc = (TextView) convertView.findViewById(R.id.reason_item_text2);
			holder.reason_id = (TextView) convertView.findViewById(R.id.reason_item_text3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News news = getItem(position);

		String photo = news.get_Source();
		// With no photo address, the image view is hidden and no click listener is attached in
		// this bind.
		if (StringUtil.isEmpty(photo)) {
			holder.reason_imag.setVisibility(View.GONE);
		} else {
			holder.reason_imag.setVisibility(View.VISIBLE);
			ImageLoader.getInstance()
					.displayImage(photo, holder.reason_imag,options);
			holder.reason_imag.setOnClickListener(new MyOnclickListener(photo));
		}

		ImageLoader.getInstance().displayImage(news.get_Source(),
				holder.reason_imag, options);

		// Appending "" makes the id a String, so setText does not treat it as a resource id.
		String id = news.get_ID() + "";
		holder.reason_id.setText(id);
		String title = news.get_Title();
		// Titles under 11 characters are shown whole. From 11 on, they are passed to the helper
		// with limit 18, so a 15-character title still goes through getConvert3gpString.
		if (title.length() < 11) {
			holder.reason_title.setText(title);
		} else {
			holder.reason_title.setText(StringUtil.getConvert3gpString(
					title, 18, "..."));
		}

		// 截取文字内容
		String content = news.get_Description();
		// Empty content clears the field, so a recycled row does not show the previous item's
		// text.
		if (!StringUtil.isEmpty(content)) {
			// Under 80 characters the text is shown whole. Otherwise it is passed to the helper
			// with limit 160 and suffix "...".
			if (content.length() < 80) {
				holder.reason_desc.setText(content);
			} else {
				holder.reason_desc.setText(StringUtil
						.getConvert3gpString(content, 160, "..."));
			}
		} else {
			holder.reason_desc.setText("");
		}

		return convertView;
	}
	
	//图片点击事件
	class MyOnclickListener implements View.OnClickListener{
		
		private String photo;
		
		public MyOnclickListener(String photo){
			this.photo = photo;
		}
		
		@Override
		public void onClick(View view) {
			// Opens the full-size viewer with the tapped row's image address as the "photo" extra.
			Intent intent = new Intent();
			intent.setClass(mContext, PhotoViewActivity.class);
			intent.putExtra("photo", photo);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Caches a reason_item row's image and three text views in the view's tag for reuse.
	 */
	static class ViewHolder {
		public ImageView reason_imag;
		public TextView reason_title;
		public TextView reason_desc;
		public TextView reason_id;
	}

}
