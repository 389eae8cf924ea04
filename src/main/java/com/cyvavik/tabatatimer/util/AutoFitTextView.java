/*
 * Refits the text size whenever the view's size or text changes, using a binary search over pixel
 * sizes.
 */
package com.cyvavik.tabatatimer.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that sets its text size to the largest that lets its text fit its width and height.
 */
public class AutoFitTextView extends TextView {

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        String text = getText().toString();
        // There is nothing to fit before layout or with empty text, so the current size is kept.
        if (width <= 0 || height <= 0 || text.isEmpty()) {
            return;
        }
        // A copy, so trial sizes never touch the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float low = 1;
        // The search runs from 1 px to the content height and stops once the range is under half a
        // pixel; a height of 100 first tries 50.5.
        float high = height;
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The text is measured as a single line; ascent is negative, so descent minus ascent
            // is the full line height.
            if (paint.measureText(text) <= width && metrics.descent - metrics.ascent <= height) {
                low = size;
            } else {
                high = size;
            }
        }
        // low is always a size that passed both checks, or 1 if none did.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }
}
