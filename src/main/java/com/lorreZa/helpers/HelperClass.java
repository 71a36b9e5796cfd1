/*
 * Builds the palette for a color grid: generateColors produces a fixed list of 222 colors from HSV
 * steps, and generateArrayOfColors wraps each one in a CustomGridInfo item tagged with
 * Constants.COLOR.
 */
package com.lorreZa.helpers;

import android.graphics.Color;
import android.util.Log;

import com.lorreZa.components.CustomGridInfo;

import java.util.ArrayList;

public class HelperClass {

    /**
     * Never cleared, so each generateArrayOfColors call appends another 222 items to this same
     * list and returns it; a second call returns 444 entries.
     */
    ArrayList<CustomGridInfo> gridList = new ArrayList<>();
    ArrayList<Integer> colors;


    public HelperClass() {

    }

    public ArrayList<CustomGridInfo> generateArrayOfColors() {

        ArrayList<Integer> colors = generateColors();


        for (int color : colors) {


            CustomGridInfo item = new CustomGridInfo();

            item.color = color;
            item.hasColor = true;
            item.type = Constants.COLOR;

            gridList.add(item);

        }

        return gridList;
    }

    /**
     * 6 grays plus 6 colors for each of 36 hues gives 222 colors, in that order.
     */
    public ArrayList<Integer> generateColors() {
        colors = new ArrayList<>();

        final double SATURATION_STEP = 1d / 4;
        final double HUE_STEP = 360d / 36;

        float[] hsv = new float[3];
        for (int j = 0; j < 6; j++) {

            float lightness;

            hsv[0] = 0; // Hue
            hsv[1] = 0; // Saturation

            // j = 0..5 gives values 1.0, 0.8, 0.6, 0.4, 0.2 and 0.0, so the grays run from white
            // down to black.
            lightness = (float) ((5 - j) / 5d);
            hsv[2] = lightness;             // Lightness

            colors.add(Color.HSVToColor(hsv));
        }


        // Hues run 0, 10, ..., 350; these sums are exact in double, so 360 is never reached and
        // exactly 36 hues result.
        for (double hue = 0; hue < 360; hue += HUE_STEP) {

            // At full value, saturation takes the values 0.25, 0.5, 0.75 and 1.0: four tints from
            // pale to pure.
            for (double sat = SATURATION_STEP; sat <= 1; sat += SATURATION_STEP) {

                hsv[0] = (float) hue;
                hsv[1] = (float) sat;
                hsv[2] = 1f;

                colors.add(Color.HSVToColor(hsv));

                if (colors.size() == 42) {
                    Log.e("", "");
                }

            }

            // lightness = 1 - Saturation progression
            for (double sat = 1 - SATURATION_STEP; SATURATION_STEP * 2 <= sat; sat -= SATURATION_STEP) {


                // Each pass uses full saturation with value 0.75, then 0.5, and the loop stops
                // before 0.25, giving two shades darker than the pure hue.
                hsv[0] = (float) hue;
                hsv[1] = 1f;
                hsv[2] = (float) sat;

                colors.add(Color.HSVToColor(hsv));

                if (colors.size() == 42) {
                    Log.e("", "");
                }

            }

        }
        return colors;
    }


}
