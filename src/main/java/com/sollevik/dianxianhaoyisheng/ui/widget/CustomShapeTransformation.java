/*
 * Reshapes a loaded bitmap with a mask resource. The source is stretched onto a new canvas the
 * size of the mask, then the mask is drawn over it with DST_IN, so only pixels where the mask is
 * opaque survive, scaled by the mask's alpha. The requested outWidth and outHeight are not used,
 * so the output always has the mask's pixel size.
 */
package com.sollevik.dianxianhaoyisheng.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Glide 3 transformation: cuts the image to the shape (alpha) of a mask picture, at the mask's size. */
public class CustomShapeTransformation implements Transformation<Bitmap> {
    private final Context context;
    private final int maskRes;
    private final BitmapPool pool;

    public CustomShapeTransformation(Context context, int maskRes) {
        // Keeps the application context, so the transformation does not hold on to the passed
        // activity.
        this.context = context.getApplicationContext();
        this.maskRes = maskRes;
        this.pool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), maskRes);
        Rect rect = new Rect(0, 0, mask.getWidth(), mask.getHeight());
        Bitmap result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole image into rect, stretching it to the mask's aspect
        // ratio.
        canvas.drawBitmap(resource.get(), null, rect, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, rect, paint);
        mask.recycle();
        return BitmapResource.obtain(result, pool);
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys, so each mask resource gets its own cached results.
        return "CustomShapeTransformation" + maskRes;
    }
}
