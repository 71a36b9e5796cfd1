/*
 * A TempEditText holding long text, measured and laid out in a 120 by 30 px box, must end with a
 * smaller text size than it started with.
 */
package com.lorreZa.components;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempEditTextTest {

    @Test
    public void longTextShrinksToFitItsBox() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TempEditText text = new TempEditText(activity, Robolectric.buildAttributeSet().build());
        // The size before any text is set is the baseline the shrunk size is compared with.
        float startSize = text.getTextSize();
        text.setText("A greeting far too long for so small a box");

        text.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 120, 30);
        assertTrue(text.getTextSize() < startSize);
    }
}
