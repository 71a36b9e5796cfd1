/*
 * Checks the text-styling panels on HomeActivity: each textOption button opens a panel (font list,
 * colour grid, outline controls, alignment list). Picks made in a panel must reach both the shared
 * Constants values and the MyEditText on the first card. Rows are built straight from each adapter
 * and clicked as a user would; outline tests draw the box into a bitmap and count pixels of the
 * outline colour. The same opacitySeekBar sets text size or outline opacity depending on the panel
 * shown, so tests check that each value survives switching.
 */
package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreZa.components.MyEditText;
import com.lorreZa.helpers.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextOptionsTest {

    /**
     * Adapter positions whose taps the tests expect to give Color.RED and Color.BLUE; BLUE_SWATCH
     * works out to 153.
     */
    private static final int RED_SWATCH = 9;
    private static final int BLUE_SWATCH = 6 + 24 * 6 + 3;

    /**
     * A new HomeActivity per test; box is the text box on its first card.
     */
    private final HomeActivity home = AppHost.startHome().get();
    private final MyEditText box = HomeActivityTest.textBox(home);

    private void tap(int id) {
        // Each tap is followed by 500 ms of idling so the panel has switched before its views are
        // used.
        home.findViewById(id).performClick();
        AppHost.idle(Duration.ofMillis(500));
    }

    private View row(AdapterView<?> list, int position) {
        // Passing no convertView makes the adapter build a fresh row, so what it shows comes from
        // the adapter's state, not from a view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private void pick(AdapterView<?> list, int position) {
        // The position doubles as the item id.
        list.performItemClick(row(list, position), position, position);
    }

    private View swatch(int position) {
        GridView grid = home.findViewById(R.id.gridTextColor);
        View view = row(grid, position);
        // Swatches are tapped on the row view itself rather than through performItemClick.
        view.performClick();
        return view;
    }

    private static int outlinePixels(MyEditText box, int color) {
        box.setText("WW");
        // createBitmap throws on a zero size, so the box must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Alpha only has to be above zero and is left out of the comparison, so a
                // half-transparent outline still counts.
                if (Color.alpha(pixel) > 0 && Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel)) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void fontListSetsTheTypefaceAndTheSliderTheSize() {
        tap(R.id.textOption2);
        ListView fonts = home.findViewById(R.id.fontListView);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        Adapter adapter = fonts.getAdapter();
        String[] tags = new String[adapter.getCount()];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = (String) row(fonts, i).findViewById(R.id.fontTextView).getTag();
        }
        org.junit.Assert.assertArrayEquals(new String[]{"normal", "bold", "italic", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"}, tags);

        // Row 3 is the first font file; picking it stores its name and the loaded typeface.
        pick(fonts, 3);
        assertEquals("DejaVuSerif.ttf", Constants.CURRENT_FONT);
        assertEquals(Constants.CURRENT_TYPEFACE, box.getTypeface());
        assertNotEquals(Typeface.DEFAULT, box.getTypeface());

        ((SeekBar) home.findViewById(R.id.opacitySeekBar)).setProgress(40);
        assertEquals(40, Constants.CURRENT_TEXT_SIZE);
        // Progress 40 means 40 sp, so the box's size in pixels is 40 times scaledDensity.
        assertEquals(40 * home.getResources().getDisplayMetrics().scaledDensity, box.getTextSize(), 0.01);
    }

    @Test
    public void colourGridOf222SwatchesSetsTheTextColourAndMovesTheOneCheckMark() {
        tap(R.id.textOption3);
        GridView grid = home.findViewById(R.id.gridTextColor);
        assertEquals(View.VISIBLE, home.findViewById(R.id.gridContainer).getVisibility());
        assertEquals(222, grid.getAdapter().getCount());

        View red = swatch(RED_SWATCH);
        assertEquals(Color.RED, box.getCurrentTextColor());
        assertEquals(View.VISIBLE, red.findViewById(R.id.imgCheckDialog).getVisibility());

        View blue = swatch(BLUE_SWATCH);
        assertEquals(Color.BLUE, box.getCurrentTextColor());
        assertEquals(View.VISIBLE, blue.findViewById(R.id.imgCheckDialog).getVisibility());
        // Only one swatch keeps the check mark: the red row's is gone once blue is picked.
        assertEquals(View.GONE, red.findViewById(R.id.imgCheckDialog).getVisibility());
    }

    @Test
    public void checkMarkFollowsTheTapInAColourGridBuiltAfterAnother() {
        tap(R.id.textOption4);
        swatch(RED_SWATCH);
        // a see-through outline matches no swatch, so the next grid starts with none checked
        ((SeekBar) home.findViewById(R.id.opacitySeekBar)).setProgress(128);
        // Reopening builds a new grid; blue and then red are tapped, and the mark must land on
        // red, the last one tapped.
        tap(R.id.textOption4);
        swatch(BLUE_SWATCH);
        assertEquals(View.VISIBLE, swatch(RED_SWATCH).findViewById(R.id.imgCheckDialog).getVisibility());
    }

    @Test
    public void sliderKeepsTheOutlineOpacityAndTheSizeWhenItSwitchesBetweenThem() {
        // A value above the text-size maximum, which the size slider cannot hold, shows whether
        // switching panels clamps or overwrites the stored opacity.
        HomeActivity.CURRENT_OUTLINE_OPACITY = Constants.MAX_TEXT_SIZE + 10;
        int size = Constants.CURRENT_TEXT_SIZE;
        tap(R.id.textOption2);
        tap(R.id.textOption4);
        assertEquals(Constants.MAX_TEXT_SIZE + 10, HomeActivity.CURRENT_OUTLINE_OPACITY);
        tap(R.id.textOption2);
        assertEquals(size, Constants.CURRENT_TEXT_SIZE);
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-xxxhdpi")
    public void sliderKeepsATextSizeAbove255OnATallScreen() {
        int size = Constants.CURRENT_TEXT_SIZE;
        assertTrue(size > 255);
        tap(R.id.textOption2);
        assertEquals(size, Constants.CURRENT_TEXT_SIZE);
    }

    @Test
    public void outlineTakesItsColourOpacityAndWidthFromTheControls() {
        tap(R.id.textOption4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.outlineSlider).getVisibility());
        swatch(RED_SWATCH);
        ((SeekBar) home.findViewById(R.id.opacitySeekBar)).setProgress(128);
        ((SeekBar) home.findViewById(R.id.outlineSeekBar)).setProgress(500);

        // Red at opacity 128 gives argb(128, 255, 0, 0), and outline progress 500 gives a width of
        // 5, a hundredth of the progress.
        assertEquals(Color.argb(128, 255, 0, 0), Constants.CURRENT_STROKE_COLOR);
        assertEquals(5f, Constants.CURRENT_STROKE_WIDTH, 0);
        assertTrue(outlinePixels(box, Color.RED) > 0);
    }

    @Test
    public void noOutlineIsDrawnAtWidthZero() {
        // Width 0 must draw no red at all, while width 4 with the same colour must draw some.
        box.setStroke(0, Color.RED);
        assertEquals(0, outlinePixels(box, Color.RED));
        box.setStroke(4, Color.RED);
        assertTrue(outlinePixels(box, Color.RED) > 0);
    }

    @Test
    public void alignmentListAlignsTheTextAndHighlightsThePickedRow() {
        tap(R.id.textOption5);
        ListView rows = home.findViewById(R.id.alignListView);
        assertEquals(View.VISIBLE, rows.getVisibility());

        pick(rows, 2);
        // Row 2 is RIGHT and maps to TEXT_ALIGNMENT_TEXT_END; the picked row gets the selection
        // colour and the others stay transparent.
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, box.getTextAlignment());
        assertEquals("RIGHT", ((TextView) row(rows, 2).findViewById(R.id.alignText)).getText().toString());
        int selected = home.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor);
        assertEquals(selected, ((ColorDrawable) row(rows, 2).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(rows, 0).getBackground()).getColor());

        pick(rows, 0);
        // Picking row 0 sets VIEW_START again.
        assertEquals(View.TEXT_ALIGNMENT_VIEW_START, box.getTextAlignment());
    }
}
