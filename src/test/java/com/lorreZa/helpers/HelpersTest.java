package com.lorreZa.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.lorreZa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The box is inclusive and ordered left, top, right, bottom.
     */
    @Test
    public void maskBorderIsTheBoundingBoxOfItsOpaquePixels() {
        // a scale of 10 asks for 313 px, so the 600 x 900 mask is read whole
        MaskController controller = new MaskController(context, 0, 0, 10f);
        // mask_3 is opaque from (60, 300) to (539, 599)
        assertArrayEquals(new int[]{60, 300, 539, 599}, controller.getMaskBorder(R.drawable.mask_3));
        // an XML drawable gives no bitmap, so there is no box
        assertNull(controller.getMaskBorder(R.drawable.loading_style_horizontal));
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatKeepsTheRequestedSize() {
        Resources resources = context.getResources();
        Bitmap eighth = ImageHelper.decodeSampledBitmapFromResource(resources, R.drawable.card1_p1, 63, 63);
        // Sample 8 gives 600 / 8 = 75, which is at least 63; 16 would give 37, below the request.
        assertEquals(600 / 8, eighth.getWidth());

        Bitmap whole = ImageHelper.decodeSampledBitmapFromResource(resources, R.drawable.card1_p1, 400, 800);
        // A 400 x 800 request keeps sample 1, the full 600 px width.
        assertEquals(600, whole.getWidth());
    }
}
