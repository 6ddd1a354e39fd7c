/*
 * An AnimatableImageView that switches to a software layer in each constructor, after the
 * superclass setup.
 */
package com.welderel.ui.animation;

import android.content.Context;
import android.util.AttributeSet;

public class GifImageView extends AnimatableImageView {

	public GifImageView(Context context) {
		super(context);
		configureLayerType(context, null, 0);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureLayerType(context, attrs, 0);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureLayerType(context, attrs, defStyle);
	}

	private void configureLayerType(Context context, AttributeSet attrs, int defStyle) {
		// The context, attrs and defStyle arguments are not read; every instance gets a software
		// layer with no layer paint.
		int layerType = LAYER_TYPE_SOFTWARE;
		setLayerType(layerType, null);
	}
}
