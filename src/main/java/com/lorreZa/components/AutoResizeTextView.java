/*
 * Turns on AndroidX uniform autosizing, so the text size steps within the default bounds to fill
 * the view.
 */
package com.lorreZa.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * A text view whose text shrinks uniformly until it fits its box.
 */
public class AutoResizeTextView extends TextView {

    public AutoResizeTextView(Context context) {
        // The shorter constructors chain down to the three-argument one, so the autosize call runs
        // however the view is built.
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
