package com.lorreZa.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper {

    /**
     * Decodes a drawable subsampled by the largest power of two that keeps both sides at least the
     * requested size. Example: 600x900 asked for 63x63 decodes at 1/8, 75x112.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass that fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeResource(res, resId, options);

        int inSampleSize = 1;
        // The loop stops before either side would fall below the request. An image already smaller
        // than the request decodes at full size.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system display density, not the one of an activity. For example, 10dp at
        // density 2.0 gives 20px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
