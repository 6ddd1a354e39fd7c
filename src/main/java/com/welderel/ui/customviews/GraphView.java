/*
 * Fills its whole area with a vertical gradient from graphColor at the top to white at the bottom.
 * The bottom is the view height or the value given to setHeight, and the gradient is rebuilt when
 * the color, height or size changes. The measured height comes from setHeight, so it is 0 until
 * that is called.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;

public class GraphView extends View {
	
	private int graphColor;
	private LinearGradient gradient;
	private Paint paint = new Paint();
	private int height;

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraphView, 0, 0);
		try {
			// Only this constructor reads the color attribute (index 0, default t66); the other
			// constructors leave graphColor at 0.
			graphColor = a.getColor(0, ContextCompat.getColor(getContext(), R.color.t66));
		} finally {
			a.recycle();
		}
	}

	public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GraphView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setShader(gradient);
		canvas.drawPaint(paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension(widthMeasureSpec, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		// MIRROR tiling reflects the gradient past h, so anything drawn below that point fades
		// back toward graphColor.
		gradient = new LinearGradient(0, 0, 0, h, graphColor, 0xFFFFFFFF, Shader.TileMode.MIRROR);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Uses the current view height and does not invalidate, so the new color shows on the next
	 * redraw.
	 */
	public void setGraphColor(int graphColor) {
		this.graphColor = graphColor;
		gradient = new LinearGradient(0, 0, 0, getHeight(), graphColor, 0xFFFFFFFF, Shader.TileMode.MIRROR);
	}

	public void setHeight(int height) {
		this.height = height;
		gradient = new LinearGradient(0, 0, 0, height, graphColor, 0xFFFFFFFF, Shader.TileMode.MIRROR);
		invalidate();
	}
}
