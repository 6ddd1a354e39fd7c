/*
 * Draws a rectangle filling the view, shaded by a horizontal three-stop gradient whose middle stop
 * sits at scrollOffset. Size changes rebuild the rectangle path, and each draw rebuilds the
 * gradient from gradientColors. setGradientColors must be called before the first draw, with
 * exactly three colors to match the three stops.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MagicStripe extends View {
    /**
     * Serves both as the gradient's middle stop, a fraction of the width, and as a horizontal
     * pixel shift in onDraw. The value 0.5 puts the middle color halfway across.
     */
    private double scrollOffset = 0.5;
    private int speed = 1;
    private Path stripePath;
    private Path renderPath;
    private Paint paint;
    private float[] gradientStops;
    private LinearGradient gradient;
    private int[] gradientColors;
    private Handler handler;
    private boolean animating = true;
    private BlockingQueue<Runnable> positionQueue = new LinkedBlockingQueue<Runnable>();
    private int timeBetweenAnimations = 15;
    private boolean resetPending = false;
    private boolean backToPosition = false;

    public MagicStripe(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGradient();
        renderPath = new Path();
        handler = new Handler();
    }

    /**
     * Outlines the rectangle one pixel in from the right and bottom edges, starting and closing at
     * the bottom-left corner.
     */
    private Path createStripePath(float width, float height) {
        Path path = new Path();
        float[] bottomLeft = { 0, height - 1 };
        float[] topLeft = { 0, 0 };
        float[] topRight = { width - 1, 0 };
        float[] bottomRight = { width - 1, height - 1 };
        path.moveTo(bottomLeft[0], bottomLeft[1]);
        path.lineTo(topLeft[0], topLeft[1]);
        path.lineTo(topRight[0], topRight[1]);
        path.lineTo(bottomRight[0], bottomRight[1]);
        path.lineTo(bottomLeft[0], bottomLeft[1]);
        return path;
    }

    private int height = 0;
    private int width = 0;

    private void initGradient() {
        gradientStops = new float[] { 0, 0.5f, 1 };
        // At construction the colors are null and the size is 0, so the paint starts with no
        // shader. onDraw builds the real gradient.
        gradient = gradientColors == null ? null
                : new LinearGradient(0, height / 2, width, height / 2, gradientColors, gradientStops, Shader.TileMode.REPEAT);
        paint = new Paint();
        paint.setShader(gradient);
    }

    /**
     * Reads and writes of backToPosition synchronize on the view, so each thread sees values set
     * by the others.
     */
    private synchronized boolean getBackToPosition() {
        return backToPosition;
    }

    private synchronized void setBackToPosition(boolean value) {
        backToPosition = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        gradientStops[1] = (float) scrollOffset;
        gradient = new LinearGradient(0, height / 2, width, height / 2, gradientColors, gradientStops, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // The canvas moves right by scrollOffset, and the path is copied into renderPath shifted
        // left by the same amount. The stripe outline therefore stays where it would be without
        // the shift.
        canvas.translate((float) scrollOffset, 0);
        stripePath.offset((float) -scrollOffset, 0, renderPath);
        canvas.drawPath(renderPath, paint);
        canvas.restore();
        super.onDraw(canvas);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	width = this.getWidth();
        height = this.getHeight();

        // stripePath is created only here, so onDraw relies on a size change having happened
        // first.
        stripePath = createStripePath(width, height);
    }

    public void setTimeBetweenAnimations(int timeBetweenAnimations) {
        this.timeBetweenAnimations = timeBetweenAnimations;
        invalidate();
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        invalidate();
    }
}
