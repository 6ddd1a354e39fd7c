/*
 * An image button that builds a state-list image from four optional styled attributes: a disabled
 * drawable and opacity at indexes 0 and 1, and a pressed drawable and opacity at indexes 2 and 3.
 * When no drawable is given, the button's own src is used. Each chosen drawable must be a
 * BitmapDrawable and is redrawn at its opacity. The result is installed only if at least one
 * attribute differs from its default, so a plain button keeps its src untouched. Bad opacities,
 * missing drawables and non-bitmap images throw InvalidParameterException from the constructor.
 */
package com.welderel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galletix.cwttogo.R;

import java.security.InvalidParameterException;

public class EnhancedImageButton extends AppCompatImageButton {

	/**
	 * Copies the bitmap at its intrinsic size into a new ARGB_8888 bitmap with paint alpha
	 * round(opacity*255), so 0.5 gives 128 and 1 gives 255. Drawing at 0,0 does no scaling.
	 */
	private BitmapDrawable withOpacity(BitmapDrawable drawble, float opacity) {
		Bitmap newBitmap = Bitmap.createBitmap(drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		paint.setAlpha(Math.round(opacity * 255));
		canvas.drawBitmap(drawble.getBitmap(), 0, 0, paint);
		return new BitmapDrawable(getResources(), newBitmap);
	}

	public EnhancedImageButton(Context context) {
		this(context, null, 0);
	}

	public EnhancedImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EnhancedImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhancedImageButton, defStyle, 0);
			int disabledDrawbleResource = a.getResourceId(0, 0);
			float disabledDrawbleOpacity = a.getFloat(1, 1);
			int pressedDrawbleResource = a.getResourceId(2, 0);
			float pressedDrawbleOpacity = a.getFloat(3, 1);

			a.recycle();

			// The drawables default to 0 and the opacities to 1, so a button with none of these
			// attributes skips this block.
			if ((disabledDrawbleResource != 0) ||
				 (pressedDrawbleResource != 0) ||
				 (disabledDrawbleOpacity != 1) ||
			    (pressedDrawbleOpacity != 1)) {
				StateListDrawable stdEnabled = new StateListDrawable();
				Drawable originalDrawble;

				if (disabledDrawbleResource != 0) {
					originalDrawble = context.getResources().getDrawable(disabledDrawbleResource);
					if (originalDrawble == null) {
						throw new InvalidParameterException("disabled_drawble couldn't be found!");
					}
				} else {
					// The src already set by the superclass constructor from the layout
					// attributes.
					originalDrawble = getDrawable();
				}

				// The range is inclusive: 0 gives a fully transparent copy and 1 an unchanged one.
				if ((disabledDrawbleOpacity < 0) || (disabledDrawbleOpacity > 1)) {
					throw new InvalidParameterException("disabled_drawble_opacity must be between 0 and 1!");
				}
				if (!(originalDrawble instanceof BitmapDrawable)) {
					throw new InvalidParameterException("src image must be a bitmap drawable!");
				}

				BitmapDrawable disabledDrawble = withOpacity((BitmapDrawable) originalDrawble, disabledDrawbleOpacity);

				if (pressedDrawbleResource != 0) {
					originalDrawble = context.getResources().getDrawable(pressedDrawbleResource);
					if (originalDrawble == null) {
						throw new InvalidParameterException("pressed_drawble couldn't be found!");
					}
				} else {
					originalDrawble = getDrawable();
				}

				if ((pressedDrawbleOpacity < 0) || (pressedDrawbleOpacity > 1)) {
					throw new InvalidParameterException("pressed_drawble_opacity must be between 0 and 1!");
				}
				if (!(originalDrawble instanceof BitmapDrawable)) {
					throw new InvalidParameterException("src image must be a bitmap drawable!");
				}

				BitmapDrawable pressedDrawble = withOpacity((BitmapDrawable) originalDrawble, pressedDrawbleOpacity);
					// A negated state id matches when the view is not enabled. StateListDrawable
					// uses the first matching entry, so a disabled button that is pressed still
					// shows the disabled image.
					stdEnabled.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawble);
					stdEnabled.addState(new int[]{android.R.attr.state_pressed}, pressedDrawble);
					// getDrawable() is still the original src here, because setImageDrawable runs
					// on the next line; the wildcard entry is the fallback for every other state.
					stdEnabled.addState(StateSet.WILD_CARD, getDrawable());
					setImageDrawable(stdEnabled);
			}
		}
	}
}
