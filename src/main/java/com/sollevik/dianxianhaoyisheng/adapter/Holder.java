/*
 * Holds the views of one professor_item row, so ProfessorAdapter.getView can reuse them from a
 * recycled view's tag instead of looking them up again.
 */
package com.sollevik.dianxianhaoyisheng.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
	public ImageView professor_img;
	public TextView professor_name;
	public TextView professor_yiyuan;
	public TextView professor_id;
	public TextView professor_miaoshu;
	public TextView professor_clock ;
	public TextView grade;
	public TextView grade1;
	public TextView allocatedquantity;
	public ImageView professor_item_star;


}
