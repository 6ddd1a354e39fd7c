/*
 * A leading-margin span that gives the first lines a chosen indent width and later lines a fixed 5
 * dp margin. It counts lines by how the framework's margin query and margin draw callbacks
 * alternate.
 */
package com.utils.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int indentWidth, indentLines;
    private boolean marginPending = false;
    private int lineCounter = 0;

    public IndentSpan(int indentLines, int indentWidth) {
        this.indentWidth = indentWidth;
        this.indentLines = indentLines;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return indentLines;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        marginPending = true;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // A draw since the previous query moves the counter up, otherwise it restarts at 0. With
        // indentLines 2, counters 0, 1 and 2 return indentWidth and 3 returns 5 dp.
        lineCounter = marginPending ? lineCounter + 1 : 0;
        marginPending = false;

        return (lineCounter <= indentLines) ? indentWidth : DisplayUtils.dpToPxApp(5);
    }
}
