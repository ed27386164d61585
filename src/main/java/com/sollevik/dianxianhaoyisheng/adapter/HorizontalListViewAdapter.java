/*
 * Binds a list of News items to gallery cells showing title, author, id and a thumbnail.
 * Thumbnails load through BitmapManager, which gets the sale_nopic drawable as its default. That
 * drawable is set directly when the source is empty or ends in portrait.gif. Tapping a thumbnail
 * opens Online_ConsultationAvtivity with the item's refer URL under "webaddress". The list passed
 * to the constructor is kept by reference, not copied.
 */
package com.sollevik.dianxianhaoyisheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.activity.Online_ConsultationAvtivity;
import com.sollevik.dianxianhaoyisheng.bean.News;
import com.sollevik.dianxianhaoyisheng.common.BitmapManager;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {



	private LayoutInflater mInflater;
	private Context mContext;
	private BitmapManager bmpManager;


	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private ArrayList<News> list = new ArrayList<News>();
	/**
	 * 全参构造
	 * @param con 上下文
	 * @param news ArrayList<News>
	 */
	public HorizontalListViewAdapter(Context con, ArrayList<News> news) {	
		mInflater = LayoutInflater.from(con);	
		// The placeholder is decoded once here and handed to BitmapManager for all rows.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(con.getResources(), R.drawable.sale_nopic));	
		list = news;
		mContext = con;
	}

	/** 获取adapter的长度 **/
	public int getCount() {
		// Both branches yield list.size(), so an empty list reports 0.
		return list.size()==0?0:list.size();
	}

	/** 获取adapter选中组件 **/
	public Object getItem(int position) {
		return list.get(position);
	}

	/** 获取item的Id **/
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertview, ViewGroup parent) {
		
		// 声明ViewHolder
		ViewHolder vh;
		
		// 判断convertview是否为空解决listview加载混乱问题
		if (convertview == null) {
			// A fresh holder and view are built only when there is nothing to recycle. Recycled
			// rows reuse the holder stored in the tag.
			vh = new ViewHolder();
			convertview = mInflater.inflate(R.layout.item_computer_gallery,
					null);
			vh.im = (ImageView) convertview.findViewById(R.id.computeriv);
			vh.dname = (TextView) convertview.findViewById(R.id.cnametv);
			vh.dtype = (TextView) convertview
					.findViewById(R.id.goodsresoucetv);
			vh.did = (TextView) convertview.findViewById(R.id.cid);
			convertview.setTag(vh);
			
		}else{
			vh = (ViewHolder) convertview.getTag();
		}
		
		News news = list.get(position);
		
		vh.dname.setText(news.get_Title());
		vh.dtype.setText(news.get_Author());
		// Appending "" turns the id into a String, so setText treats it as text and not as a
		// resource id.
		vh.did.setText(news.get_ID()+"");
		
		String imgURL = news.get_Source();
		
		// Sets the placeholder explicitly so a recycled cell does not keep the previous item's
		// image.
		if (StringUtil.isEmpty(imgURL) || imgURL.endsWith("portrait.gif")){
			vh.im.setImageResource(R.drawable.sale_nopic);
		} else {
			
			bmpManager.loadBitmap(imgURL, vh.im);
		}
		// A new listener is attached on every bind, so a recycled cell always targets the current
		// item's URL.
		vh.im.setOnClickListener(new MyzixunOnclickListener(news.get_ReferUrl()));
		return convertview;
	}

	class MyzixunOnclickListener  implements View.OnClickListener{

		private String content;

		public MyzixunOnclickListener(String content){
			this.content = content;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(mContext, Online_ConsultationAvtivity.class);
			intent.putExtra("webaddress", content);
			mContext.startActivity(intent);
			
		}

	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {	
		private TextView dname;
		private TextView dtype;
		private TextView did;
		private ImageView im;	
	}

}
