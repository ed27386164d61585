/*
 * Loads one image URL from the intent into a single ImageView with Glide bound to this page's
 * lifecycle, and makes that image its own close control; the page joins and leaves the AppManager
 * stack through BaseActivity.
 */
package com.sollevik.dianxianhaoyisheng.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianhaoyisheng.R;

/**
 * Shows the "photo" extra (image URL) full screen; a tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ImageView iv = (ImageView) findViewById(R.id.photo_view_iv);
        Glide.with(this).load(getIntent().getStringExtra("photo")).into(iv);
        iv.setOnClickListener(v -> finish());
    }
}
