/*
 * Loads a mask image from a resource and finds the bounding box of its mostly opaque pixels.
 * Construction stores the context and a scale. Each getMaskBorder call recycles the previous
 * bitmap and decodes the new one at a size derived from the scale. It then scans that bitmap
 * column by column and writes the box into leftTopRightBottom.
 */
package com.lorreZa.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

public class MaskController {
    Context mContext;

    public Bitmap mask;

    public int width;
    public int height;
    int[] pixels;
    float scale;
    /**
     * Shared output of getMaskBorder: the same array is returned on each call and overwritten by
     * the next one, and it keeps its earlier values when a mask has no pixel with alpha above 127.
     */
    public int[] leftTopRightBottom = new int[4];


    public MaskController(Context context, int width, int height, float scale) {

        this.mContext = context;

        this.width = width;
        this.height = height;
        this.scale = scale;

    }


    /**
     * Decodes the mask and returns the shared leftTopRightBottom array with the bounding box of its
     * pixels with alpha above 127: left column, top row, right column and bottom row.
     */
    public int[] getMaskBorder(int id) {

        /** < Load the mask > **/

        if (mask != null) {
            // The previous mask is recycled before decoding, so only one mask bitmap is held at a
            // time.
            mask.recycle();
        }
        mask = null;
        Resources resources = mContext.getResources();
        // Requested width and height are both 31.25 * scale rounded; scale 2 gives (int)(62.5 +
        // 0.5) = 63.
        mask = ImageHelper.decodeSampledBitmapFromResource(
                resources,
                id,
                (int) (31.25 * scale + 0.5f),
                (int) (31.25 * scale + 0.5f)
        );

        if (mask == null) {
            Log.i("", "");
            return null;
        }
        /** </ Load the mask > **/


        /**************************************************************************************/
        /** < Get the mask area > **/

        int topPadding = mask.getHeight();

        int h = mask.getHeight();
        int w = mask.getWidth();
        pixels = new int[h * w];
        // A mask with fewer than 10 pixels yields null.
        if (pixels.length < 10) {
            return null;
        }
        mask.getPixels(pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        // firstset marks the first column found with an opaque pixel, which becomes the left edge;
        // topPadding starts at the mask height, so any opaque row is smaller.
        boolean firstset = false;
        int bottomRow = 0;

        if (pixels.length < 10) {
            return null;
        }
        // Each column that contains an opaque pixel widens the box
        for (int i = 0; i < w; i++) {
            boolean isempty = true;

            for (int j = 0; j < h; j++) {
                if (j * w + i < pixels.length && Color.alpha(pixels[j * w + i]) > 0x7f) {
                    if (!firstset) {
                        leftTopRightBottom[0] = i;

                        firstset = true;
                    }
                    isempty = false;
                    if (j < topPadding) {
                        topPadding = j;
                    }
                    if (j > bottomRow) {
                        bottomRow = j;
                    }
                }
            }
            // Top and bottom are the running min and max over all columns so far, and right ends
            // as the last column with an opaque pixel; for a 4x3 mask opaque only at column 1 row
            // 2 and at column 3 row 0, the result is [1, 0, 3, 2].
            if (!isempty && firstset) {
                leftTopRightBottom[1] = topPadding;

                leftTopRightBottom[2] = i;

                leftTopRightBottom[3] = bottomRow;
            }


        }

        // Replaces the full pixel buffer with a one-element array so the large array can be
        // garbage collected.
        pixels = new int[1];


        /** </ Get the mask area > **/

        return leftTopRightBottom;


    }


}
