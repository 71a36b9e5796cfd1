package com.lorreZa.parsers;

import android.content.Context;

import com.lorreZa.R;
import com.lorreZa.helpers.Constants;
import com.lorreZa.models.Font;

public class XMLParser {

    Context context;

    public XMLParser(Context context) {
        this.context = context;
    }

    //Adds the font names from the resources to the Constants object
    public void loadSettings() {

        // Order of R.array.fonts is kept in Constants.
        String[] fonts = context.getResources().getStringArray(R.array.fonts);

        // Appends on every call, so calling loadSettings twice duplicates each font.
        for (String font: fonts) {
            Constants.getInstance().fonts.add(new Font(font));
        }

    }

}
