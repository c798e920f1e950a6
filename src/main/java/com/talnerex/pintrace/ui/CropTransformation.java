/*
 * A Glide transformation that cuts a full-width band out of the source bitmap and scales it into
 * an output bitmap of the target's size. The band matches the target's aspect ratio and starts at
 * cropFromTop. The output bitmap is reused from the pool when one is available. getId puts
 * cropFromTop into the cache key, so two crops of the same image never share one cached result.
 */
package com.talnerex.pintrace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Shows an image from cropFromTop (in image pixels, as AdjustableImageView gives it) down, scaled to
 * fill the target's width and height.
 */
public class CropTransformation extends BitmapTransformation {

    private int cropFromTop;

    public CropTransformation(Context context, int cropFromTop) {
        super(context);
        this.cropFromTop = cropFromTop;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The image's full width fills the target; the target's height then covers this many image
        // rows, taken from cropFromTop down (moved up if fewer rows are left below it).
        int sourceHeight = Math.min(toTransform.getHeight(), Math.round((float) outHeight * toTransform.getWidth() / outWidth));
        // For a 400x800 source into a 288x180 target, sourceHeight = min(800, round(180*400/288))
        // = 250 rows. A cropFromTop of 83 gives top = min(83, 550) = 83, which is rows 83 to 333.
        // The outer max only matters for a negative cropFromTop.
        int top = Math.max(0, Math.min(cropFromTop, toTransform.getHeight() - sourceHeight));

        // getConfig can return null for some bitmaps, and pool.get needs a config, so ARGB_8888 is
        // the fallback.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, config);
        }
        new Canvas(result).drawBitmap(toTransform, new Rect(0, top, toTransform.getWidth(), top + sourceHeight),
                new Rect(0, 0, outWidth, outHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "CropTransformation.cropFromTop=" + cropFromTop;
    }
}
