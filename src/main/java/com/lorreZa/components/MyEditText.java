package com.lorreZa.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The card's text box: while the stroke width is above 0, the text is drawn over its outline in
 * the stroke colour.
 */
public class MyEditText extends EditText {

    private float strokeWidth;
    private int strokeColor;
    /**
     * True only during the outline pass; invalidate ignores calls while it is set.
     */
    private boolean drawingStroke;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 0 or less, the text is drawn once, with no outline.
        if (strokeWidth > 0) {
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            // The colour is swapped for the outline pass only, so it must not ask for a redraw.
            drawingStroke = true;
            setTextColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The outline is drawn first; the second super.onDraw puts the fill on top of it.
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            // The colour is restored before the fill pass. While the flag is still set, this does
            // not schedule another redraw.
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
