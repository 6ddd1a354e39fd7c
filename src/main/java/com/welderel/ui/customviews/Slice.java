/*
 * View that fills an inverted triangle across its top edge, running from the top-left corner to
 * the top-right corner and down to a tip at half the width in both directions. For a 200 px wide
 * view the tip is at (100, 100). The view's height is not used, and one Path object is reset and
 * rebuilt on every draw.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;

public class Slice extends View {

    public Slice(Context context) {
        super(context);

        init();
    }

    public Slice(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private Path path;

    private Paint paint;

    private Path buildPath() {
        int w = getWidth();
        int h = w / 2;

        Path p = path;

        p.reset();
        p.moveTo(0, 0);
        p.lineTo(w, 0);
        p.lineTo(h, h);

        return p;
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.t55));

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(buildPath(), paint);
    }

    public void setColor(int color) {
        paint.setColor(color);

        invalidate();
    }
}
