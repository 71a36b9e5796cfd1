/*
 * Tapping each resolution icon in ResAspcChooserActivity must store its choice in mResoIconHelper:
 * the first gives the name "icon" and aspect 1, the second aspect 0.
 */
package com.lorreZa.commonActivity;

import static org.junit.Assert.assertEquals;

import com.lorreZa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResAspcChooserActivityTest {

    @Test
    public void eachIconTapRecordsItsChoice() {
        ResAspcChooserActivity chooser = Robolectric.setupActivity(ResAspcChooserActivity.class);

        chooser.findViewById(R.id.resoIconOneI).performClick();
        assertEquals("icon", chooser.mResoIconHelper.resName);
        assertEquals(1f, chooser.mResoIconHelper.aspect, 0);

        chooser.findViewById(R.id.resoIconTwoI).performClick();
        assertEquals(0f, chooser.mResoIconHelper.aspect, 0);
    }
}
