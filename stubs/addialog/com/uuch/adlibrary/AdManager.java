// Stand-in for the android-adDialog library (not served by any registry here): a dialog with a
// ViewPager, one page per ad (image loaded with Glide, title below it); a page click goes to the
// listener. The back key or a touch outside closes it.
package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

public class AdManager {
    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    private final Activity activity;
    private final List<AdInfo> ads;
    private OnImageClickListener listener;
    private ViewPager.PageTransformer transformer;

    public AdManager(Activity activity, List<AdInfo> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    /** animType (the library's open animation) is not used: the dialog opens plainly. */
    public void showAdDialog(int animType) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final AdInfo ad = ads.get(position);
                LinearLayout page = new LinearLayout(activity);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setBackgroundColor(Color.WHITE);
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
                TextView title = new TextView(activity);
                title.setText(ad.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setPadding(16, 16, 16, 16);
                page.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Glide.with(activity).load(ad.getActivityImg()).into(iv);
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onImageClick(v, ad);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setPageTransformer(false, transformer);
        // No close button is added, unlike the library's ad dialog, which shows one under the
        // pages; here only the back key or a touch outside closes it.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.setContentView(pager, new ViewGroup.LayoutParams(width, width * 4 / 3));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
