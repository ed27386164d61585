/*
 * Feeds an image carousel from two comma-separated strings, one of image addresses and one of
 * target URLs, split once in the constructor. getCount reports Integer.MAX_VALUE so the list
 * appears endless. getItem and getReferUrl wrap any position onto their arrays with modulo. Each
 * cell shows its image through Universal Image Loader, keeps its target URL in a TextView, and on
 * tap opens WebViewActivity with that URL as the "url" extra.
 */
package com.sollevik.dianxianhaoyisheng.adapter;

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
import com.sollevik.dianxianhaoyisheng.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述：图片信息CellAdapter
 */
public class ActivitiesImgFlowAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Caches one cell's two child views in the recycled view's tag, so getView avoids repeated
	 * lookups.
	 */
	private final class ViewHold {
		public ImageView flowImg;
		public TextView flow_item_referurl;
	}

	String imgs;
	String referUrl;
	String[] sourceStrArray;
	String[] referUrlArray;

	public ActivitiesImgFlowAdapter(Context context, String imgs,
			String referUrl) {
		this.context = context;
		this.imgs = imgs;
		this.referUrl = referUrl;
		// For example, "a.jpg,b.jpg" gives two entries. The two strings may split to different
		// lengths, because each array is indexed separately.
		sourceStrArray = imgs.split(",");
		referUrlArray = referUrl.split(",");
	}

	/**
	 * Leaves imgs, referUrl and both arrays null.
	 */
	public ActivitiesImgFlowAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The huge count lets the user keep scrolling while positions wrap through the real
		// images.
		return Integer.MAX_VALUE;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flow_image_item, null);
			viewHold = new ViewHold();
			viewHold.flowImg = (ImageView) convertView
					.findViewById(R.id.flow_item_Img);
			viewHold.flow_item_referurl = (TextView) convertView
					.findViewById(R.id.flow_item_referurl);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();

		}

		// When both strings are empty, the recycled view is returned unchanged, with no image load
		// and no new click listener.
		if (StringUtil.isEmpty(imgs) && StringUtil.isEmpty(referUrl)) {
		} else {
			ImageLoader.getInstance().displayImage(getItem(position),
					viewHold.flowImg);
			viewHold.flow_item_referurl.setText(getReferUrl(position));
			// The listener takes the URL back from the TextView just filled, so it equals
			// getReferUrl(position).
			viewHold.flowImg
					.setOnClickListener(new MyzixunOnclickListener(viewHold.flow_item_referurl
							.getText().toString()));
		}
		return convertView;
	}

	/** 获得指定位置的图片地址 **/
	public String getItem(int position) {
		// Wraps the position. With 3 images, position 7 gives 7 % 3 = 1, the second image.
		return sourceStrArray[position % sourceStrArray.length];
	}

	/** 获得指定位置的跳转地址 **/
	public String getReferUrl(int position) {
		// Wraps independently of the images. With 3 images and 2 URLs, position 2 shows the third
		// image but takes the first URL.
		return referUrlArray[position % referUrlArray.length];
	}

	class MyzixunOnclickListener implements View.OnClickListener {
		private String referUrlonclick;

		public MyzixunOnclickListener(String referUrlonclick) {
			this.referUrlonclick = referUrlonclick;
		}

		@Override
		public void onClick(View view) {
			// Passing the address as "url" makes WebViewActivity load it directly instead of
			// querying the server.
			Intent intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("url", referUrlonclick);
			context.startActivity(intent);
		}
	}

}
