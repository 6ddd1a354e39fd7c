/*
 * Builds the button's background in code from styled attributes: a fill color, a border color and
 * width, and a corner radius. From these it makes three rounded shapes, one each for the normal,
 * disabled and pressed looks, and installs them as a StateListDrawable. The disabled look is the
 * normal shape at half alpha. The pressed look is a translucent rounded mask stacked over the
 * normal shape. Button text is centered.
 */
package com.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.galletix.cwttogo.R;

import java.util.Arrays;

/**
 * Button with a rounded, bordered background that dims when disabled and darkens when pressed.
 */
@SuppressWarnings("unused")
public class ColoredButton extends AppCompatButton {

	public ColoredButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColoredButton, defStyle, 0);
		int color = a.getColor(0, Color.GRAY);
		// The border color falls back to the fill color, so without it the border matches the
		// fill.
		int borderColor = a.getColor(2, color);
		int borderWidth = a.getDimensionPixelSize(3, 1);
		// Read as a plain float rather than a dimension, so the radius is used as raw pixels with
		// no density scaling.
		float cornerRadius = a.getFloat(1, 5);
		a.recycle();

		setGravity(Gravity.CENTER);

		StateListDrawable stateListDrawable = new StateListDrawable();

		GradientDrawable normal = new GradientDrawable();

		normal.setColor(color);
		normal.setCornerRadius(cornerRadius);
		normal.setStroke(borderWidth, borderColor);

		// A separate instance is needed because setAlpha below changes this drawable, which would
		// otherwise dim the normal state too.
		GradientDrawable disabled = new GradientDrawable();

		disabled.setColor(color);
		disabled.setCornerRadius(cornerRadius);
		disabled.setStroke(borderWidth, borderColor);
		disabled.setAlpha(127);

		GradientDrawable pressedMask = new GradientDrawable();
		pressedMask.setColor(Color.parseColor("#26000000"));
		pressedMask.setCornerRadius(cornerRadius);

		// LayerDrawable draws its layers in array order, so the mask is painted on top of the
		// normal shape.
		LayerDrawable pressed = new LayerDrawable(Arrays.asList(normal, pressedMask).toArray(new Drawable[]{}));

		// StateListDrawable uses the first entry that matches, so disabled wins over pressed. The
		// wild card must come last, or it would match every state and hide the others.
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		stateListDrawable.addState(StateSet.WILD_CARD, normal);
		setBackground(stateListDrawable);
	}

	public ColoredButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColoredButton(Context context) {
		this(context, null, 0);
	}

}
