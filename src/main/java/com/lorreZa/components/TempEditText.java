/*
 * An AutoResizeTextView with no added behavior; its three constructors forward to the matching
 * super constructors, so it can be created in code or inflated from XML.
 */
package com.lorreZa.components;

import android.content.Context;
import android.util.AttributeSet;

public class TempEditText extends AutoResizeTextView{

    public TempEditText(Context context) {
        super(context);
    }

    public TempEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
