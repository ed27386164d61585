/*
 * A BaseActivity subclass, so it joins the AppManager stack before inflating its layout; all four
 * shown values come from the launching intent's extras Bundle, and the image is loaded
 * asynchronously by Glide.
 */
package com.sollevik.dianxianhaoyisheng.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianhaoyisheng.R;

/**
 * News item detail: title bar from the "KEY" extra; the item's "title", "desc" and "photo" (image
 * URL) extras.
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.title_tv_center)).setText(extras.getString("KEY"));
        // The title bar's title_mv view acts as back: finishing here also removes the page from
        // the AppManager stack through BaseActivity.onDestroy.
        findViewById(R.id.title_mv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.detail_title_tv)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.detail_desc_tv)).setText(extras.getString("desc"));
        Glide.with(this).load(extras.getString("photo")).into((ImageView) findViewById(R.id.detail_photo_iv));
    }
}
