/*
 * Pairs an item id with a font name and builds its Typeface once, at construction: "normal",
 * "bold" and "italic" select that style of the default family, and any other name is loaded from
 * the assets.
 */
package com.lorreZa.models;

import android.content.Context;
import android.graphics.Typeface;

public class FontItem {

    public Typeface typeface;
    public String font;
    public int itemId;

    public FontItem(int itemId, String font, Context context) {

        this.itemId = itemId;
        this.font = font;
        // The font must not be null, since equals is called on it.
        if (font.equals("normal")) {
            typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
        } else if (this.font.equals("bold")) {
            typeface = Typeface.create((Typeface) null, Typeface.BOLD);
        } else if (this.font.equals("italic")) {
            typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
        } else {
            // A name such as "x.ttf" loads the asset path "fonts/x.ttf".
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + this.font);
        }
    }

}
