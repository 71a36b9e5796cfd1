/*
 * Holds app-wide editing state in public static fields, shared by every caller, plus a lazily
 * created singleton whose lists describe the available resources. getNameByPrefix searches the
 * singleton's names list and returns the matching entry from the parallel resources list.
 */
package com.lorreZa.helpers;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Pair;

import com.lorreZa.models.Font;

import java.util.ArrayList;

public class Constants {

    private static Constants ourInstance;
    public static Constants getInstance() {
        if (ourInstance == null)
            ourInstance = new Constants();
        return ourInstance;
    }

    public static int CURRENT_CARD = 0;

    public static int CURRENT_KEYBOARD_TOP = 0;
    public static int MAX_VISINA_TASTATURE = 0;

    public static int FONT_DIMENSION = 30;

    public static Bitmap IMAGE_FOR_SHARE;

    public static String fontSelectionSelectedColor;
    public static String fontSelectionNotSelectedColor;
    public static String defaultFontColor;

    /**
     * resources, names and borders are parallel lists: index a in each refers to the same entry.
     */
    public ArrayList<Integer> resources = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<int[]> borders = new ArrayList<>();
    public ArrayList<Font> fonts = new ArrayList<Font>();

    /** text stuff **/
    public static int CURRENT_FONT_POSITION;
    public static Typeface CURRENT_TYPEFACE;
    public static String CURRENT_FONT;
    public static int CURRENT_TEXT_SIZE;
    public static int MAX_TEXT_SIZE;
    public static int MIN_TEXT_SIZE;
    public static int CURRENT_TEXT_COLOR;
    public static int CURRENT_STROKE_COLOR;
    public static float CURRENT_STROKE_WIDTH;
    public static int CURRENT_ALIGN;
    public static String CURRENT_TEXT = "";

    public static boolean MOVE_TEXT_MANIPULATE = true;
    /**
     * Type value that HelperClass.generateArrayOfColors gives to each color grid item.
     */
    public static int COLOR = 1;

    private Constants() {

    }

    /**
     * Returns the first entry whose name contains prefix anywhere, not only at its start, or null
     * if none does; for names ["frame_a", "frame_b"] and prefix "b" it returns (resources[1],
     * "frame_b"). Requires resources to hold at least as many entries as names.
     */
    public Pair<Integer, String> getNameByPrefix(String prefix) {
        // On a call that finds borders empty, gives every name a zeroed four-int box so that
        // borders matches names in length.
        if (borders.size() == 0) {
            for (int a = 0; a < names.size(); a++) {
                borders.add(new int[]{0, 0, 0, 0});
            }
        }
        for (int a = 0; a < names.size(); a++) {
            if (names.get(a).contains(prefix)) {
                return new Pair<>(resources.get(a), names.get(a));
            }
        }
        return null;
    }
}
