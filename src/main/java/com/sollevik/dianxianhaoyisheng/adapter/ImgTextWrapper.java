/*
 * Groups one TextView and one ImageView as package-private fields.
 */
package com.sollevik.dianxianhaoyisheng.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImgTextWrapper {
	TextView textView;
	ImageView imageView;
	
	ImgTextWrapper() {
		
	}

}
